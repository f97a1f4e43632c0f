package com.teldatec.masktryon.utils;

import android.opengl.EGLContext;

/**
 * Stand-in for the face-AR kit's EGL display/context holder. No EGL context is created here, so
 * making surfaces current and releasing do nothing.
 */
public final class EglCore {

    public EglCore(EGLContext sharedContext, int flags) {
    }

    public void makeNothingCurrent() {
    }

    public void release() {
    }
}
