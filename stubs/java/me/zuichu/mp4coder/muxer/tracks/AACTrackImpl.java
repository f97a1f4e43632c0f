package me.zuichu.mp4coder.muxer.tracks;

import com.googlecode.mp4parser.DataSource;

import java.io.IOException;

import me.zuichu.mp4coder.muxer.Track;

/**
 * Stand-in for the mp4coder AACTrackImpl: an audio track parsed from a raw ADTS AAC stream by the
 * isoparser AAC track.
 */
public class AACTrackImpl extends Track {

    public AACTrackImpl(DataSource dataSource) throws IOException {
        super(new com.googlecode.mp4parser.authoring.tracks.AACTrackImpl(dataSource));
    }
}
