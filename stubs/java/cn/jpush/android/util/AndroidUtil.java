package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the push SDK's Android helpers: a broadcast that never throws.
 */
public final class AndroidUtil {

    private AndroidUtil() {
    }

    public static void sendBroadcast(Context context, Intent intent, String permission) {
        try {
            context.sendBroadcast(intent, permission);
        } catch (Throwable t) {
            Logger.error("AndroidUtil", "sendBroadcast failed: " + t);
        }
    }
}
