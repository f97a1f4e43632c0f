package me.zuichu.mp4coder.muxer.container.mp4;

import java.io.IOException;

import me.zuichu.mp4coder.muxer.Movie;

/**
 * Stand-in for the mp4coder MovieCreator: reads an existing MP4 file into a movie, using the
 * isoparser reader.
 */
public class MovieCreator {

    public static Movie build(String path) throws IOException {
        return new Movie(com.googlecode.mp4parser.authoring.container.mp4.MovieCreator.build(path));
    }
}
