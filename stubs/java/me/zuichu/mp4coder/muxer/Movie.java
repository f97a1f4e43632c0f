package me.zuichu.mp4coder.muxer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the mp4coder Movie: an ordered set of tracks to mux. Keeps an isoparser movie in
 * step with its own track list.
 */
public class Movie {

    private final com.googlecode.mp4parser.authoring.Movie movie;
    private final List<Track> tracks = new ArrayList<Track>();

    public Movie() {
        this(new com.googlecode.mp4parser.authoring.Movie());
    }

    /**
     * Wraps an isoparser movie, wrapping each of its tracks.
     */
    public Movie(com.googlecode.mp4parser.authoring.Movie movie) {
        this.movie = movie;
        for (com.googlecode.mp4parser.authoring.Track t : movie.getTracks()) {
            tracks.add(new Track(t));
        }
    }

    public void addTrack(Track track) {
        tracks.add(track);
        movie.addTrack(track.getIsoTrack());
    }

    public List<Track> getTracks() {
        return Collections.unmodifiableList(tracks);
    }

    /**
     * The isoparser movie this one wraps.
     */
    public com.googlecode.mp4parser.authoring.Movie getIsoMovie() {
        return movie;
    }
}
