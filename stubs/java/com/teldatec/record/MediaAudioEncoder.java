package com.teldatec.record;

/**
 * Stand-in for the face-AR kit's audio encoder: records nothing.
 */
public class MediaAudioEncoder extends MediaEncoder {

    public MediaAudioEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        super(muxer, listener);
    }
}
