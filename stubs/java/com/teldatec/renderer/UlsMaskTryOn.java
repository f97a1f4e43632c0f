package com.teldatec.renderer;

import android.app.Activity;
import android.os.Handler;

import com.beltelor.multifacetrackerlib.UlsMultiTracker;
import com.teldatec.UlsFaceAR;
import com.teldatec.gl.UlsRenderer;

import java.nio.ByteBuffer;

/**
 * Stand-in for the face-AR kit's entry point: creates the tracker and starts and stops the app's
 * camera and render threads. The stand-in tracker cannot be activated (there is no activation
 * service), so initialize returns false; tracking then finds no face.
 */
public final class UlsMaskTryOn {

    private static final long JOIN_TIMEOUT_MS = 2000;

    private UlsMaskTryOn() {
    }

    /** Creates the tracker for up to maxTrackers faces; returns whether the key was activated. */
    public static boolean initialize(Activity activity, String activationKey, String device, int maxTrackers) {
        UlsRenderer.mULSTracker = new UlsMultiTracker(activity.getApplicationContext(), maxTrackers);
        return UlsRenderer.mULSTracker.activate(activationKey);
    }

    /**
     * Starts the camera thread, waits for its handler and opens the camera. If a render thread is
     * running, it re-attaches its preview texture to the new camera.
     */
    public static void startCameraThread(CameraThread cameraThread, boolean front) {
        UlsRenderer.mCameraThread = cameraThread;
        cameraThread.start();
        cameraThread.waitUntilReady();
        CameraHandler handler = cameraThread.getHandler();
        if (handler != null) {
            handler.sendOpenCamera(UlsRenderer.mCameraWidth, UlsRenderer.mCameraHeight, front);
        }
        ProcessAndRenderThread render = UlsRenderer.mRenderThread;
        if (render != null && render.getHandler() != null) {
            render.getHandler().sendResetCameraSurface();
        }
    }

    /** Closes the camera and ends the camera thread. */
    public static void stopCameraThread() {
        CameraThread thread = UlsRenderer.mCameraThread;
        if (thread == null) {
            return;
        }
        UlsRenderer.mCameraThread = null;
        CameraHandler handler = thread.getHandler();
        if (handler != null) {
            handler.sendShutdown();
            join(thread);
        }
    }

    /**
     * Starts the render thread, waits until it is ready, lets it create its GL surface and sends
     * the camera's preview frames to it.
     */
    public static void startProcessAndRenderThread(ProcessAndRenderThread renderThread) {
        UlsRenderer.mRenderThread = renderThread;
        renderThread.start();
        renderThread.waitUntilReady();
        RenderHandler handler = renderThread.getHandler();
        if (handler != null) {
            handler.sendSurfaceCreated();
        }
        // Queued behind the camera-open message, so the camera exists when the preview callback
        // is registered.
        CameraThread camera = UlsRenderer.mCameraThread;
        CameraHandler cameraHandler = camera == null ? null : camera.getHandler();
        if (cameraHandler != null) {
            cameraHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!UlsRenderer.cameraPreviewCallbackRegistered) {
                        UlsFaceAR.setCameraPreviewCallback();
                    }
                }
            });
        }
    }

    public static void onSurfaceChanged(int width, int height) {
        ProcessAndRenderThread render = UlsRenderer.mRenderThread;
        if (render != null && render.getHandler() != null) {
            render.getHandler().sendSurfaceChanged(width, height);
        }
    }

    /** Ends the render thread, which releases its GL objects. */
    public static void stopProcessAndRenderThread() {
        ProcessAndRenderThread render = UlsRenderer.mRenderThread;
        if (render == null) {
            return;
        }
        UlsRenderer.mRenderThread = null;
        RenderHandler handler = render.getHandler();
        if (handler != null) {
            handler.sendShutdown();
            join(render);
        }
    }

    /** Asks the render thread for its next frame, delivered to handler. */
    public static void getCameraFrame(UlsRenderer.ImageDataType type, ByteBuffer[] buffer, Handler handler) {
        ProcessAndRenderThread render = UlsRenderer.mRenderThread;
        if (render != null) {
            render.getCameraFrame(type, buffer, handler);
        }
    }

    private static void join(Thread thread) {
        if (thread == Thread.currentThread()) {
            return;
        }
        try {
            thread.join(JOIN_TIMEOUT_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
