/*
 * Measures the status bar height, whether the display has an on-screen navigation bar, that bar's
 * height and the orientation, all once in the constructor. The getters only return these stored
 * values, so a new instance is needed after a rotation or a configuration change.
 */
package com.brisano.en.status;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Sizes of the system bars of an activity's display.
 */
class BarConfig {

    private final int statusBarHeight;
    private final int navigationBarHeight;
    private final boolean hasNavigationBar;
    private final boolean portrait;

    BarConfig(Activity activity) {
        Resources res = activity.getResources();
        portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        statusBarHeight = dimen(res, "status_bar_height");
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        // A bar is inferred when the full display exceeds the usable area in either dimension; for
        // example, a real height of 1920 against a usable 1794 counts as a bar.
        hasNavigationBar = real.widthPixels - usable.widthPixels > 0 || real.heightPixels - usable.heightPixels > 0;
        // Landscape reads its own system dimension; without a bar the height stays 0.
        navigationBarHeight = hasNavigationBar
                ? dimen(res, portrait ? "navigation_bar_height" : "navigation_bar_height_landscape") : 0;
    }

    private static int dimen(Resources res, String name) {
        // An unknown framework dimen name gives id 0, so the size falls back to 0.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    int getStatusBarHeight() {
        return statusBarHeight;
    }

    int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    boolean hasNavigtionBar() {
        return hasNavigationBar;
    }

    boolean isPortrait() {
        return portrait;
    }
}
