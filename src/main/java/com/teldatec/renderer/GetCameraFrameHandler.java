/*
 * Delivers frames to listeners and chains the next request. Each -1000 message reports a frame
 * already placed in the shared buffer array, and every listener receives it. While fetching is on,
 * another frame of the same type is requested with this handler as the reply target; switching
 * fetching off ends the chain and drops all listeners.
 */
package com.teldatec.renderer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.teldatec.UlsFaceAR;
import com.teldatec.gl.UlsRenderer;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class GetCameraFrameHandler extends Handler {

    /**
     * Static, so every instance shares these listeners.
     */
    public static ArrayList<UlsFaceAR.CameraFrameListener> cameraFrameListeners = new ArrayList< UlsFaceAR.CameraFrameListener >();
    /**
     * Starts true, so a new handler keeps fetching until told otherwise.
     */
    private boolean mbGetCameraFrame = true;
    ByteBuffer mbyBufCameraFrame[];

    public GetCameraFrameHandler(ByteBuffer[] mbuf){
        this.mbyBufCameraFrame=mbuf;
    }

    public static void clearCameraFrameListeners() {
        cameraFrameListeners.clear();
    }

    @Override
    public void handleMessage(Message inputMessage) {
        switch (inputMessage.what) {
            // Width, height and type come from the message bundle; the pixels are in
            // mbyBufCameraFrame, passed with UlsRenderer.mBmpRenderResult.
            case -1000: // frame ready for the listeners
                Bundle bundle = inputMessage.getData();
                int width = bundle.getInt("frame width");
                int height = bundle.getInt("frame height");
                int dataTypeVal = bundle.getInt("frame data type");

                for(int i=0; i<cameraFrameListeners.size(); i++)
                    cameraFrameListeners.get(i).onCameraFrame(mbyBufCameraFrame, width, height, UlsRenderer.mBmpRenderResult);
                if (mbGetCameraFrame == true) {
                    // Type codes other than I420 and NV21 fall back to ARGB.
                    if (dataTypeVal==UlsRenderer.ImageDataType.I420.getValue())
                        UlsMaskTryOn.getCameraFrame(UlsRenderer.ImageDataType.I420, mbyBufCameraFrame,this);
                    else if (dataTypeVal==UlsRenderer.ImageDataType.NV21.getValue())
                        UlsMaskTryOn.getCameraFrame(UlsRenderer.ImageDataType.NV21, mbyBufCameraFrame,this);
                    else
                        UlsMaskTryOn.getCameraFrame(UlsRenderer.ImageDataType.ARGB, mbyBufCameraFrame,this);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Switching off also clears the listeners. Switching back on restores none, so getCameraFrame
     * adds its listener before enabling.
     */
    public void switchGetCameraFrame(boolean b) {
        mbGetCameraFrame = b;
        if (!mbGetCameraFrame)
            clearCameraFrameListeners();
    }
}
