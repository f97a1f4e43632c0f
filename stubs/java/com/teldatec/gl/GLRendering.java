package com.teldatec.gl;

import android.content.Context;

/**
 * Stand-in for the face-AR SDK's camera-preview renderer. The app draws the preview itself, so
 * this only remembers which camera is in use.
 */
public class GLRendering {

    private boolean frontCamera = true;

    public GLRendering(Context context) {
    }

    public void initialise(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }
}
