package com.brisano.en.ui.activitys;

import android.view.View;

/**
 * Stateless listener that passes each clicked view to a static HomeActivity hook.
 */
final class HomeActivityClickListener1 implements View.OnClickListener {
    private final void invoke(View view) {
        HomeActivity.onBottomBarClick(view);
    }

    public HomeActivityClickListener1() {
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
