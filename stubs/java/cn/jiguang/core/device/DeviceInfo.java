package cn.jiguang.core.device;

import android.os.Build;

/**
 * Stand-in for the JCore SDK's device info: the manufacturer and model from Build.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String read() {
        return Build.MANUFACTURER + "," + Build.MODEL;
    }
}
