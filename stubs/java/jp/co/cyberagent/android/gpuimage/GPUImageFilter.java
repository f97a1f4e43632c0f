package jp.co.cyberagent.android.gpuimage;

import java.nio.FloatBuffer;

/**
 * Stand-in for the GPUImage filter base of the version the app was built with (the served
 * GPUImage 2.x uses another package layout). No shader program is built, so onDraw draws nothing.
 */
public class GPUImageFilter {

    /** Draws the texture through this filter; the stand-in draws nothing. */
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
    }
}
