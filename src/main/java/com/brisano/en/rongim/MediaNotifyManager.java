package com.brisano.en.rongim;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.brisano.en.utils.LogUtils;

/**
 * Plays the short alert sound of an incoming message or the ringtone of an incoming call. Only one
 * sound plays at a time; pause() stops and releases it.
 */
public class MediaNotifyManager {

    private static final String TAG = "MediaNotifyManager";
    private MediaPlayer mediaPlayer;

    /**
     * Plays the raw sound resource once, after stopping any sound this manager is playing.
     *
     * @param preparedListener told when the sound is ready, just before it starts
     */
    public void playSound(Context context, int rawResId, final MediaPlayer.OnPreparedListener preparedListener) {
        if (context == null) {
            return;
        }
        pause();
        AssetFileDescriptor afd = null;
        try {
            afd = context.getResources().openRawResourceFd(rawResId);
            if (afd == null) {
                return;
            }
            final MediaPlayer player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (preparedListener != null) {
                        preparedListener.onPrepared(mp);
                    }
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mediaPlayer == mp) {
                        release();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mediaPlayer == mp) {
                        release();
                    }
                    return true;
                }
            });
            mediaPlayer = player;
            player.prepareAsync();
        } catch (Exception e) {
            LogUtils.e(TAG, "playSound", e);
            release();
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (Exception ignored) {
                    // nothing to do
                }
            }
        }
    }

    /**
     * Stops the sound being played, if any, and frees the player.
     */
    public void pause() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                LogUtils.e(TAG, "pause", e);
            }
            release();
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
