/*
 * Reports whether the active network is connected; setContext must be called first, and until then
 * isNetwork answers false.
 */
package com.brisano.en.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public class NetworkUtils {
    private static Context context;

    public static void setContext(Context context) {
        // The application context is kept, so the static field does not hold on to an activity.
        NetworkUtils.context = context.getApplicationContext();
    }

    public static boolean isNetwork() {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
