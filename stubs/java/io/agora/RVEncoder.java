package io.agora;

/**
 * Stand-in for the recording kit's remote-video H.264 encoder (the remote YUV frames).
 * No encoder is available here: the encoder thread is only marked as running and stopped, and no
 * output file is written, so the later MP4 muxing finds no input and gives up.
 */
public class RVEncoder {

    private volatile boolean running;

    public RVEncoder(int width, int height, int framerate, int bitrate) {
        // The size, rate and bit rate only matter to a real encoder.
    }

    public void StartEncoderThread() {
        running = true;
    }

    public void StopThread() {
        running = false;
    }
}
