package com.brisano.en.utils;

/**
 * Small null-safe string checks.
 */
public class StringUtil {

    private StringUtil() {
    }

    /** @return true for null, "" or text made of white space only, or the text "null" */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /** @return true when both are null or both hold the same text */
    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
