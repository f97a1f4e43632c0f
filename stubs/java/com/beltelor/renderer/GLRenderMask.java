package com.beltelor.renderer;

import android.content.Context;

/**
 * Stand-in for the mask renderer that warps a mask image onto the tracked face. The native mask
 * engine is not available here, so drawMask draws nothing.
 */
public class GLRenderMask {

    public GLRenderMask(Context context) {
    }

    public void drawMask(float[] shape, float[] confidence, int meshType, int rotation, int cameraWidth,
                         int cameraHeight, String maskFile, boolean frontCamera) {
    }
}
