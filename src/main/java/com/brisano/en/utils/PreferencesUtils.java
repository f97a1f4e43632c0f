/*
 * Static helpers that read, write and clear values in named private SharedPreferences files
 * through one shared Context. setContext must be called first; until then, writes and clears do
 * nothing and reads return fallbacks instead of stored values. The overload is chosen by the type
 * of the default or value, so getPreference("cfg", "n", 0) reads an int while 0L reads a long.
 */
package com.brisano.en.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * SharedPreferences参数配置信息
 */
public class PreferencesUtils {
    /**
     * Set through setContext; every method checks it for null before touching storage.
     */
    private static Context context;

    public static void clearPreference(String name) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        // Removes every key in the named file, not just one.
        editor.clear();
        // apply returns at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * 获取int
     */
    public static int getPreference(String name, String key, int defaultVale) {
        if (context == null) {
            // Without a context, the int and long readers return -1 rather than the given default;
            // the String reader returns null and the boolean reader returns the default.
            return -1;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        // A key stored under a different type makes getInt throw ClassCastException.
        return sharedPreferences.getInt(key, defaultVale);
    }

    /**
     * 获取long
     */
    public static long getPreference(String name, String key, long defaultVale) {
        if (context == null) {
            return -1;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, defaultVale);
    }

    /**
     * 获取String
     */
    public static String getPreference(String name, String key, String defaultVale) {
        if (context == null) {
            return null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultVale);
    }

    /**
     * 获取boolean
     */
    public static boolean getPreference(String name, String key, boolean defaultVale) {
        if (context == null) {
            return defaultVale;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultVale);
    }

    public static void setContext(Context context) {
        PreferencesUtils.context = context;
    }

    /**
     * 存储int
     */
    public static void setPreferences(String name, String key, int value) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * 存储long
     */
    public static void setPreferences(String name, String key, long value) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * 存储String
     */
    public static void setPreferences(String name, String key, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // The String setter uses commit, which writes synchronously and blocks the calling thread
        // until done; its boolean result is ignored.
        editor.commit();
    }

    /**
     * 存储boolean
     */
    public static void setPreferences(String name, String key, boolean value) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
