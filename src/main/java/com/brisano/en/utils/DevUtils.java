package com.brisano.en.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Device values read from the application context set once at start-up by {@link #setContext}:
 * display metrics, status bar height, device id and phone number.
 */
public class DevUtils {

    private static Context sContext;

    private DevUtils() {
    }

    public static void setContext(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static DisplayMetrics metrics() {
        return sContext.getResources().getDisplayMetrics();
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static float getDensityDpi() {
        return metrics().densityDpi;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        return StateBarTranslucentUtils.getStatusBarHeight(sContext);
    }

    /**
     * @return the Android id of the device, or null when it cannot be read
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        try {
            return Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return the SIM phone number, or null without the permission or a SIM
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getLine1Number() {
        try {
            TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getLine1Number();
        } catch (Exception e) {
            return null;
        }
    }
}
