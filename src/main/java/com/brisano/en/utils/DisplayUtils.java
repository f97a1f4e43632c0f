/*
 * Converts dp and sp to pixels, rounding to nearest, using a context stored once by setContext. A
 * conversion called before setContext throws NullPointerException.
 */
package com.brisano.en.utils;

import android.content.Context;

/**
 * dp/sp to pixel conversion using the application context set by {@link #setContext}.
 */
public class DisplayUtils {

    private static Context sContext;

    private DisplayUtils() {
    }

    public static void setContext(Context context) {
        // The application context is stored so that the static field does not keep an activity
        // alive.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static int dip2px(float dipValue) {
        float scale = sContext.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static int sp2px(float spValue) {
        float scale = sContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }
}
