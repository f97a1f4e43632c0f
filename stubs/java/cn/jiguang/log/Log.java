package cn.jiguang.log;

/**
 * Stand-in for the JCore SDK's short log helper: writes to the Android log.
 */
public final class Log {

    private Log() {
    }

    public static void debug(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }
}
