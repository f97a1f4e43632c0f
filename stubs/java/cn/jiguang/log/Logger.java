package cn.jiguang.log;

import android.util.Log;

/**
 * Stand-in for the JCore SDK's logger: writes to the Android log under the given tag.
 */
public class Logger {

    protected Logger() {
    }

    public static void trace(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg, Throwable t) {
        Log.i(tag, String.valueOf(msg), t);
    }

    public static void notice(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warnAlways(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void errorAlways(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void severe(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void fatal(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
