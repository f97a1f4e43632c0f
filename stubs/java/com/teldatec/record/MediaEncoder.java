package com.teldatec.record;

/**
 * Stand-in for the face-AR kit's encoder base. No media encoder is available here: an encoder
 * registers with its muxer, reports onPrepared when the muxer prepares and onStopped when it stops,
 * and writes no data.
 */
public abstract class MediaEncoder {

    /** Told when the encoder is ready and when it has stopped. */
    public interface MediaEncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    protected final MediaMuxerWrapper muxer;
    private final MediaEncoderListener listener;
    private volatile boolean running;

    MediaEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        this.muxer = muxer;
        this.listener = listener;
        muxer.addEncoder(this);
    }

    void prepare() {
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    void startRecording() {
        running = true;
    }

    void stopRecording() {
        if (!running) {
            return;
        }
        running = false;
        if (listener != null) {
            listener.onStopped(this);
        }
    }

    /** Tells the encoder a frame is coming; true while recording. */
    public boolean frameAvailableSoon() {
        return running;
    }
}
