package me.zuichu.mp4coder.muxer.builder;

import me.zuichu.mp4coder.Container;
import me.zuichu.mp4coder.muxer.Movie;

/**
 * Stand-in for the mp4coder DefaultMp4Builder: turns a movie into a plain (non-fragmented) MP4
 * file tree, using the isoparser builder.
 */
public class DefaultMp4Builder {

    public Container build(Movie movie) {
        return new Container(new com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder()
                .build(movie.getIsoMovie()));
    }
}
