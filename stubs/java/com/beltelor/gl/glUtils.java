package com.beltelor.gl;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Stand-in for the mask kit's GL helpers: logs any pending GL errors after an operation.
 */
public final class glUtils {

    private static final String TAG = "glUtils";

    private glUtils() {
    }

    public static void checkGLError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
