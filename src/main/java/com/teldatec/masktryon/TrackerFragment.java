/*
 * Shows the face-tracking mask and sticker preview on a SurfaceView and exposes camera, recording
 * and photo controls. onCreate activates the UlsMaskTryOn engine and onResume starts a
 * CameraThread. surfaceCreated builds a ProcessAndRenderThread, waits for the camera thread and
 * starts rendering, while onPause and surfaceDestroyed stop these threads. Recording, photos and
 * the pause flag all go through the static UlsRenderer.mRenderThread, so they work only while a
 * render thread exists.
 */
package com.teldatec.masktryon;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brisano.en.utils.LogUtils;
import com.teldatec.UlsFaceAR;
import com.teldatec.gl.UlsRenderer;
import com.teldatec.record.StopRecordCallback;
import com.teldatec.renderer.CameraThread;
import com.teldatec.renderer.GetCameraFrameHandler;
import com.teldatec.renderer.ProcessAndRenderThread;
import com.teldatec.renderer.UlsMaskTryOn;

import java.io.File;

public class TrackerFragment extends Fragment implements SurfaceHolder.Callback {
    final private static String TAG="TrackerFragment";
    public boolean isFront = true;
    public boolean isFlash = false;
    String outPutFile=null;
    private static final String TAG_ACTIVATION_KEY = "Activation key";
    /**
     * Overwritten by newInstance and shared by every instance; surfaceCreated passes this static
     * value, not the argument bundle, to the render thread.
     */
    private static String activationKey = "YOUR_ACTIVATION_KEY";

    public static int mMaxTrackers = 5;
    public String currMask;

    public SurfaceView surfaceView;
    CameraThread mCameraThread;
    ProcessAndRenderThread mProcessAndRenderThread;
    Camera.PreviewCallback previewCallback;


    public TrackerFragment() {
    }

    /**
     * The context must be an Activity; a failed cast or engine error is only logged, and a false
     * result only shows a toast, so previous stickers are cleared in every case.
     */
    public static void initialize(Context context,String activationKey,int maxTrackers){
        try {
            if (!UlsMaskTryOn.initialize((Activity) context, activationKey, Build.DEVICE, maxTrackers)) {
                Toast.makeText(context, "Activation key failed.", Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            LogUtils.e("TAG","error",e);
        }
        UlsFaceAR.cleanAllAnimationObjects();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param activationKey your activation key.
     * @return A new instance of fragment TrackerFragment.
     */
    public static TrackerFragment newInstance(String activationKey) {
        TrackerFragment.activationKey = activationKey;
        Bundle args = new Bundle();
        args.putString(TAG_ACTIVATION_KEY,activationKey);
        TrackerFragment fragment = new TrackerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only sets the pause flag on the shared render thread, and does nothing if no render thread
     * exists yet.
     */
    public void homeButtonClicked(){
        if(UlsRenderer.mRenderThread!=null) {
            UlsRenderer.mRenderThread.isPauseState = true;
        }
    }

    public void makeDir(String outPutFile){
        // Keeps everything before the last separator, so /sdcard/v/a.mp4 gives /sdcard/v; with no
        // separator lastIndexOf returns -1 and substring throws.
        String tmpOutPutFile=outPutFile.substring(0, outPutFile.lastIndexOf(File.separator));
        File file = new File(tmpOutPutFile);
        if(!file.exists()){
            file.mkdirs();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key comes from the bundle that newInstance writes, so the fragment must be created
        // through it or getArguments returns null.
        String key = getArguments().getString(TAG_ACTIVATION_KEY,"");
        initialize(getActivity(),key,mMaxTrackers);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        surfaceView = new SurfaceView(getActivity(),null);
        surfaceView.getHolder().addCallback(this);
        return surfaceView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the camera frame listeners registered with GetCameraFrameHandler once the
        // fragment is gone.
        GetCameraFrameHandler.clearCameraFrameListeners();
    }

    @Override
    public void onPause() {
        LogUtils.e(TAG,"go.onPause");
        super.onPause();
        // An active recording is stopped before the camera thread goes away.
        if(isRecordVideo){
            stopVideo();
        }
        try {
            UlsMaskTryOn.stopCameraThread();
        }catch (Exception e){
            LogUtils.e("TAG","error",e);
        }
        // Hiding the SurfaceView releases its surface, which triggers surfaceDestroyed and stops
        // the render thread.
        surfaceView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        LogUtils.e(TAG,"go.onResume");
        super.onResume();

        try {
            // start camera thread
            mCameraThread = new CameraThread(getActivity());//摄像头线程
            UlsMaskTryOn.startCameraThread(mCameraThread, isFront);
        }catch (Exception e){
            LogUtils.e("TAG","error",e);
        }
        surfaceView.setVisibility(View.VISIBLE);
    }

    public void reverseCamera(){
        // Facing is flipped first, so the restarted thread opens the other camera; if any step
        // throws, mCameraThread becomes a new thread for which startCameraThread was never called.
        isFront=!isFront;
        try {
            homeButtonClicked();
            UlsMaskTryOn.stopCameraThread();
            mCameraThread = new CameraThread(getActivity());
            UlsMaskTryOn.startCameraThread(mCameraThread, isFront);
        }catch (Exception e){
            LogUtils.e("TAG", "error",e);
            mCameraThread=new CameraThread(getActivity());
        }
    }

    public void openFlash(){
        // Toggles the flag and applies it to the current camera thread, which must already exist.
        isFlash=!isFlash;
        if(isFlash) {
            mCameraThread.openFlashlight();
        }else{
            mCameraThread.closeFlashlight();
        }
    }

    public void switchSticker(String samplePath){
        if(null != samplePath && !"".equals(samplePath)){
            // A non-empty path is placed in animation slot 0; null or empty clears that slot.
            UlsFaceAR.insertAnimationObjectAtIndex(0, samplePath, 64, true,4);
        }else {
            UlsFaceAR.cleanAnimationObjectAtIndex(0);
            LogUtils.i("TrackerFragment","sticker is null or empty");
        }
    }

    public void switchMask(String maskPath){
        // Records the path, even if it is null or empty, and passes it unchanged to the engine.
        currMask = maskPath;
        UlsFaceAR.setMask(maskPath);
        if(null != maskPath && !"".equals(maskPath)){
            return;
        }
    }

    public void setFlash(boolean isFlash) {
        // Stores the flag only; the torch itself changes only through openFlash.
        this.isFlash = isFlash;
    }

    public void setIsFront(boolean isFront) {
        this.isFront = isFront;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        LogUtils.e("compare", "surfaceCreated");
        try {
            mProcessAndRenderThread = new ProcessAndRenderThread(surfaceView.getHolder(), getActivity(), activationKey, mMaxTrackers);//处理线程
            if (mCameraThread == null) {
                try {
                    mCameraThread = new CameraThread(getActivity());//摄像头线程
                    UlsMaskTryOn.startCameraThread(mCameraThread, isFront);
                } catch (Exception e) {
                    LogUtils.e("TAG", "error", e);
                }
            }
            // If no camera thread could be made, this throws, the outer catch logs the error, and
            // the render thread is never started.
            mCameraThread.waitUntilReady();//等待线程中的hander创建完成
            previewCallback=mProcessAndRenderThread;
            UlsMaskTryOn.startProcessAndRenderThread(mProcessAndRenderThread);
        }catch (Exception e){
            LogUtils.e("TAG","error",e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        try {
            // i1 and i2 are the new surface width and height; the format argument is ignored.
            UlsMaskTryOn.onSurfaceChanged(i1, i2);
        }catch (Exception e){
            LogUtils.e("TAG","error",e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        LogUtils.e("compare", "surfaceDestroyed");
        try {
            // Recording is stopped while the render thread's handler still exists, before that
            // thread is shut down.
            UlsRenderer.mRenderThread.getHandler().sendStopRecorder();
            UlsMaskTryOn.stopProcessAndRenderThread();
        }catch (Exception e){
            LogUtils.e("TAG","error",e);
        }
    }

    public OnSwipeListener onSwipeListener;

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }
    public void startVideo(String outPutFile){
        this.outPutFile=outPutFile;
        makeDir(outPutFile);
        UlsRenderer.mRenderThread.getHandler().sendStartRecorder(outPutFile);
        // Set after the start request is sent; onPause reads this flag to decide whether to stop
        // recording.
        isRecordVideo=true;
    }
    public void stopVideo(){
        UlsRenderer.mRenderThread.getHandler().sendStopRecorder();
        isRecordVideo=false;
    }
    public void pauseVideo(){
        UlsRenderer.mRenderThread.getHandler().sendPauseRecorder();
    }
    public void restartVideo(){
        UlsRenderer.mRenderThread.getHandler().sendRestartRecorder();
    }
    public void takePic(String picPath,OnTakePicListener onTakePicListener){
        makeDir(picPath);
        // The directory must exist before the render thread writes the picture; the outcome is
        // reported through the listener.
        UlsRenderer.mRenderThread.takePicture(picPath,onTakePicListener);
    }

    public void setStopRecordCallback(StopRecordCallback callback){
        // Valid only after surfaceCreated has created mProcessAndRenderThread.
        mProcessAndRenderThread.setStopRecordCallback(callback);
    }

    private boolean isRecordVideo;
}
