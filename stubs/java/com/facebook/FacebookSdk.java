package com.facebook;

import android.content.Context;

/**
 * Stand-in for Facebook's SDK entry point: the real SDK contacts Facebook's servers when it starts,
 * which can't be had here, so initialising only records that it happened.
 */
public final class FacebookSdk {
    private static boolean initialized;

    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
