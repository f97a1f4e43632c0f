/*
 * Plays a video from a URL onto this TextureView through a MediaPlayer that is built each time the
 * surface texture becomes available and released when it is destroyed, so setUrl and setLooping
 * only reach a player created after they are called. The player prepares asynchronously, and its
 * prepared callback calls play, which marks the state as playing and starts a Handler loop
 * reporting duration and position to the listener every 100 ms while that state lasts. Video size
 * changes rescale the picture with a Matrix chosen by the mode, and a touch listener turns taps
 * into click or double-click callbacks and drags into a direction flag.
 */
package com.brisano.en.view.activity;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.brisano.en.utils.LogUtils;

import java.io.IOException;

public class MyTextureView2 extends TextureView implements TextureView.SurfaceTextureListener {
	private String TEXTUREVIDEO_TAG = "textureview";
	private MediaPlayer mMediaPlayer;
	private Surface mediaSurface;
	private int mVideoWidth;
	private int mVideoHeight;
	public int mVideoMode = 0;
	private float width;
	private float height;
	private boolean mIsVideoPrepared;
	private boolean mIsViewAvailable;
	private int mDuration;
	/**
	 * Moved between init, palying and pause by play, pause, the surface callbacks and completion;
	 * the progress loop keeps running only while it is palying.
	 */
	public VideoState mState;
	private boolean isLooping;
	private String url;
	/**
	 * 视频的初始状态 停止 播放 暂停
	 */
	public enum VideoState {
		init, palying, pause,
	}

	/*** 以下的属性和方法 提供给外部使用 **/
	public MediaPlayer getmMediaPlayer() {
		return mMediaPlayer;
	}

	public VideoState getmState() {
		return mState;
	}

	public int getCurrentPosition() {
		// Gives the live position only while the player runs; when paused it returns the position
		// saved by pause, which onPrepared also uses to resume after a new surface.
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				return mMediaPlayer.getCurrentPosition();
			}
			return currentPosition;
		}
		return currentPosition;
	}

	public int getmDuration() {
		if (mMediaPlayer != null) {
			return mMediaPlayer.getDuration();
		}
		// -1 means no player exists, either before the surface appears or after it was destroyed.
		return -1;
	}

	/**
	 * 设置视频播放源
	 * 
	 * @param url
	 *            视频源码
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 设置video的播放模式 <li>0 不做调整 <li>1 CENTER_CROP <li>2 CENTER_FIT
	 */
	public void setVideoMode(int mode) {
		mVideoMode = mode;
	}

	/**
	 * 设置循环播放的模式
	 */
	public void setLooping(boolean isLooping) {
		this.isLooping = isLooping;
	}

	/**
	 * 播放
	 */
	public void play(int currentPosition) {
		// Returns early until the player exists, has finished preparing and the view is available,
		// which is why it is called from onPrepared rather than directly after prepareAsync.
		if (mMediaPlayer == null) {
			return;
		}
		if (!mIsVideoPrepared) {
			return;
		}
		if (!mIsViewAvailable) {
			return;
		}
		try {
			if (currentPosition != 0) {
				mMediaPlayer.seekTo(currentPosition);
			}
			mMediaPlayer.seekTo(1000);
		} catch (Exception e) {
			LogUtils.e(TEXTUREVIDEO_TAG, "error", e);
		}
		// The queued message keeps looping only because mState becomes palying on the next line,
		// before the main thread gets to handle it.
		getPlayingProgress();
		mState = VideoState.palying;
		if (listener != null) {
			listener.onStart();
		}
	}

	public boolean isPlaying() {
		return mMediaPlayer != null && mMediaPlayer.isPlaying();
	}

	public void stop() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
	}

	/**
	 * 暂停 如果当前是播放，则暂停按钮，反之亦然
	 */
	public void pause() {
		// Toggles: from palying it pauses and stores the position; from any other state, including
		// init after completion, it calls start, notifies onRestart and restarts the progress
		// loop.
		if (mMediaPlayer == null) {
			return;
		}
		if (mState == VideoState.palying) {
			mMediaPlayer.pause();
			currentPosition = mMediaPlayer.getCurrentPosition();
			mState = VideoState.pause;
			if (listener != null) {
				listener.onPause();
			}
		} else {
			mMediaPlayer.start();
			mState = VideoState.palying;
			if (listener != null) {
				listener.onRestart();
			}
			getPlayingProgress();
		}
	}

	/**
	 * 跳转到指定的播放位置
	 */
	public void seekTo(int currentPosition) {
		if (mMediaPlayer != null) {
			mMediaPlayer.seekTo(currentPosition);
		}
	}

	public MyTextureView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyTextureView2(Context context) {
		super(context);
		init();
	}

	public MyTextureView2(Context context, AttributeSet set) {
		super(context, set);
		init();
	}

	private void init() {
		setSurfaceTextureListener(this);
		setOnTouchListener(mTouchListener);
	}

	/**
	 * Message 0 drives a self-rescheduling poll: each run reports duration and position and queues
	 * the next run 100 ms later, so the loop ends by itself once the state leaves palying, the
	 * listener is null or the player is gone.
	 */
	private Handler mProgressHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if (listener != null && mState == VideoState.palying) {
					if (mMediaPlayer != null) {
						listener.onPlaying(mMediaPlayer.getDuration(), mMediaPlayer.getCurrentPosition());
						sendEmptyMessageDelayed(0, 100);
					}
				}
			}
		}

	};

	private void getPlayingProgress() {
		mProgressHandler.sendEmptyMessage(0);
	}

	/**
	 * 回调消息
	 */
	public interface OnVideoPlayingListener {
		public void onStart();

		public void onRestart();

		public void onPause();

		public void onPlaying(int duration, int current);

		public void onPlayingFinish();

		public void onTextureDestory();

		public void onVideoSizeChanged(int width, int height);
		
		public void onClick();
		
		public void onDoubleClick();
	}

	private OnVideoPlayingListener listener;

	public void setOnVideoPlayingListener(OnVideoPlayingListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		LogUtils.e(TEXTUREVIDEO_TAG, "onSurfaceTextureAvailable");
		// A new player is bound to this texture's Surface each time the texture appears; the
		// previous one is released in onSurfaceTextureDestroyed.
		mediaSurface = new Surface(surface);
		mState = VideoState.palying;
		mIsViewAvailable = true;
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.setSurface(mediaSurface);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mMediaPlayer.setVolume(1, 1);
					mMediaPlayer.setLooping(isLooping);
					mIsVideoPrepared = true;
					// A non-zero saved position means playback was paused before the surface was
					// rebuilt; play receives it minus 1000 and the field is cleared so a later
					// prepare starts from zero. For example, a pause at 5000 ms passes 4000.
					int currentPosition2 = currentPosition;
					LogUtils.e(TEXTUREVIDEO_TAG, currentPosition2 + "seekToPosition");
					if (currentPosition2 != 0) {
						if (mMediaPlayer != null) {
							play(currentPosition2 - 1000);
							currentPosition = 0;
						}
					} else {
						play(0);
					}
				}

			});

			mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					LogUtils.e(TEXTUREVIDEO_TAG, "WHAT:" + what + ",extra:" + extra);
					// Returning false lets MediaPlayer go on to call the completion listener after
					// an error.
					return false;
				}
			});

			mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					LogUtils.e(TEXTUREVIDEO_TAG, "缓冲中:" + percent);
				}
			});

			// Run by the completion listener set below, which is the one the player keeps.
			final MediaPlayer.OnCompletionListener onFinish = new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mState = VideoState.init;
					LogUtils.e(TEXTUREVIDEO_TAG, "播放完成");
					if (listener != null) {
						listener.onPlayingFinish();
					}
				}
			};
			

			mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
					// The callback arguments are ignored in favour of asking the player; the
					// stored size feeds both scaling methods, and the listener is told after the
					// transform is applied.
					mVideoHeight = mMediaPlayer.getVideoHeight();
					mVideoWidth = mMediaPlayer.getVideoWidth();
					updateTextureViewSize(mVideoMode);
					if (listener != null) {
						listener.onVideoSizeChanged(mVideoWidth, mVideoHeight);
					}
				}
			});

			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer arg0) {
					// This extra progress message reports nothing, because onFinish runs
					// synchronously first and sets the state to init before the message is
					// handled.
					mProgressHandler.sendEmptyMessageDelayed(0, 100);
					onFinish.onCompletion(arg0);
				}
			});
		} catch (IllegalArgumentException e) {
			// On any of these failures the player object remains but is never marked prepared, so
			// play keeps returning early.
			LogUtils.d(TEXTUREVIDEO_TAG, e.getMessage());
		} catch (SecurityException e) {
			LogUtils.d(TEXTUREVIDEO_TAG, e.getMessage());
		} catch (IllegalStateException e) {
			LogUtils.d(TEXTUREVIDEO_TAG, e.toString());
		} catch (IOException e) {
			LogUtils.d(TEXTUREVIDEO_TAG, e.getMessage());
		}
	}

	private int currentPosition;

	private void release(boolean reset) {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * SurfaceTexture销毁的时候，产生回调
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		LogUtils.e(TEXTUREVIDEO_TAG, "onSurfaceTextureDestroyed");
		// removeCallbacksAndMessages(null) clears every pending message, which ends the progress
		// loop whatever the state is.
		mediaSurface = null;
		mMediaPlayer.reset();
		mMediaPlayer.release();
		mMediaPlayer = null;
		mProgressHandler.removeMessages(0);
		mProgressHandler.removeCallbacksAndMessages(null);
		if (listener != null) {
			listener.onTextureDestory();
		}
		// Returning false leaves releasing the SurfaceTexture to the caller instead of
		// TextureView.
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		LogUtils.e(TEXTUREVIDEO_TAG, "onSurfaceTextureSizeChanged");
		updateTextureViewSize(mVideoMode);
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	/**
	 * 按播放模式更新视频在textureview中的显示
	 */
	public void updateTextureViewSize(int videoMode) {
		// Mode 0 or any other value leaves the existing transform, so the video stays stretched to
		// the view.
		if (videoMode == CENTER_MODE) {
			updateTextureViewSizeCenter();
		} else if (videoMode == CENTER_CROP_MODE) {
			updateTextureViewSizeCenterCrop();
		}
	}

	public final static int CENTER_CROP_MODE = 1;
	public final static int CENTER_MODE = 2;

	private void updateTextureViewSizeCenter() {

		// Example: a 1080x1920 view and a 1920x1080 video give sx 0.5625 and sy about 1.78; the
		// smaller factor 0.5625 is used, so the picture ends up 1080x607.5, centred with bands
		// above and below.
		float sx = (float) getWidth() / (float) mVideoWidth;
		float sy = (float) getHeight() / (float) mVideoHeight;

		Matrix matrix = new Matrix();

		// 第1步:把视频区移动到View区,使两者中心点重合.
		matrix.preTranslate((getWidth() - mVideoWidth) / 2, (getHeight() - mVideoHeight) / 2);

		// Applied before the translation, this scales the view-sized texture down or up to the
		// video's own pixel size, undoing the default stretch, so the later uniform scale keeps
		// the aspect ratio.
		matrix.preScale((float) mVideoWidth / (float) getWidth(), (float) mVideoHeight / (float) getHeight());

		// 第2步:因为默认视频是fitXY的形式显示的,所以首先要缩放还原回来.

		// 第3步,等比例放大或缩小,直到视频区的一边和View一边相等.如果另一边和view的一边不相等，则留下空隙
		if (sx >= sy) {
			// Scaling about the view centre keeps the picture centred after the translation above.
			matrix.postScale(sy, sy, getWidth() / 2, getHeight() / 2);
		} else {
			matrix.postScale(sx, sx, getWidth() / 2, getHeight() / 2);
		}
		setTransform(matrix);
		postInvalidate();
	}

	private void updateTextureViewSizeCenterCrop() {
		// With the same 1080x1920 view and 1920x1080 video, the larger factor about 1.78 is
		// chosen, giving roughly 3413x1920, so the left and right edges fall outside the view.
		float sx = (float) getWidth() / (float) mVideoWidth;
		float sy = (float) getHeight() / (float) mVideoHeight;

		Matrix matrix = new Matrix();

		float max;
		if (sx > sy) {
			max = sx;
		} else {
			max = sy;
		}

		// 第1步:把视频区移动到View区,使两者中心点重合.
		matrix.preTranslate((getWidth() - mVideoWidth) / 2, (getHeight() - mVideoHeight) / 2);

		matrix.preScale((float) mVideoWidth / (float) getWidth(), (float) mVideoHeight / (float) getHeight());

		// 第2步:因为默认视频是fitXY的形式显示的,所以首先要缩放还原回来.

		// 第3步,等比例放大或缩小,直到视频区的一边和View一边相等.如果另一边和view的一边不相等，则超出的部分会被截取（不会显示）.
		matrix.postScale(max, max, getWidth() / 2, getHeight() / 2);
		setTransform(matrix);
		postInvalidate();
	}
	public boolean isAdjustAudio() {
		// True when the latest drag that passed the threshold moved more vertically than
		// horizontally, false when mostly horizontal.
		return isAdjustAudio;
	}

	private boolean isAdjustAudio;
	private float mLastMotionX;
	private float mLastMotionY;
	private int startX;
	private int startY;
	private int threshold;
	private boolean isClick=true;
	
	/**
	 * Taps counted toward a double tap; firClick holds the time of the tap that may start one.
	 */
	private int count = 0;
	private long firClick = 0;
	private long secClick = 0;
	
	/**
	 * Milliseconds allowed between two taps for them to count as a double tap.
	 */
	private final int interval = 400;
	private OnTouchListener mTouchListener=new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			LogUtils.e("onTouch");
			float x = event.getX();
			float y = event.getY();
			
			switch(event.getAction()) {
			
			case MotionEvent.ACTION_DOWN:
				LogUtils.e("onTouch-ACTION_DOWN");
				mLastMotionX = x;
				mLastMotionY = y;
				startX = (int) x;
				startY = (int) y;
				break;
    		case MotionEvent.ACTION_UP:
				LogUtils.e("onTouch-ACTION_UP");
				mLastMotionX = 0;
				mLastMotionY = 0;
				startX = 0;
    			LogUtils.e("onTouch-ACTION_UP"+isClick);
				if (isClick) {
					count++;
					
					// A first tap only records its time and fires nothing; a click is reported
					// only when a second tap comes 400 ms or more later, and that tap then becomes
					// the new first. Taps at 0 and 300 ms give onDoubleClick; taps at 0 and 900 ms
					// give onClick with count 1 and firClick 900.
					if (1 == count) {
						firClick = System.currentTimeMillis();
						LogUtils.e("firClick1=" + firClick);
					} else if (2 == count) {
						secClick = System.currentTimeMillis();
						LogUtils.e("firClick2=" + secClick);
						if (secClick - firClick < interval) {
							listener.onDoubleClick();
							count = 0;
							firClick = 0;
						}else{
							firClick=secClick;
							count=1;
							LogUtils.e("firClick4=");
							listener.onClick();
						}
						secClick = 0;
					} 
				}
				
				isClick=true;
				break;
			case MotionEvent.ACTION_MOVE:
				LogUtils.e("onTouch-ACTION_MOVE");
				// Offsets are measured from the last position that passed the threshold, not from
				// the previous event.
				float offsetX = x - mLastMotionX;
				float offsetY = y - mLastMotionY;
				float initialAbsX = Math.abs(offsetX);
				float initialAbsY = Math.abs(offsetY);
				if(initialAbsX > threshold && initialAbsY > threshold) {
					if(initialAbsX < initialAbsY) {
						isAdjustAudio = true;
					} else {
						isAdjustAudio = false;
					}
				} else if(initialAbsX < threshold && initialAbsY > threshold) {
					isAdjustAudio = true; 
				} else if(initialAbsX > threshold && initialAbsY < threshold) {
					isAdjustAudio = false;
				} else {
					// Moves that pass the threshold on neither axis, or equal it, return without
					// updating the last position, so small moves add up until one exceeds it.
					return true;
				}
				mLastMotionX = x;
				mLastMotionY = y;
				break;	
			}
			// Returning true consumes every event so the view keeps receiving the rest of the
			// gesture.
			return true;
		}
	};

}
