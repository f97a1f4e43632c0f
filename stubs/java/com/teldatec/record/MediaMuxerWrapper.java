package com.teldatec.record;

import java.io.IOException;

/**
 * Stand-in for the face-AR kit's MP4 muxer. It drives its encoders (prepare, start, stop) so their
 * listeners fire as in a real recording, but no file is written, since no encoder exists here.
 */
public class MediaMuxerWrapper {

    private final String outputPath;
    private MediaEncoder videoEncoder;
    private MediaEncoder audioEncoder;
    private boolean paused;

    public MediaMuxerWrapper(String outputPath) throws IOException {
        this.outputPath = outputPath;
    }

    void addEncoder(MediaEncoder encoder) {
        if (encoder instanceof MediaVideoEncoder) {
            videoEncoder = encoder;
        } else if (encoder instanceof MediaAudioEncoder) {
            audioEncoder = encoder;
        }
    }

    public void prepare() throws IOException {
        if (videoEncoder != null) {
            videoEncoder.prepare();
        }
        if (audioEncoder != null) {
            audioEncoder.prepare();
        }
    }

    public void startRecording() {
        if (videoEncoder != null) {
            videoEncoder.startRecording();
        }
        if (audioEncoder != null) {
            audioEncoder.startRecording();
        }
    }

    public void stopRecording() {
        if (videoEncoder != null) {
            videoEncoder.stopRecording();
        }
        if (audioEncoder != null) {
            audioEncoder.stopRecording();
        }
    }

    public void setIsPause(boolean paused) {
        this.paused = paused;
    }

    public MediaEncoder getmVideoEncoder() {
        return videoEncoder;
    }
}
