package cn.jiguang.util;

/**
 * Stand-in for the JCore SDK's string helper.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
