package com.brisano.en.status;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Detects vendor ROM versions from system properties. Only the EMUI checks are needed here.
 */
public class OSUtils {

    private static final String KEY_EMUI_VERSION_NAME = "ro.build.version.emui";

    private OSUtils() {
    }

    /** @return true on a Huawei EMUI ROM */
    public static boolean isEMUI() {
        return !TextUtils.isEmpty(getSystemProperty(KEY_EMUI_VERSION_NAME, ""));
    }

    /** @return the EMUI version text (e.g. "EmotionUI_3.1"), or "" */
    public static String getEMUIVersion() {
        return isEMUI() ? getSystemProperty(KEY_EMUI_VERSION_NAME, "") : "";
    }

    /** @return true on EMUI 3.0 */
    public static boolean isEMUI3_0() {
        return getEMUIVersion().contains("EmotionUI_3.0");
    }

    /** @return true on EMUI 3.1 (also 3.0.5, which behaves the same) */
    public static boolean isEMUI3_1() {
        String v = getEMUIVersion();
        return "EmotionUI 3".equals(v) || v.contains("EmotionUI_3.1") || v.contains("EmotionUI_3.0.5");
    }

    private static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            Object v = get.invoke(clz, key, defaultValue);
            return v == null ? defaultValue : (String) v;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
