package io.agora;

/**
 * Stand-in for the recording kit's AAC audio encoder (the call audio).
 * No encoder is available here: the encoder thread is only marked as running and stopped, and no
 * output file is written, so the later MP4 muxing finds no input and gives up.
 */
public class AudioEncoder {

    private volatile boolean running;

    public AudioEncoder(int width, int height, int framerate, int bitrate) {
        // The size, rate and bit rate only matter to a real encoder.
    }

    public void StartEncoderThread() {
        running = true;
    }

    public void StopThread() {
        running = false;
    }
}
