/*
 * Joins MP4 files end to end, in list order, using the mp4coder muxer. Each file is loaded as a
 * Movie, and its tracks are split into audio and video by handler type. Each group is appended
 * into one track, the result is built into a container, and it is written to encode.mp4 at the
 * external storage root. The method returns that path, or null on failure.
 */
package com.brisano.en.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;

import me.zuichu.mp4coder.Container;
import me.zuichu.mp4coder.muxer.Movie;
import me.zuichu.mp4coder.muxer.Track;
import me.zuichu.mp4coder.muxer.builder.DefaultMp4Builder;
import me.zuichu.mp4coder.muxer.container.mp4.MovieCreator;
import me.zuichu.mp4coder.muxer.tracks.AppendTrack;

public class Mp4CoderUtils {
    /**
     * Clears the caller's paths list after the write attempt. It returns early, leaving the list
     * untouched, only when a file fails to load.
     */
    public static String  mergeMp4(List<String> paths) {
        List<Movie> list = new LinkedList<Movie>();
        try {

            // If one file fails to load, nothing is written and null is returned.
            for (String path : paths) {
                list.add(MovieCreator.build(path));
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        List<Track> videoTracks = new LinkedList<Track>();
        List<Track> audioTracks = new LinkedList<Track>();

        for (Movie movie : list) {
            for (Track track : movie.getTracks()) {
                // "soun" and "vide" are the MP4 handler types for sound and video; tracks of any
                // other type are dropped.
                if (track.getHandler().equals("soun")) {
                    audioTracks.add(track);
                }
                if (track.getHandler().equals("vide")) {
                    videoTracks.add(track);
                }
            }
        }

        Movie result = new Movie();
        // An AppendTrack failure is only logged and the build continues. For example, if the audio
        // succeeds and the video throws, the file holds audio only.
        try {
            if (audioTracks.size() > 0) {
                result.addTrack(new AppendTrack(audioTracks
                        .toArray(new Track[audioTracks.size()])));
            }

            if (videoTracks.size() > 0) {
                result.addTrack(new AppendTrack(videoTracks
                        .toArray(new Track[videoTracks.size()])));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Container mp4file = new DefaultMp4Builder().build(result);

        // The file name is fixed, so each call overwrites the previous output.
        String videoPath = Environment.getExternalStorageDirectory() + "/encode.mp4";


        FileChannel fc = null;
        try {
            fc = new FileOutputStream(new File(videoPath)).getChannel();
            mp4file.writeContainer(fc);
            fc.close();
            // Clearing the reference after a successful close keeps finally from closing the
            // channel a second time; finally then only closes it when writing failed.
            fc = null;
        } catch (Exception e) {
            e.printStackTrace();
            videoPath = null;
        } finally {
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException ignored) {
                }
            }
        }
        list.clear();
        paths.clear();
        // null is returned when a file failed to load or writing failed; errors are logged.
        return videoPath;
    }
}
