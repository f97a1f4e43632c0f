package cn.jiguang.core;

/**
 * Stand-in for the JCore SDK's global values: the extra text added to reports (none here).
 */
public final class CoreGlobals {

    public static String reportExtra = null;

    private CoreGlobals() {
    }
}
