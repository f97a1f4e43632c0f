/*
 * Plays one sound at a time through a single static MediaPlayer that playSound creates on first
 * use and reuses afterwards; pause, resume and release act on that same player. sPaused records
 * whether pause stopped playback, so resume only restarts a paused sound. After release, the next
 * playSound builds a new player.
 */
package com.brisano.en.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * One shared MediaPlayer for previewing a sound file.
 */
public class MediaManager {

    private static MediaPlayer sPlayer;
    private static boolean sPaused;

    private MediaManager() {
    }

    /**
     * Plays the file at path from the start; onPrepared is called before playback starts.
     */
    public static void playSound(String path, final MediaPlayer.OnPreparedListener onPrepared) {
        if (sPlayer == null) {
            sPlayer = new MediaPlayer();
            // On a playback error the player is reset to its idle state, so the next playSound can
            // give it a new data source.
            sPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.reset();
                    return false;
                }
            });
        } else {
            // A reused player must be reset before setDataSource, because a source can only be set
            // in the idle state.
            sPlayer.reset();
        }
        sPaused = false;
        try {
            sPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            sPlayer.setDataSource(path);
            sPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (onPrepared != null) {
                        onPrepared.onPrepared(mp);
                    }
                    mp.start();
                    sPaused = false;
                }
            });
            // Preparation runs in the background; playback starts in the prepared callback, after
            // the caller's listener has run.
            sPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            sPlayer.reset();
        }
    }

    public static void pause() {
        if (sPlayer != null && sPlayer.isPlaying()) {
            sPlayer.pause();
            sPaused = true;
        }
    }

    public static void resume() {
        if (sPlayer != null && sPaused) {
            sPlayer.start();
            sPaused = false;
        }
    }

    public static void release() {
        if (sPlayer != null) {
            sPlayer.release();
            sPlayer = null;
        }
    }
}
