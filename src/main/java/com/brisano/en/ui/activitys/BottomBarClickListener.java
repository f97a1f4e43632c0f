/*
 * Forwards every click to HomeActivity's static onBottomBarClick with the clicked view; it holds
 * no state, so one instance can serve many views.
 */
package com.brisano.en.ui.activitys;

import android.view.View;

final class BottomBarClickListener implements View.OnClickListener {
    private final void invoke(View view) {
        HomeActivity.onBottomBarClick(view);
    }

    public BottomBarClickListener() {
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
