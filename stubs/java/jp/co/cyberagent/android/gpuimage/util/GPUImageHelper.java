package jp.co.cyberagent.android.gpuimage.util;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Stand-in for the face kit's GPUImage helper: the shared vertex buffers for each camera rotation,
 * the two off-screen frame buffers and the beauty and colour filters. The buffers hold the usual
 * full-screen quad coordinates; the filters draw nothing, and no GL frame buffers are created, so
 * the ids stay 0 (the default frame buffer).
 */
public final class GPUImageHelper {

    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEX_0 = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    private static final float[] TEX_90 = {1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f};
    private static final float[] TEX_180 = {1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f};
    private static final float[] TEX_270 = {0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};

    public static final int[] mFrameBuffers = new int[2];
    public static final int[] mFrameBufferTextures = new int[2];

    public static final FloatBuffer mGLCubeBuffer = buffer(CUBE);
    public static final FloatBuffer mGLTextureBuffer = buffer(TEX_0);
    public static final FloatBuffer mGLCubeBuffer_0_NoFlip = buffer(TEX_0);
    public static final FloatBuffer mGLCubeBuffer_0_Flip = buffer(flipX(TEX_0));
    public static final FloatBuffer mGLCubeBuffer_90_NoFlip = buffer(TEX_90);
    public static final FloatBuffer mGLCubeBuffer_90_Flip = buffer(flipX(TEX_90));
    public static final FloatBuffer mGLCubeBuffer_180_NoFlip = buffer(TEX_180);
    public static final FloatBuffer mGLCubeBuffer_180_Flip = buffer(flipX(TEX_180));
    public static final FloatBuffer mGLCubeBuffer_270_NoFlip = buffer(TEX_270);
    public static final FloatBuffer mGLCubeBuffer_270_Flip = buffer(flipX(TEX_270));

    /** The face-warp beauty filter, fed with per-face feature points each frame. */
    public static final BeautifyFilter beautifyFilter = new BeautifyFilter();

    /** The colour filter chain drawn to the screen. */
    public static GPUImageFilter filterGroup = new GPUImageFilter();

    private static Context context;
    private static int outputWidth;
    private static int outputHeight;

    private GPUImageHelper() {
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    /** Records the output size (the frame buffers would be sized to it). */
    public static void gpuImageOnSurfaceChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /** Picks the colour filter for the current filter name; the stand-in has only the plain one. */
    public static void switchFilter() {
        filterGroup = new GPUImageFilter();
    }

    private static float[] flipX(float[] tex) {
        float[] out = tex.clone();
        for (int i = 0; i < out.length; i += 2) {
            out[i] = 1f - out[i];
        }
        return out;
    }

    private static FloatBuffer buffer(float[] values) {
        FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(values).position(0);
        return fb;
    }

    /**
     * The beauty filter: keeps the face count and feature points (x,y pairs per face, -100 for an
     * empty slot) and radii the app sets each frame; it draws nothing.
     */
    public static class BeautifyFilter extends GPUImageFilter {
        private volatile int faceCount;
        private volatile float[] eyeLeft, eyeRight, eyeRadius;
        private volatile float[] mouthL, mouthLM, mouthM, mouthRM, mouthR;
        private volatile float[] noseMiddle, noseLeft, noseRight, noseRadius;
        private volatile float[] faceLeft, faceRight, faceRadius;
        private volatile float[] chinBottom, chinTop, chinRadius;

        public void setFaceCount(int count) {
            faceCount = count;
        }

        public void setEyeLeft(float[] v) {
            eyeLeft = v;
        }

        public void setEyeRight(float[] v) {
            eyeRight = v;
        }

        public void setEyeRadius(float[] v) {
            eyeRadius = v;
        }

        public void setMouthL(float[] v) {
            mouthL = v;
        }

        public void setMouthLM(float[] v) {
            mouthLM = v;
        }

        public void setMouthM(float[] v) {
            mouthM = v;
        }

        public void setMouthRM(float[] v) {
            mouthRM = v;
        }

        public void setMouthR(float[] v) {
            mouthR = v;
        }

        public void setNoseMiddle(float[] v) {
            noseMiddle = v;
        }

        public void setNoseLeft(float[] v) {
            noseLeft = v;
        }

        public void setNoseRightPoints(float[] v) {
            noseRight = v;
        }

        public void setNoseRadius(float[] v) {
            noseRadius = v;
        }

        public void setFaceLeft(float[] v) {
            faceLeft = v;
        }

        public void setFaceRight(float[] v) {
            faceRight = v;
        }

        public void setFaceRadius(float[] v) {
            faceRadius = v;
        }

        public void setChinBottom(float[] v) {
            chinBottom = v;
        }

        public void setChinTop(float[] v) {
            chinTop = v;
        }

        public void setChinRadius(float[] v) {
            chinRadius = v;
        }
    }
}
