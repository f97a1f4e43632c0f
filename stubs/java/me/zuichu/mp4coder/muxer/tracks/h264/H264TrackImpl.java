package me.zuichu.mp4coder.muxer.tracks.h264;

import com.googlecode.mp4parser.DataSource;

import java.io.IOException;

import me.zuichu.mp4coder.muxer.Track;

/**
 * Stand-in for the mp4coder H264TrackImpl: a video track parsed from a raw H.264 Annex B stream by
 * the isoparser H.264 track.
 */
public class H264TrackImpl extends Track {

    public H264TrackImpl(DataSource dataSource) throws IOException {
        super(new com.googlecode.mp4parser.authoring.tracks.h264.H264TrackImpl(dataSource));
    }
}
