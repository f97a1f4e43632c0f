/*
 * Converts between dp, sp and pixels using the density values of the given context's resources,
 * and reads the current display width and height in pixels.
 */
package com.brisano.en.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp/sp/px conversion and screen size in pixels.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    /** Same formula as DialogHelper.dip2px: dp times density, rounded half up. */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest for positive values. For example, 10 dp
        // at density 2.625 gives 26.25 + 0.5, so 26.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so sp values grow with it while dp
        // values do not.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public static int getWidthInPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getHeightInPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
