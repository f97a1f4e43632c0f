package com.brisano.en.ui.activitys;

import android.view.View;

/**
 * Stateless listener that passes each clicked view to a static HomeActivity hook.
 */
final class HomeActivityClickListener1 implements View.OnClickListener {
    private final void invoke(View view) {
        HomeActivity._lambda$_com_brisano_en_ui_activitys_HomeActivity_lambda$1(view);
    }

    public HomeActivityClickListener1() {
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
