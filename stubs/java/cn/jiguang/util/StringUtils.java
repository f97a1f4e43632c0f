package cn.jiguang.util;

/**
 * Stand-in for the JCore SDK's second string helper.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
