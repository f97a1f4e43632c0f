package com.brisano.en.view.ui;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Reads and sets the screen brightness (0–255) of one activity's window, leaving the system
 * setting alone.
 */
public class LightnessController {

    private LightnessController() {
    }

    /**
     * The window's own brightness when one is set, otherwise the system brightness.
     */
    public static int getLightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (lp.screenBrightness >= 0) {
            return Math.round(lp.screenBrightness * 255);
        }
        try {
            return Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 125;
        }
    }

    /**
     * Sets the window brightness, clamped to 1–255.
     */
    public static void setLightness(Activity activity, int value) {
        int v = Math.max(1, Math.min(255, value));
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = v / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
