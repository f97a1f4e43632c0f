/*
 * Carries requests to a ProcessAndRenderThread as messages: each send method packs its arguments
 * into a Message, and handleMessage, on the handler's looper, calls the matching thread method.
 * Booleans travel as 0 or 1 in arg1 or arg2, and rotation and sizes in the int args. Rectangles,
 * paths and the camera flag go in obj. Only a weak reference to the thread is held, so messages
 * that arrive after it is collected are logged and dropped.
 */
package com.teldatec.renderer;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

import com.brisano.en.utils.LogUtils;

import java.lang.ref.WeakReference;

public class RenderHandler extends Handler {
    private static final int MSG_SURFACE_CREATED        = 0;
    private static final int MSG_SURFACE_CHANGED        = 1;
    private static final int MSG_SHUTDOWN               = 2;
    private static final int MSG_RESET_CAMERA_WITH_SURFACE   = 3;
    private static final int MSG_UPDATE_TRACKER_CONFIG  = 10;
    private static final int MSG_RESET_TRACKER          = 11;
    private static final int MSG_DEVICE_SUPPORTS_FACE_DETECTION = 12;
    private static final int MSG_TURN_CAMERA = 14;
    private static final int MSG_START_RECORDER = 17;
    private static final int MSG_STOP_RECORDER  = 18;
    private static final int MSG_PAUSE_RECORDER = 19;
    private static final int MSG_RESTART_RECORDER = 20;
    private static final int MSG_UPDATE_TEX_IMAGE       = 21;
    private static final int MSG_RENDER                 = 22;
    /**
     * Weak, so queued messages do not keep the thread reachable.
     */
    private WeakReference<ProcessAndRenderThread> mWeakRenderThread;


    public RenderHandler(ProcessAndRenderThread thread) {
        mWeakRenderThread = new WeakReference<ProcessAndRenderThread>(thread);
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;

        ProcessAndRenderThread thread = mWeakRenderThread.get();
        if (thread==null) {
            LogUtils.w("TrackerFragment", "RenderHandler.handleMessage: weak ref is null");
            return;
        }

        // Codes are the MSG_ constants above, and any other value throws. A new message therefore
        // needs both a send method and a case here.
        switch (what) {
            case MSG_SURFACE_CREATED:
                thread.surfaceCreated();
                break;
            case MSG_SURFACE_CHANGED:
                thread.surfaceChanged(msg.arg1, msg.arg2);
                break;
            case MSG_SHUTDOWN:
                thread.shutdown();
                break;
            case MSG_RESET_CAMERA_WITH_SURFACE:
                thread.resetCameraWithSurface();
                break;
            case MSG_UPDATE_TRACKER_CONFIG:
                // arg2 holds the face-detection flag as 0 or 1.
                thread.updateTracking(msg.arg1, msg.arg2 != 0);
                break;
            case MSG_RESET_TRACKER:
                // arg1 is the camera rotation; obj is the face rectangle, which CameraThread sends
                // in preview pixels.
                thread.resetTracker(msg.arg1, (RectF)msg.obj);
                break;
            case MSG_DEVICE_SUPPORTS_FACE_DETECTION:
                boolean deviceSupportsFaceDetection = (msg.arg1 != 0);
                // The second argument is always 0 from this handler.
                thread.setDeviceSupportsFaceDetection(deviceSupportsFaceDetection, 0);
                break;
            case MSG_TURN_CAMERA:
                // obj is the autoboxed Boolean from sendTurnCamera.
                thread.turnCamera((Boolean) msg.obj);
                break;
            case MSG_START_RECORDER:
                thread.setRecordingEnabled(true,(String)msg.obj);
                break;
            case MSG_STOP_RECORDER:
                // Stopping passes an empty path string.
                thread.setRecordingEnabled(false,"");
                break;
            case MSG_PAUSE_RECORDER:
                thread.pauseRecord();
                break;
            case MSG_RESTART_RECORDER:
                thread.restartRecord();
                break;
            case MSG_UPDATE_TEX_IMAGE:
                thread.updateTexImage();
                break;
            case MSG_RENDER:
                thread.render();
                break;
            default:
                throw new RuntimeException("RenderHandler - unknown message " + what);
        }
    }

    /**
     * Packs the flag into arg1 as 1 or 0, matching the != 0 test in handleMessage.
     */
    public void sendDeviceSupportsFaceDetection(boolean deviceSupportsFaceDetection) {
        sendMessage(obtainMessage(MSG_DEVICE_SUPPORTS_FACE_DETECTION, deviceSupportsFaceDetection ? 1 : 0, 0));
    }

    public void sendDraw() {
        sendMessage(obtainMessage(MSG_RENDER));
    }

    public void sendPauseRecorder() {
        sendMessage(obtainMessage(MSG_PAUSE_RECORDER));
    }

    public void sendResetCameraSurface() {
        sendMessage(obtainMessage(MSG_RESET_CAMERA_WITH_SURFACE));
    }

    /**
     * Rotation goes in arg1, the second int is 0, and the rect goes in obj; the rect object itself
     * is queued, not a copy.
     */
    public void sendResetTracker(RectF rectF, int cameraRotation) {
        sendMessage(obtainMessage(MSG_RESET_TRACKER, cameraRotation,0 , rectF));

    }

    public void sendRestartRecorder() {
        sendMessage(obtainMessage(MSG_RESTART_RECORDER));
    }

    public void sendShutdown() {
        sendMessage(obtainMessage(MSG_SHUTDOWN));
    }

    public void sendStartRecorder(String moviePath) {
        // The movie path travels in obj and is cast back to String for setRecordingEnabled.
        sendMessage(obtainMessage(MSG_START_RECORDER, moviePath));
    }

    public void sendStopRecorder() {
        sendMessage(obtainMessage(MSG_STOP_RECORDER));
    }

    public void sendSurfaceChanged(int w, int h) {
        // Width and height go in arg1 and arg2.
        sendMessage(obtainMessage(MSG_SURFACE_CHANGED, w, h));
    }

    public void sendSurfaceCreated() {
        sendMessage(obtainMessage(MSG_SURFACE_CREATED));
    }

    public void sendTurnCamera(boolean front) {
        // front is autoboxed into obj.
        sendMessage(obtainMessage(MSG_TURN_CAMERA, front));
    }
    public void sendUpdateTexImage(){
        sendMessage(obtainMessage(MSG_UPDATE_TEX_IMAGE));
    }

    public void sendUpdateTrackerConfig(int cameraRotation, boolean faceDetectionOn) {
        // Rotation goes in arg1 and the flag in arg2 as 1 or 0.
        sendMessage(obtainMessage(MSG_UPDATE_TRACKER_CONFIG, cameraRotation, faceDetectionOn ? 1 : 0));
    }
}
