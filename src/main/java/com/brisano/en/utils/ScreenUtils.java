package com.brisano.en.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size helpers, read from the display metrics of the given context.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /** @return the screen width in pixels */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /** @return the screen height in pixels (without the navigation bar) */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
