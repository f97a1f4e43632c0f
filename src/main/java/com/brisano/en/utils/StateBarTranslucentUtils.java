package com.brisano.en.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Sizes of the status bar and of the on-screen navigation (virtual key) bar.
 */
public class StateBarTranslucentUtils {

    private StateBarTranslucentUtils() {
    }

    /**
     * @return the status bar height in pixels, from the system dimension "status_bar_height"
     * (25dp when the system does not define it)
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return (int) (25 * res.getDisplayMetrics().density + 0.5f);
    }

    /**
     * @return the full (real) screen height in pixels, virtual keys included
     */
    public static int getHasVirtualKey(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * @return the height of the on-screen navigation bar in pixels: the real screen height minus
     * the usable height; 0 when there is no such bar
     */
    public static int getVirtualBarHeigh(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        int h = real.heightPixels - usable.heightPixels;
        return h > 0 ? h : 0;
    }
}
