/*
 * Long and string values kept in one private preferences file through a single shared instance.
 */
package cn.jiguang.analytics.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the JCore analytics preference store: plain private preferences.
 */
public final class AnalyticsPrefs {

    private static final String PREFS = "cn.jiguang.analytics";
    private static final AnalyticsPrefs INSTANCE = new AnalyticsPrefs();

    private AnalyticsPrefs() {
    }

    public static AnalyticsPrefs getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void put(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public long get(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public String get(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }
}
