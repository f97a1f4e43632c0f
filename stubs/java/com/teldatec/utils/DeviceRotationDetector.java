/*
 * Converts the default display's rotation constant to degrees, giving 0 without a window manager.
 */
package com.teldatec.utils;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Stand-in for the face-AR kit's device rotation detector: reports the current display rotation
 * in degrees (0, 90, 180 or 270).
 */
public class DeviceRotationDetector {

    private final WindowManager windowManager;

    public DeviceRotationDetector(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public int getRotationDegree() {
        if (windowManager == null) {
            return 0;
        }
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
