package cn.jiguang.core.config;

/**
 * Stand-in for the JCore SDK's analytics config view: never ready, because the device never
 * registers here.
 */
public final class Config {

    private Config() {
    }

    public static boolean isReady() {
        return CoreConfig.getUid() != 0L;
    }

    public static long getUid() {
        return CoreConfig.getUid();
    }
}
