/*
 * Static helpers over Android SharedPreferences, all opened with mode 0 (Context.MODE_PRIVATE).
 * The generic overloads take a file name (KEY) and an entry key, and do nothing or return a
 * fallback when context is null. The named helpers always use the SHARE_KEY file with fixed entry
 * names and assume a non-null context. Writes use apply (async) or commit (synchronous) depending
 * on the method.
 */
package com.brisano.en.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @describe SharedPreferences工具类
 */
public class SharedPreferencesUtils {
    /**
     * Name of the preferences file used by every named helper.
     */
    public static final String SHARE_KEY = "BrisaNoApp";// 相关配置
    public static final String UPDATE_KEY = "Brisano_Update";//升级
    /**
     * Written by setContext; every method shown uses its own context parameter instead.
     */
    private static Context context;

    /**
     * Removes every entry in the file named by key, then applies asynchronously.
     */
    public static void clearPreference(Context context, String key) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(key, 0).edit();
        editor.clear();
        editor.apply();
    }

    /**
     * With a null context it returns -1, not defaultValue, so callers cannot tell that apart from
     * a stored -1.
     */
    public static int getPreference(Context context, String KEY, String key,
                                    int defaultValue) {
        if (context == null) {
            return -1;
        }
        return context.getSharedPreferences(KEY, 0).getInt(key, defaultValue);
    }

    /**
     * Like the int overload: a null context gives -1 rather than defaultValue.
     */
    public static long getPreference(Context context, String KEY, String key,
                                     long defaultValue) {
        if (context == null) {
            return -1;
        }
        return context.getSharedPreferences(KEY, 0).getLong(key, defaultValue);
    }

    /**
     * A null context gives null, not defaultValue.
     */
    public static String getPreference(Context context, String KEY, String key,
                                       String defaultValue) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(KEY, 0)
                .getString(key, defaultValue);
    }

    /**
     * Unlike the numeric and String overloads, a null context returns defaultValue.
     */
    public static boolean getPreference(Context context, String KEY, String key,
                                        boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences(KEY, 0).getBoolean(key,
                defaultValue);
    }

    /**
     *
     * @param context
     * @return 登录融云的token
     */
    public static String getRongToken(Context context) {
        // Returns "" when the token was never stored.
        return context.getSharedPreferences(SHARE_KEY, 0).getString("rongtoken",
                "");
    }

    public static String getThirdPartyPlatfrom(Context context) {
        return context.getSharedPreferences(SHARE_KEY, 0).getString("platform",
                "");
    }

    /**
     * 升级版本获取
     * @param context
     * @return
     */
    public static String getUpdateVersion(Context context) {
        // Reads "version" from the SHARE_KEY file and returns "" when it is unset.
        return context.getSharedPreferences(SHARE_KEY, 0).getString(
                "version", "");
    }

    public static boolean isFirstLoad(Context context) {
        // Defaults to true, so a fresh install counts as a first load until setFirstLoad(context,
        // false) runs.
        return context.getSharedPreferences(SHARE_KEY, 0).getBoolean(
                "firstload", true);
    }

    /**
     * Defaults to false until setIsShowDialog stores true.
     */
    public static boolean isShowDialog(Context context) {
        return context.getSharedPreferences(SHARE_KEY, 0).getBoolean(
                "showdialog", false);
    }

    public static void setContext(Context context) {
        SharedPreferencesUtils.context = context;
    }

    public static void setFirstLoad(Context context, boolean tag) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                SHARE_KEY, 0).edit();
        editor.putBoolean("firstload", tag);
        // commit writes synchronously, so the flag is on disk before the method returns.
        editor.commit();
    }

    public static void setIsShowDialog(Context context, boolean tag) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                SHARE_KEY, 0).edit();
        editor.putBoolean("showdialog", tag);
        editor.commit();
    }

    public static void setPreferences(Context context, String KEY, String key,
                                      int value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, 0)
                .edit();
        editor.putInt(key, value);
        // apply writes in the background and does not report failures.
        editor.apply();
    }

    public static void setPreferences(Context context, String KEY, String key,
                                      long value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, 0)
                .edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void setPreferences(Context context, String KEY, String key,
                                      String value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, 0)
                .edit();
        editor.putString(key, value);
        // Strings are written with commit, unlike the other typed overloads, so this call blocks
        // until the write finishes.
        editor.commit();
    }

    public static void setPreferences(Context context, String KEY, String key,
                                      boolean value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, 0)
                .edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     *  设置融云的token
     * @param context
     * @param token
     */
    public static void setRongToken(Context context, String token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                SHARE_KEY, 0).edit();
        editor.putString("rongtoken", token);
        editor.commit();
    }

    public static void setThirdPartyPlatfrom(Context context, String platfrom) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                SHARE_KEY, 0).edit();
        editor.putString("platform", platfrom);
        editor.commit();
    }
    /**
     * 设置升级版本
     * @param context
     * @param version
     */
    public static void setUpdateVersion(Context context, String version) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                SHARE_KEY, 0).edit();
        editor.putString("version", version);
        editor.commit();
    }
}
