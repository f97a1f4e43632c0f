package me.zuichu.mp4coder.muxer.tracks;

import java.io.IOException;

import me.zuichu.mp4coder.muxer.Track;

/**
 * Stand-in for the mp4coder AppendTrack: plays the given tracks one after another as one track,
 * using the isoparser append track. The tracks must share a handler and compatible sample
 * descriptions.
 */
public class AppendTrack extends Track {

    public AppendTrack(Track... tracks) throws IOException {
        super(new com.googlecode.mp4parser.authoring.tracks.AppendTrack(unwrap(tracks)));
    }

    private static com.googlecode.mp4parser.authoring.Track[] unwrap(Track[] tracks) {
        com.googlecode.mp4parser.authoring.Track[] result =
                new com.googlecode.mp4parser.authoring.Track[tracks.length];
        for (int i = 0; i < tracks.length; i++) {
            result[i] = tracks[i].getIsoTrack();
        }
        return result;
    }
}
