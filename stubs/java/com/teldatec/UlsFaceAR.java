package com.teldatec;

import android.graphics.Bitmap;
import android.hardware.Camera;

import com.teldatec.gl.UlsRenderer;
import com.teldatec.renderer.ProcessAndRenderThread;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the face-AR SDK's facade. The mask, stickers, filter and beauty settings are only
 * kept (the stand-in renderer draws none of them); the face-detection callback and preview
 * callback are wired to the app's render thread.
 */
public final class UlsFaceAR {

    /** Name of the current colour filter. */
    public static String filterName = "normal";

    private static final Map<Integer, String> ANIMATION_OBJECTS = new HashMap<Integer, String>();
    private static boolean beautifyEnabled = true;
    private static float eyeSize;
    private static float faceThinness;

    /** Image layouts a camera frame can be delivered in. */
    public enum ImageDataType {
        I420, NV21, ARGB
    }

    /** Receives rendered camera frames. */
    public interface CameraFrameListener {
        void onCameraFrame(ByteBuffer[] data, int width, int height, Bitmap bitmap);
    }

    /** Told when the camera opens and closes. */
    public interface CameraCallback {
        void onCameraOpen();

        void onCameraClose();
    }

    /** Told on each tracked frame whether a face is present. */
    public interface FaceDetectionCallback {
        void onFaceLost();

        void onNewlyFaceDeteced();
    }

    private UlsFaceAR() {
    }

    /** Sets the mask image path (null or "" for none). */
    public static void setMask(String maskPath) {
        UlsRenderer.setMaskFile(maskPath);
    }

    /** Places a sticker at a landmark point. */
    public static void insertAnimationObjectAtIndex(int index, String path, int point, boolean followFace,
                                                    float scale) {
        synchronized (ANIMATION_OBJECTS) {
            ANIMATION_OBJECTS.put(index, path);
        }
    }

    /** Places a sticker at a fixed x,y position. */
    public static void insertAnimationObjectAtIndex(int index, String path, int x, int y, boolean followFace,
                                                    float scale) {
        synchronized (ANIMATION_OBJECTS) {
            ANIMATION_OBJECTS.put(index, path);
        }
    }

    /** The image path of the animation object at the index, or null. */
    public static String animationObjectAt(int index) {
        synchronized (ANIMATION_OBJECTS) {
            return ANIMATION_OBJECTS.get(index);
        }
    }

    public static void cleanAnimationObjectAtIndex(int index) {
        synchronized (ANIMATION_OBJECTS) {
            ANIMATION_OBJECTS.remove(index);
        }
    }

    public static void cleanAllAnimationObjects() {
        synchronized (ANIMATION_OBJECTS) {
            ANIMATION_OBJECTS.clear();
        }
    }

    public static void setFilterName(String name) {
        filterName = name;
    }

    public static void enableBeautifyFilters(boolean enable) {
        beautifyEnabled = enable;
    }

    public static void adjustEyeSize(float value) {
        eyeSize = value;
    }

    public static void adjustFaceThinness(float value) {
        faceThinness = value;
    }

    public static void setFaceDetectionCallback(FaceDetectionCallback callback) {
        ProcessAndRenderThread.setFaceDetectionCallback(callback);
    }

    /** Sets the size of frames handed out by getCameraFrame and whether they are rotated. */
    public static void setCameraOutFrameSizeAndRotate(int width, int height, boolean rotate) {
        UlsRenderer.mOutFrameWidth = width;
        UlsRenderer.mOutFrameHeight = height;
        UlsRenderer.mbRotate = rotate;
    }

    /** Sends the open camera's preview frames to the render thread, once both exist. */
    public static void setCameraPreviewCallback() {
        ProcessAndRenderThread render = UlsRenderer.mRenderThread;
        if (render == null || UlsRenderer.mCameraThread == null) {
            return;
        }
        Camera camera = UlsRenderer.mCameraThread.getCamera();
        if (camera != null) {
            render.setPreviewCallback(camera);
            UlsRenderer.cameraPreviewCallbackRegistered = true;
        }
    }
}
