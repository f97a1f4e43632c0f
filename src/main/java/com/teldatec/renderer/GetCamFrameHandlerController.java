/*
 * Starts repeated camera-frame delivery to listeners. getCameraFrame registers a listener, turns
 * fetching on and posts a first frame request to a shared GetCameraFrameHandler, which keeps
 * requesting frames as each one arrives. Both sides use one single-slot ByteBuffer array for frame
 * data, and stopGetCameraFrame turns fetching off.
 */
package com.teldatec.renderer;

import com.brisano.en.utils.LogUtils;
import com.teldatec.UlsFaceAR;
import com.teldatec.gl.UlsRenderer;

import java.nio.ByteBuffer;

public class GetCamFrameHandlerController {

    /**
     * One slot, shared with the handler: frame requests fill it and listeners read it.
     */
    private static final ByteBuffer[] cameraFrameData = new ByteBuffer[1];

    /**
     * Built with Handler's default constructor, so it binds to the looper of the thread that first
     * loads this class.
     */
    private static GetCameraFrameHandler getCameraFrameHandler = new GetCameraFrameHandler(cameraFrameData);

    public static void  getCameraFrame(final UlsFaceAR.ImageDataType imageDataType, UlsFaceAR.CameraFrameListener camera) {
        // Listeners build up across calls, duplicates included, until fetching is switched off.
        GetCameraFrameHandler.cameraFrameListeners.add(camera);
        getCameraFrameHandler.switchGetCameraFrame(   true);

        getCameraFrameHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("TANG UlsRenderer.mRenderThread = " + UlsRenderer.mRenderThread);
                // Until the render thread exists, the runnable re-posts itself every 1000 ms.
                // Types other than I420 and NV21 request ARGB.
                if(UlsRenderer.mRenderThread != null) {
                    switch (imageDataType){
                        case I420:
                            UlsMaskTryOn.getCameraFrame(UlsRenderer.ImageDataType.I420, cameraFrameData,getCameraFrameHandler);
                            break;
                        case ARGB:
                            UlsMaskTryOn.getCameraFrame(UlsRenderer.ImageDataType.ARGB, cameraFrameData,getCameraFrameHandler);
                            break;
                        case NV21:
                            UlsMaskTryOn.getCameraFrame(UlsRenderer.ImageDataType.NV21, cameraFrameData,getCameraFrameHandler);
                            break;
                        default:
                            UlsMaskTryOn.getCameraFrame(UlsRenderer.ImageDataType.ARGB, cameraFrameData,getCameraFrameHandler);
                            break;
                    }

                }else{
                    getCameraFrameHandler.postDelayed(this,1000);
                }
            }
        });
    }

    public static void stopGetCameraFrame() {
        getCameraFrameHandler.switchGetCameraFrame(false);
    }

}
