package io.agora.rtc.video;

/**
 * Stand-in for the video-call SDK's external video frame: a pushed raw frame and its layout.
 */
public class AgoraVideoFrame {

    public static final int FORMAT_I420 = 1;
    public static final int FORMAT_NV21 = 3;
    public static final int FORMAT_RGBA = 4;

    public static final int BUFFER_TYPE_BUFFER = 1;

    public int format;
    public long timeStamp;
    public int stride;
    public int height;
    public int cropLeft;
    public int cropTop;
    public int cropRight;
    public int cropBottom;
    public int rotation;
    public byte[] buf;
}
