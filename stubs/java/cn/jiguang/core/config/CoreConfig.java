package cn.jiguang.core.config;

/**
 * Stand-in for the JCore SDK's registration config. The device never registers here, so the uid
 * is 0 and the other values are empty; report builders treat that as "not ready".
 */
public final class CoreConfig {

    private CoreConfig() {
    }

    public static long getUid() {
        return 0L;
    }

    public static String getPassword() {
        return "";
    }

    public static String getAppKey() {
        return "";
    }

    public static String getReportUrl() {
        return "";
    }
}
