package me.zuichu.mp4coder.muxer;

/**
 * Stand-in for the mp4coder Track: one audio or video track of a movie. Hands on to an isoparser
 * track.
 */
public class Track {

    private final com.googlecode.mp4parser.authoring.Track track;

    public Track(com.googlecode.mp4parser.authoring.Track track) {
        this.track = track;
    }

    /**
     * The handler type, e.g. "vide" for video and "soun" for audio.
     */
    public String getHandler() {
        return track.getHandler();
    }

    /**
     * The isoparser track this one wraps.
     */
    public com.googlecode.mp4parser.authoring.Track getIsoTrack() {
        return track;
    }
}
