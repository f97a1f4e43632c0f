/*
 * Forwards every click to HomeActivity's static onRedHintClick with the clicked view; it holds no
 * state, so one instance can serve many views.
 */
package com.brisano.en.ui.activitys;

import android.view.View;

final class RedHintClickListener implements View.OnClickListener {
    private final void invoke(View view) {
        HomeActivity.onRedHintClick(view);
    }

    public RedHintClickListener() {
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
