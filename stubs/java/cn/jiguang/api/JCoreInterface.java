package cn.jiguang.api;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the JCore SDK's core interface. There is no push connection here: the device is
 * never registered, so uid and sid stay 0 and requests and actions are dropped.
 */
public final class JCoreInterface {

    private static final AtomicLong RID = new AtomicLong(0);

    private JCoreInterface() {
    }

    /** Returns a new request id, counting up from 1. */
    public static long getNextRid() {
        return RID.incrementAndGet();
    }

    public static long getUid() {
        return 0L;
    }

    public static int getSid() {
        return 0;
    }

    public static boolean isValidRegistered() {
        return false;
    }

    /** No connection exists, so the packet is dropped. */
    public static void sendRequestData(Context context, String sdkType, int timeout, byte[] data) {
    }

    /** No core service exists, so the action is dropped. */
    public static void sendAction(Context context, String sdkType, Bundle bundle) {
    }
}
