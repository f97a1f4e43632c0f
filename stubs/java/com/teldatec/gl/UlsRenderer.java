package com.teldatec.gl;

import android.content.Context;
import android.graphics.Bitmap;

import com.beltelor.multifacetrackerlib.UlsMultiTracker;
import com.teldatec.renderer.CameraThread;
import com.teldatec.renderer.ProcessAndRenderThread;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the face-AR SDK's GL renderer and its shared state. The shared fields (threads,
 * tracker, camera and output sizes) are real; the per-frame drawing of masks and stickers draws
 * nothing, since the effect renderer is native code that is not available here.
 */
public class UlsRenderer {

    /** Layout of a frame handed out by the render thread. */
    public enum ImageDataType {
        I420(0), NV21(1), ARGB(2);

        private final int value;

        ImageDataType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static volatile ProcessAndRenderThread mRenderThread;
    public static volatile CameraThread mCameraThread;
    public static UlsMultiTracker mULSTracker = new UlsMultiTracker(null, 1);
    public static volatile UlsRenderer ulsrender;

    public static int mCameraWidth = 1280;
    public static int mCameraHeight = 720;
    public static int mOutFrameWidth = 720;
    public static int mOutFrameHeight = 1280;
    public static int mCurrOutFrameWidth;
    public static int mCurrOutFrameHeight;
    public static Bitmap mBmpRenderResult;
    public static boolean mbRotate;
    public static boolean mbAppIsLandscape;
    public static float mWidthScale = 1.0f;
    public static boolean mbUseRecordingHint = true;
    public static boolean cameraPreviewCallbackRegistered;

    private static volatile String maskFile;

    public UlsRenderer(Context context) {
    }

    /** The current mask image path, or null. */
    public static String getMaskFile() {
        return maskFile;
    }

    /** Sets the mask image path used by the mask renderer. */
    public static void setMaskFile(String path) {
        maskFile = (path == null || path.length() == 0) ? null : path;
    }

    public void ulsSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    public void ulsSurfaceChanged(GL10 gl, int width, int height) {
    }

    public void setTrackParam(int width, int height, float[] shape, float[] confidence, float[] pupils,
                              float[] gaze, float[] pose, float poseQuality, boolean frontCamera, int rotation) {
    }

    public void setTrackParamNoFace(boolean frontCamera) {
    }

    /** Draws the effects of one tracker slot; the stand-in draws nothing. */
    public void ulsDrawFrame(GL10 gl, int index, float aspect, boolean faceTracked, boolean saving) {
    }

    public void reverseCamera(boolean frontCamera, int width, int height) {
    }
}
