/*
 * Strings in one private preferences file; a null context returns the default and stores nothing.
 */
package cn.jiguang.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the JCore SDK's shared-preferences helper: plain private preferences.
 */
public final class MultiSpHelper {

    private static final String PREFS = "cn.jiguang.multi_sp";

    private MultiSpHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        if (context == null) {
            return def;
        }
        return prefs(context).getString(key, def);
    }

    public static void commitString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putString(key, value).commit();
    }
}
