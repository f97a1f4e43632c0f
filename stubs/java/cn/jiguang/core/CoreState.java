package cn.jiguang.core;

import android.content.Context;

/**
 * Stand-in for the JCore SDK's running state. current stays null because the core never starts
 * here, so preference users reload their preferences.
 */
public final class CoreState {

    public static volatile Context current = null;

    private CoreState() {
    }
}
