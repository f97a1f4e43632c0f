package cn.jpush.android.util;

/**
 * Stand-in for the push SDK's logger: the same Android log writer as cn.jiguang.log.Logger.
 */
public final class Logger extends cn.jiguang.log.Logger {

    private Logger() {
    }
}
