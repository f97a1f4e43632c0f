/*
 * Posts a runnable to a view after roughly one frame at sixty frames per second.
 */
package com.brisano.en.widget.photos;

import android.view.View;

public class Compat {
    /**
     * Integer division gives 16 ms, not 16.67.
     */
    private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

    public static void postOnAnimation(View view, Runnable r) {
        view.postDelayed(r, SIXTY_FPS_INTERVAL);
    }
}
