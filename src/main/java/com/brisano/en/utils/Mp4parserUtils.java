/*
 * Joins MP4 files end to end using the mp4parser library, grouping sound and video tracks and
 * appending each group into one track. It writes to the caller's targetPath and returns nothing.
 * Load and write errors are only printed, so the caller cannot tell whether the file was produced.
 */
package com.brisano.en.utils;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;

public class Mp4parserUtils {
	
	public static void merge(List<String> mp4Paths,String targetPath){
		int moviesCount = mp4Paths.size();
		try {
			Movie[] inMovies = new Movie[moviesCount];
			// Loading follows list order, which sets the order of the clips in the output. Any
			// load failure jumps to the catch blocks before the target file is opened.
			for(int i=0;i<moviesCount;i++){
				inMovies[i] = MovieCreator.build(mp4Paths.get(i));
			}
			
			List<Track> videoTracks = new LinkedList<Track>();
			List<Track> audioTracks = new LinkedList<Track>();
			
			for (Movie m : inMovies) {
				for (Track t : m.getTracks()) {
					if (t.getHandler().equals("soun")) {
						audioTracks.add(t);
					}
					if (t.getHandler().equals("vide")) {
						videoTracks.add(t);
					}
					if (t.getHandler().equals("")) {
						
					}
				}
			}
			
			Movie result = new Movie();
			
			if (audioTracks.size() > 0) {
				result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
			}
			if (videoTracks.size() > 0) {
				result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
			}
			
			Container out = new DefaultMp4Builder().build(result);

			FileOutputStream fos = new FileOutputStream(new File(targetPath));
			FileChannel fc = fos.getChannel();
			// The finally block closes the channel and the stream even if writing throws. The
			// exception then reaches the outer catch and is only printed.
			try {
				out.writeContainer(fc);
			} finally {
				fc.close();
				fos.close();
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
