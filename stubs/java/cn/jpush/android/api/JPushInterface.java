package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the push SDK's public interface. No push service exists here: init gives the device
 * a registration id of this machine (so the app can bind it to the user), the alias is kept locally
 * and reported back as set, and there are no local notifications to clear.
 */
public final class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static boolean debugMode;
    private static String alias;
    private static String registrationId = "";

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        registrationId = "local-" + context.getPackageName();
        if (debugMode) {
            Log.d(TAG, "init (stand-in, no push service)");
        }
    }

    /** Keeps the alias and reports success to the callback on the main thread. */
    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, newAlias, null);
                }
            });
        }
    }

    public static void clearLocalNotifications(Context context) {
    }

    /** The device's push registration id; "" before init. */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }
}
