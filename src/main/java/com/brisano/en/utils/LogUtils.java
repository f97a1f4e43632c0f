/*
 * Wraps android.util.Log so that nothing is written unless the static isDebug flag is true, which
 * it is not until setDebug(true) or a direct assignment sets it. Each level has four overloads:
 * message only, using TAG; tag and message; message and Throwable; and tag, message and Throwable.
 * A call is dropped silently when any text it takes is null or empty, or when its Throwable is
 * null.
 */
package com.brisano.en.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志工具类，只在isDebug打开时输出
 */
public class LogUtils {

    /**
     * Default tag for the overloads without a tag parameter; setTag replaces it.
     */
    private static String TAG = "SW";
    /**
     * Defaults to false, so all output is suppressed until it is set. Being public, it can also be
     * written directly without setDebug.
     */
    public static boolean isDebug;

    /**
     * <p>
     * 设置是否输出日志
     * </p>
     *
     */
    public static void setDebug(boolean isDebug) {
        LogUtils.isDebug = isDebug;
    }

    /**
     * <p>
     * 设置log的TAG
     * </p>
     *
     */
    public static void setTag(String TAG) {
        // A null or empty tag is ignored, so TAG keeps its previous value.
        if (!TextUtils.isEmpty(TAG))
            LogUtils.TAG = TAG;
    }

    public static void i(String tag, String msg) {
        // Checks isDebug first, then requires a non-empty tag and message; e.g. i("Net", "")
        // writes nothing.
        if (isDebug && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
            Log.e(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
            Log.v(tag, msg);
        }
    }

    public static void i(String msg) {
        // TextUtils.isEmpty treats null like "", so both drop the message.
        if (isDebug && !TextUtils.isEmpty(msg)) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (isDebug && !TextUtils.isEmpty(msg)) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (isDebug && !TextUtils.isEmpty(msg)) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (isDebug && !TextUtils.isEmpty(msg)) {
            Log.e(TAG, msg);
        }
    }

    public static void v(String msg) {
        if (isDebug && !TextUtils.isEmpty(msg)) {
            Log.v(TAG, msg);
        }
    }

    // 添加正常输出的函数begin
    public static void i(String msg, Throwable tr) {
        // A null tr drops the message entirely rather than logging it without a stack trace; the
        // message-only overload logs without one.
        if (isDebug && !TextUtils.isEmpty(msg) && null != tr) {
            Log.i(TAG, msg, tr);
        }
    }

    public static void d(String msg, Throwable tr) {
        if (isDebug && !TextUtils.isEmpty(msg) && null != tr) {
            Log.d(TAG, msg, tr);
        }
    }

    public static void w(String msg, Throwable tr) {
        if (isDebug && !TextUtils.isEmpty(msg) && null != tr) {
            Log.w(TAG, msg, tr);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (isDebug && !TextUtils.isEmpty(msg) && null != tr) {
            Log.e(TAG, msg, tr);
        }
    }

    public static void v(String msg, Throwable tr) {
        if (isDebug && !TextUtils.isEmpty(msg) && null != tr) {
            Log.v(TAG, msg, tr);
        }
    }
    // 添加正常输出的函数end

    // 重载正常输出的函数begin
    public static void i(String tag, String msg, Throwable tr) {
        // All three arguments must be present. An empty tag, an empty msg or a null tr skips the
        // call.
        if (isDebug && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg) && null != tr) {
            Log.i(tag, msg, tr);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (isDebug && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg) && null != tr) {
            Log.d(tag, msg, tr);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (isDebug && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg) && null != tr) {
            Log.w(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isDebug && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg) && null != tr) {
            Log.e(tag, msg, tr);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (isDebug && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg) && null != tr) {
            Log.v(tag, msg, tr);
        }
    }
    // 重载正常输出的函数end
}
