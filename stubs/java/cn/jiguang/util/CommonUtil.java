package cn.jiguang.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the JCore SDK's device-id and hash helpers.
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    /** The Android id of the device, or "" when unknown. */
    public static String getPrimaryId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The app's package name. */
    public static String getSecondaryId(Context context) {
        return context.getPackageName();
    }

    /** MD5 of the text as lower-case hex. */
    public static String hash(String text) {
        return AndroidUtils.hashString(text);
    }
}
