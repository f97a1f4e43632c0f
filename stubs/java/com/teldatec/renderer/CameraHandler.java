package com.teldatec.renderer;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the face-AR kit's camera-thread handler: forwards work to the CameraThread's
 * looper, like RenderHandler does for the render thread. Messages that arrive after the thread is
 * gone are dropped.
 */
public class CameraHandler extends Handler {

    private static final int MSG_OPEN_CAMERA = 0;
    private static final int MSG_SET_SURFACE_TEXTURE = 1;
    private static final int MSG_START_FACE_DETECTION = 2;
    private static final int MSG_STOP_FACE_DETECTION = 3;
    private static final int MSG_TURN_CAMERA_UNTIL_DONE = 4;
    private static final int MSG_SHUTDOWN = 5;

    private final WeakReference<CameraThread> mWeakCameraThread;

    public CameraHandler(CameraThread thread) {
        mWeakCameraThread = new WeakReference<CameraThread>(thread);
    }

    @Override
    public void handleMessage(Message msg) {
        CameraThread thread = mWeakCameraThread.get();
        if (thread == null) {
            return;
        }
        switch (msg.what) {
            case MSG_OPEN_CAMERA:
                thread.openCamera(msg.arg1, msg.arg2, (Boolean) msg.obj);
                break;
            case MSG_SET_SURFACE_TEXTURE:
                thread.setSurfaceTexture((SurfaceTexture) msg.obj);
                break;
            case MSG_START_FACE_DETECTION:
                thread.startFaceDetection();
                break;
            case MSG_STOP_FACE_DETECTION:
                thread.stopFaceDetection();
                break;
            case MSG_TURN_CAMERA_UNTIL_DONE:
                thread.sendTurnCameraUntilDone((Boolean) msg.obj);
                break;
            case MSG_SHUTDOWN:
                thread.shutdown();
                break;
            default:
                break;
        }
    }

    /** Opens the camera with the given preview size. */
    public void sendOpenCamera(int width, int height, boolean front) {
        sendMessage(obtainMessage(MSG_OPEN_CAMERA, width, height, front));
    }

    public void sendSetSurfaceTexture(SurfaceTexture surfaceTexture) {
        sendMessage(obtainMessage(MSG_SET_SURFACE_TEXTURE, surfaceTexture));
    }

    public void sendStartFaceDetection() {
        sendMessage(obtainMessage(MSG_START_FACE_DETECTION));
    }

    public void sendStopFaceDetection() {
        sendMessage(obtainMessage(MSG_STOP_FACE_DETECTION));
    }

    public void sendTurnCameraUntilDone(boolean front) {
        sendMessage(obtainMessage(MSG_TURN_CAMERA_UNTIL_DONE, front));
    }

    public void sendTurnCameraUntilDoneDelay(boolean front, long delayMillis) {
        sendMessageDelayed(obtainMessage(MSG_TURN_CAMERA_UNTIL_DONE, front), delayMillis);
    }

    /** Closes the camera and quits the camera thread's looper. */
    public void sendShutdown() {
        sendMessage(obtainMessage(MSG_SHUTDOWN));
    }
}
