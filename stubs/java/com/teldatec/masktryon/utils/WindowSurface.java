package com.teldatec.masktryon.utils;

import android.view.Surface;

/**
 * Stand-in for the face-AR kit's EGL window surface. Without an EGL context nothing is drawn:
 * makeCurrent and swapBuffers do nothing, and the size is unknown (0).
 */
public class WindowSurface {

    private Surface surface;
    private final boolean releaseSurface;

    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        this.surface = surface;
        this.releaseSurface = releaseSurface;
    }

    public void makeCurrent() {
    }

    /** Nothing is shown, but the swap counts as done. */
    public boolean swapBuffers() {
        return true;
    }

    public void setPresentationTime(long nsecs) {
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    /** Releases the window surface, and the Surface too when this object owns it. */
    public void releaseEglSurface() {
        if (surface != null && releaseSurface) {
            surface.release();
        }
        surface = null;
    }
}
