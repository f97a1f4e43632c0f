/*
 * Runs the camera on its own looper thread: run() prepares a looper, creates a CameraHandler and
 * wakes callers blocked in waitUntilReady(), after which camera work goes through that handler.
 * openCamera picks the first device with the requested facing and sets its frame rate, rotation,
 * preview size and face-detection listener. It also asks the render thread to turn the camera.
 * setSurfaceTexture then attaches the preview target and starts preview and face detection.
 * Detected faces are mapped to preview pixels and sent as tracker resets through
 * UlsRenderer.mRenderThread's handler, as are tracker config and face-detection support.
 */
package com.teldatec.renderer;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.Surface;

import com.brisano.en.utils.LogUtils;
import com.brisano.en.widget.toast.SWToast;
import com.teldatec.UlsFaceAR;
import com.teldatec.gl.UlsRenderer;

import java.util.List;

/**
 * Implements FaceDetectionListener so the camera reports faces to onFaceDetection on this object;
 * initUls registers it only when the device supports detection.
 */
public class CameraThread extends Thread implements Camera.FaceDetectionListener {
    /**
     * Volatile because run() writes it on the camera thread while other threads read it through
     * getHandler(). It is null before the looper starts and after it quits.
     */
    private volatile CameraHandler	mCameraHandler;
    /**
     * Guards mReady; run() notifies on it once the handler exists, and waitUntilReady() waits on
     * it.
     */
    private Object 					mLockObject = new Object();
    private boolean 				mReady = false;
    /**
     * Degrees from computeCameraRotation, one of 0, 90, 180 or 270. It is passed to
     * setDisplayOrientation and sent to the render thread with tracker resets and config updates.
     */
    public  int 					mCameraRotation;
    private Activity 				mActivity;
    private Camera 					mCamera;
    /**
     * Static, so it holds the facing of the camera most recently opened by any instance.
     */
    public static int 				mFacing;
    private boolean 				mDeviceSupportsFaceDetection = false;
    /**
     * Set by initUls and toggled by startFaceDetection/stopFaceDetection, which check it first so
     * a repeated call does nothing.
     */
    private volatile boolean 		mFaceDetectionOn;
    /**
     * Maps face rectangles from the camera's -1000..1000 space to preview pixels. It is built in
     * initUls, so onFaceDetection relies on initUls having run.
     */
    private Matrix 					mMatrix;
    /**
     * Static, so the one callback set through setCameraCallback is shared by all instances and
     * told of each open and close.
     */
    private static UlsFaceAR.CameraCallback		mCameraCallback;
    private int	allCameraNum = 0;

    public CameraThread(Activity activity){
        mActivity = activity;
    }

    /**
     * Checks the package manager's flash feature, not the opened camera; with no flash it shows a
     * toast and returns false.
     */
    private boolean checkFlashlight() {
        PackageManager pm = mActivity.getPackageManager();
        final boolean hasFlash = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (!hasFlash) {
            SWToast.show("No Flash");
            return false;
        }
        return true;
    }

    /**
     * Preview is stopped and the preview callback cleared before release, and UlsRenderer's
     * registered flag is reset to match. The close callback fires after release, and mCamera is
     * nulled last, so a null camera means there is nothing to close.
     */
    private void closeCamera() {
        try {
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                UlsRenderer.cameraPreviewCallbackRegistered = false;

                // NOTES: Some camera devices don't support
                // face detection,
                // Stopping face detection on un-supported
                // device will cause exception
                try {
                    if (mDeviceSupportsFaceDetection) {
                        mCamera.stopFaceDetection();
                    }
                } catch (Exception e) {
                }

                mCamera.release();
                if (mCameraCallback!=null)
                    mCameraCallback.onCameraClose();
                mCamera = null;
                LogUtils.d("TrackerFragment", "Camera released");
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns display rotation into the angle for setDisplayOrientation. Front: (display +
     * orientation) % 360, then (360 - that) % 360; orientation 270 at display 0 gives 270, then
     * 90. Back: 180 is added to the display angle first, so orientation 90 at display 0 gives (90
     * - 180 + 360) % 360 = 270. If reading the display throws, 0 is returned.
     */
    private int computeCameraRotation(Camera.CameraInfo camInfo) {
        int rotation = 0;
        try {
            int sRotation = 0;
            switch(mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0: sRotation = 0; break;
                case Surface.ROTATION_90: sRotation = 90; break;
                case Surface.ROTATION_180: sRotation = 180; break;
                case Surface.ROTATION_270: sRotation = 270; break;
            }
            if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                rotation = (sRotation + camInfo.orientation) % 360;
                rotation = (360 - rotation) % 360;
            } else {
                sRotation += 180;
                rotation = (camInfo.orientation - sRotation + 360) % 360;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }

    public static void setCameraCallback(UlsFaceAR.CameraCallback callback){
        mCameraCallback = callback;
    }

    /**
     * Turns the torch off through camera parameters. With no open camera it does nothing, and
     * exceptions from getParameters/setParameters are ignored.
     */
    public void closeFlashlight() {
        if (mCamera != null) {
            try {
                if (mCamera!=null) {
                    Camera.Parameters par = mCamera.getParameters();
                    par.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    mCamera.setParameters(par);
                }
            } catch (Exception e){
            }
        }
    }

    /**
     * Starts from range 0 and keeps the range with the smallest max, breaking ties by the smallest
     * min. Android reports these scaled by 1000, so [15000,30000], [7000,30000], [24000,24000]
     * picks [24000,24000], while the first two alone pick [7000,30000]. Needs an open camera and a
     * non-empty list.
     */
    void getAndSetPreviewFPS(){
            Camera.Parameters parameters = mCamera.getParameters();
            List<int[]> supportedFPSs = parameters.getSupportedPreviewFpsRange();
            //set preview fps range
            int maxFps = supportedFPSs.get(0)[1];	//max fps
            int minFps = supportedFPSs.get(0)[0];
            int fpsIndex = 0;

            //pick the range with the lowest max fps, then the lowest min fps
            LogUtils.d(getClass().getName(),"Supported FPS[0]: "+minFps+"/"+maxFps);
            for (int i=1; i<supportedFPSs.size(); i++) {
                int minFps_i = supportedFPSs.get(i)[0];
                int maxFps_i = supportedFPSs.get(i)[1];

                LogUtils.d(getClass().getName(),"Supported FPS["+i+"]:"+minFps_i+"/"+maxFps_i);

                boolean maxFpsIsBetter = (maxFps > maxFps_i);
                boolean fpsMatched = (maxFps == maxFps_i);
                boolean minFpsIsBetter = (minFps > minFps_i);
                if(maxFpsIsBetter){
                    maxFps = maxFps_i;
                    minFps = minFps_i;
                    fpsIndex = i;
                } else if (fpsMatched && minFpsIsBetter) {
                    minFps = minFps_i;
                    fpsIndex = i;
                }
            }

            LogUtils.d(getClass().getName(),"Selected FPS: "+fpsIndex+"]:"+supportedFPSs.get(fpsIndex)[0]+"/"+maxFps);
            parameters.setPreviewFpsRange(supportedFPSs.get(fpsIndex)[0], supportedFPSs.get(fpsIndex)[1]);
            mCamera.setParameters(parameters);
    }

    public Camera getCamera(){
        return mCamera;
    }

    /**
     * Returns null until run() has created the handler; call waitUntilReady() first.
     */
    public CameraHandler getHandler() {
        return mCameraHandler;
    }

    /**
     * Must follow Camera.open and come before setSurfaceTexture. Detection support is read from
     * getMaxNumDetectedFaces, preview and picture sizes are set to w×h, and continuous-video focus
     * is set only for the back camera. An exception is printed, and the settings after it are not
     * applied.
     */
    void initUls(Camera.CameraInfo camInfo, int w, int h, boolean front){
        try
        {
            mCameraRotation = computeCameraRotation(camInfo);
            mCamera.setDisplayOrientation(mCameraRotation);

            mMatrix =  new Matrix();
            // Scale, then translate: with w 1280, x -1000 becomes -640 and then 0, and x 1000
            // becomes 640 and then 1280. So the camera's ±1000 box spans the preview width, and
            // height maps the same way.
            mMatrix.postScale(w / 2000.0f, h / 2000.0f);
            mMatrix.postTranslate(w / 2.0f, h / 2.0f);

            Camera.Parameters params = mCamera.getParameters();
            mDeviceSupportsFaceDetection = params.getMaxNumDetectedFaces() > 0;
            params.setPreviewSize(w, h);
            params.setPictureSize(w, h);
            if (UlsRenderer.mbUseRecordingHint)
                params.setRecordingHint(false);
            if (!front)
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            mCamera.setParameters(params);

            //Callback for resetting tracker
            if (mDeviceSupportsFaceDetection==true) {
                mCamera.setFaceDetectionListener(this);
            }
            // Set even when the device lacks detection, so the tracker config later reports
            // detection on.
            mFaceDetectionOn = true;

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    //Camera.FaceDetectionListener implementation
    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        try
        {
            // Only the first face is used, and only when its score, which Camera.Face gives as 1
            // to 100, is above 50.
            if (faces.length > 0 && faces[0].score>50) {

                //Detected bigger face (rect) from Android API
                RectF rectApi = new RectF(faces[0].rect);
                mMatrix.mapRect(rectApi);

                int angle = mCameraRotation;

                Point leftEye = faces[0].leftEye;
                Point rightEye = faces[0].rightEye;

                // Drops boxes more than twice as wide as tall or twice as tall as wide. A 300×100
                // box gives 3.0 and is dropped; 120×100 gives 1.2 and is sent.
                float ratio = rectApi.width() / rectApi.height();
                // not lock on face?
                if (ratio>2.0f) {
                    return;
                }
                if (ratio<0.5f) {
                    return;
                }

                // Sends the pixel rectangle with the current rotation; this needs the render
                // thread and its handler to exist, and any exception is only logged.
                UlsRenderer.mRenderThread.getHandler().sendResetTracker(rectApi,angle);
            }
        }
        catch (Exception e){
            LogUtils.e("MENG",e.getStackTrace().toString());
        }
    }

    /**
     * Closes any open camera, then scans device indices for the first one with the wanted facing.
     * After the break, camInfo still holds that camera's info, which initUls uses for rotation.
     * Opening also sets the frame-rate range, notifies the callback and queues a turn-camera
     * request before initUls runs.
     */
    void openCamera(int w, int h, boolean front){
        try {
            if (mCamera != null) {
                closeCamera();
            }
            Camera.CameraInfo camInfo = new Camera.CameraInfo();
            allCameraNum = Camera.getNumberOfCameras();
            for (int i = 0; i < allCameraNum; i++) {
                Camera.getCameraInfo(i, camInfo);
                if (front) {
                    if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        LogUtils.d("TrackerFragment", "Open FRONT camera :" + String.valueOf(w) + ", " + String.valueOf(h));
                        mFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                        mCamera = Camera.open(i);

                        getAndSetPreviewFPS();
                        if (mCameraCallback!=null)
                            mCameraCallback.onCameraOpen();
                        getHandler().sendTurnCameraUntilDone(true);
                        break;
                    }
                }
                else {
                    if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        LogUtils.d("TrackerFragment", "Open BACK camera :" + String.valueOf(w) + ", " + String.valueOf(h));
                        mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                        mCamera = Camera.open(i);

                        getAndSetPreviewFPS();
                        if (mCameraCallback!=null)
                            mCameraCallback.onCameraOpen();
                        getHandler().sendTurnCameraUntilDone(false);
                        break;
                    }
                }
            }

            initUls(camInfo, w, h, front);

            UlsFaceAR.setCameraPreviewCallback();
            //support preview size
            Camera.Parameters params = mCamera.getParameters();
            List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
            for (int i = 0; i < previewSizes.size(); i++) {
                LogUtils.d("SIZE",previewSizes.get(i).width + "X" + previewSizes.get(i).height);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Like closeFlashlight but sets FLASH_MODE_TORCH, which keeps the flash lit; failures are
     * ignored.
     */
    public void openFlashlight() {
        if (mCamera != null) {
            try {
                if (mCamera!=null) {
                    Camera.Parameters par = mCamera.getParameters();
                    par.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    mCamera.setParameters(par);
                }
            } catch (Exception e){
            }
        }
    }

    /**
     * Looper.prepare must come before the handler is built, because a Handler binds to the current
     * thread's looper. Looper.loop blocks until shutdown() quits it. After that the handler is
     * cleared and mReady reset, so getHandler() returns null again.
     */
    @Override
    public void run() {
        Looper.prepare();
        mCameraHandler = new CameraHandler(this);

        synchronized (mLockObject) {
            mReady = true;
            mLockObject.notify();
        }

        LogUtils.d("TrackerFragment","Camera thread looper started");
        Looper.loop();
        mCameraHandler = null;
        LogUtils.d("TrackerFragment","Camera thread looper finished");

        synchronized (mLockObject) {
            mReady = false;
        }
    }

    /**
     * Forwards the turn to the render thread once its handler exists. Otherwise it passes the
     * request back to this thread's handler with a 10 ms delay.
     */
    public void sendTurnCameraUntilDone(boolean front){
        if(UlsRenderer.mRenderThread!=null && UlsRenderer.mRenderThread.getHandler()!=null){
            UlsRenderer.mRenderThread.getHandler().sendTurnCamera(front);
        }else {
            getHandler().sendTurnCameraUntilDoneDelay(front,10L);
        }
    }

    SurfaceTexture texture;
    /**
     * If the texture cannot be attached, it returns before preview starts. Otherwise the render
     * thread first learns detection support and tracker config. Then preview starts, and face
     * detection starts after it, as the camera needs a running preview for detection.
     */
    void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        try {
            texture=surfaceTexture;
            mCamera.setPreviewTexture(texture);
        }catch (Exception e){
            return;
        }
        try{
            //enable face detection
            RenderHandler handler = UlsRenderer.mRenderThread.getHandler();
            if(handler != null){
                handler.sendDeviceSupportsFaceDetection(mDeviceSupportsFaceDetection);
                handler.sendUpdateTrackerConfig(mCameraRotation, mFaceDetectionOn);
            }

            mCamera.startPreview();
            if (mDeviceSupportsFaceDetection==true) {
                mCamera.startFaceDetection();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    void shutdown() {
        closeCamera();
        // myLooper() is the caller's looper, so this must run on the camera thread, where quitting
        // ends Looper.loop in run().
        Looper.myLooper().quit();
    }

    /**
     * Does nothing if detection is already on. With the recording hint in use, preview is
     * restarted with the hint off. A RuntimeException from the camera is swallowed, and the flag
     * is still set and sent to the render thread.
     */
    void startFaceDetection() {
        try {
            if (!mFaceDetectionOn) {
                try {
                    if (UlsRenderer.mbUseRecordingHint) {
                        mCamera.stopPreview();
                        Camera.Parameters params = mCamera.getParameters();
                        params.setRecordingHint(false);
                        mCamera.setParameters(params);
                        mCamera.startPreview();
                    }

                    if (mDeviceSupportsFaceDetection)
                        mCamera.startFaceDetection();
                }
                catch (RuntimeException e) {
                }
                mFaceDetectionOn = true;

                RenderHandler handler = UlsRenderer.mRenderThread.getHandler();
                if(handler!= null)
                    handler.sendUpdateTrackerConfig(mCameraRotation, mFaceDetectionOn);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Counterpart of startFaceDetection: it restarts preview with the recording hint on, stops
     * hardware detection, clears the flag and sends the new config. Here any exception skips the
     * remaining steps.
     */
    void stopFaceDetection() {
        try {
            if (mFaceDetectionOn) {
                if (UlsRenderer.mbUseRecordingHint) {
                    mCamera.stopPreview();
                    Camera.Parameters params = mCamera.getParameters();
                    params.setRecordingHint(true);
                    mCamera.setParameters(params);
                    mCamera.startPreview();
                }

                if (mDeviceSupportsFaceDetection)
                    mCamera.stopFaceDetection();

                mFaceDetectionOn = false;

                RenderHandler handler = UlsRenderer.mRenderThread.getHandler();
                if(handler!=null){
                    handler.sendUpdateTrackerConfig(mCameraRotation, mFaceDetectionOn);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Blocks until run() has created the handler. The loop rechecks mReady after each wake, and
     * because interrupts are swallowed the wait goes on.
     */
    public void waitUntilReady() {
        synchronized (mLockObject) {
            while (!mReady) {
                try {
                    mLockObject.wait();
                }
                catch (Exception e) {}
            }
        }
    }
}
