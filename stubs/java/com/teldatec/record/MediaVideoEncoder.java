package com.teldatec.record;

import android.view.Surface;

/**
 * Stand-in for the face-AR kit's video encoder. There is no codec, hence no input surface (null).
 */
public class MediaVideoEncoder extends MediaEncoder {

    public MediaVideoEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener, int width, int height) {
        super(muxer, listener);
    }

    public Surface getInputSurface() {
        return null;
    }
}
