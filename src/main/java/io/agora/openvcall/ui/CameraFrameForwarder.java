/*
 * Relays each camera frame from the UlsFaceAR frame callback to a ChatActivity, which is held as a
 * plain Object and cast on every frame.
 */
package io.agora.openvcall.ui;

import android.graphics.Bitmap;

import com.teldatec.UlsFaceAR;

import java.nio.ByteBuffer;

final class CameraFrameForwarder implements UlsFaceAR.CameraFrameListener
{
    /**
     * This must be a ChatActivity, or every forwarded frame fails with a ClassCastException in
     * callActivity.
     */
    private final Object activity;
    
    // Hands each camera frame to the chat activity
    private final void callActivity(ByteBuffer[] data, int w, int h, Bitmap bmp)
    {
        ((ChatActivity)activity).onCameraFrame(data, w, h, bmp);
    }
    
    public CameraFrameForwarder(Object activity)
    {
        this.activity = activity;
    }
        
    @Override public final void onCameraFrame(ByteBuffer[] data, int width, int height, Bitmap bitmap)
    {
        callActivity(data, width, height, bitmap);
    }
}
