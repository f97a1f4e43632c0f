/*
 * Plays a video whose URL comes from the launching intent through a looping MyTextureView2, with a
 * play/pause button, a mute toggle, a 0–100 seek bar and time labels that the view's onPlaying
 * callback keeps current. Touches on an overlay view go to a GestureDetector. A single tap posts
 * handler message 2, which animates the back button and control bar in or out. A double tap flips
 * orientation when the rotate extra is set, and scrolling sets music volume from the vertical drag
 * distance. When the finger lifts after a scroll, the volume base is reset and handler message 3
 * hides the volume panel after 500 ms; mHandler carries these delayed UI changes and the
 * video-mode switch messages.
 */
package com.brisano.en.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.utils.DensityUtil;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.view.ui.LightnessController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class NewMediaPlayerActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "MediaPlayerDemo";
	private boolean mIsVideoSizeKnown = false;// 是否已经得到视频的尺寸
	private boolean mIsVideoReadyToBePlayed = false;// 是否可以播放
	/**
	 * Handler codes that switch the texture view to video mode 1 or 2; codes 2 and 3 are handled
	 * as literal numbers in the same switch.
	 */
	private static final int MSG_SCREEN_FULL = 4;
	private static final int MSG_SCREEN_WRAP = 5;
	/**
	 * Distance in pixels (18dp, set in onCreate) that an axis must exceed before mTouchListener
	 * treats a move as a drag along it.
	 */
	private int threshold;
	/**
	 * Position of the previous accepted move in mTouchListener; it is only updated once a move
	 * passes threshold, so small moves add up until one does.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	private int startX;
	private int startY;
	/**
	 * 滑动分界点
	 */
	private float width;
	/**
	 * Screen size in pixels from DensityUtil; width / 2 splits mTouchListener drags into a left
	 * half (brightness) and a right half (volume).
	 */
	private float height;
	/** 调节声音 */
	private AudioManager mAudioManager;
	/** 最大声音 */
	private int mMaxVolume;
	/** 当前声音 */
	private int mVolume = -1;
	/** 当前亮度 */
	private float mBrightness = -1f;
	/**
	 * mBackIv is the back button shown in landscape (it returns to portrait), mTvBack the one
	 * shown in portrait (it finishes); doubleClick and onClick swap which of them is visible.
	 */
	private ImageView mBackIv, mTvBack;
	/** 视频画面 */
	private MyTextureView2 mTextureView;
	private View mTouchView;
	/**
	 * Volume panel made visible when a volume slide starts and hidden by handler message 3.
	 */
	private View mVolumeBrightnessLayout;
	private ProgressBar mVoiceBar;
	/**
	 * From the "key-boolean" extra; selects video mode 2 with a two-second tip instead of mode 1,
	 * and is the only case in which a double tap changes orientation.
	 */
	private boolean rotate;
	private String path;
	/**
	 * Restored from the "position" key of saved state and overwritten by each onPlaying report
	 * with a positive playing time.
	 */
	private int currentPosition;
	private int currentDuration;
	private int mVideoWidth, mVideoHeight;
	private boolean isHorizontalScreen;
	/**
	 * Video source from the "key-string" extra, handed to mTextureView.setUrl.
	 */
	private String recordPath;
	private int playCount;
	private ImageView mPlayOrPauseIv;
	private SeekBar mSeekBar;
	private TextView mPlayTimeTv, mAllTimeTv;
	private LinearLayout mVideoPlayControllerLayout;
	private TextView mVideoFullTipTv;
	private ImageView mVoiceOpenIv, mOperationBg;
	/**
	 * Music volume read at startup and again just before muting, so that unmuting can restore it.
	 */
	private int currentVolume;
	private static final int HIDE_TIME = 3000;
	/**
	 * Created during field initialization, so it binds to the looper of the thread constructing
	 * the activity, the main thread. MSG_SCREEN_FULL/WRAP set the video mode, 2 toggles the
	 * controls, 3 hides the volume panel.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SCREEN_FULL:
				mTextureView.setVideoMode(1);
				break;
			case MSG_SCREEN_WRAP:
				mTextureView.setVideoMode(2);
				break;
			case 2:
				showOrHide();
				break;

			case 3:
				mVolumeBrightnessLayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediaplayer_3);
		if (savedInstanceState != null) {
			// Saved position from onSaveInstanceState, present only when the activity is being
			// recreated.
			currentPosition = savedInstanceState.getInt("position");
		}
		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				recordPath = bundle.getString("key-string");
				rotate = bundle.getBoolean("key-boolean");
			}
		}
		// Screen metrics and the drag threshold are computed before any touch handling is
		// attached, since the listeners read them.
		width = DensityUtil.getWidthInPx(this);
		height = DensityUtil.getHeightInPx(this);
		threshold = DensityUtil.dip2px(this, 18);
		orginalLight = LightnessController.getLightness(this);

		mTextureView = (MyTextureView2) findViewById(R.id.texture);
		mTouchView = findViewById(R.id.view_touch);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The current volume seeds the mute toggle; the maximum scales slide gestures in
		// onVolumeSlide.
		currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		mGestureDetector = new GestureDetector(new MyGestureListener());
		mOperationBg = (ImageView) findViewById(R.id.operation_bg);
		mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
		mVoiceBar = (ProgressBar) findViewById(R.id.voice_progressBar);

		orginalLight = LightnessController.getLightness(this);
		mTvBack = (ImageView) findViewById(R.id.tv_back);
		mBackIv = (ImageView) findViewById(R.id.iv_back);
		mVideoPlayControllerLayout = (LinearLayout) findViewById(R.id.layout_play_controller);
		mPlayOrPauseIv = (ImageView) findViewById(R.id.iv_play_pause);
		mSeekBar = (SeekBar) findViewById(R.id.seekbar);
		mPlayTimeTv = (TextView) findViewById(R.id.tv_play_time);
		mAllTimeTv = (TextView) findViewById(R.id.tv_all_time);
		mVoiceOpenIv = (ImageView) findViewById(R.id.iv_voice_open);
		mVideoFullTipTv = (TextView) findViewById(R.id.tv_video_tips);
		mBackIv.setOnClickListener(this);
		mTvBack.setOnClickListener(this);
		mPlayOrPauseIv.setOnClickListener(this);
		mVoiceOpenIv.setOnClickListener(this);
		// A range of 0–100 makes progress a percentage of the duration, both when onPlaying sets
		// it and when a user drag seeks.
		mSeekBar.setMax(100);
		mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
		mTextureView.setUrl(recordPath);
		mTextureView.setLooping(true);

		mTouchView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// The detector sees every event first and consumes single-tap ups, so endGesture
				// runs on lifts that end a scroll, not on plain single taps.
				if (mGestureDetector.onTouchEvent(motionEvent))
					return true;
				// 处理手势结束
				switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					endGesture();
					break;
				}
				// Returning true even when the detector declines ACTION_DOWN keeps this view
				// receiving the rest of the gesture.
				return true;
			}

		});
		if (rotate) {
			mTextureView.setVideoMode(2);
			mVideoFullTipTv.setVisibility(View.VISIBLE);
			// Hides the tip after 2000 ms through a handler bound to the main thread.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					mVideoFullTipTv.setVisibility(View.GONE);
				}
			}, 2000);
		} else {
			mVideoFullTipTv.setVisibility(View.GONE);
			mTextureView.setVideoMode(1);
		}
		mTextureView.setOnVideoPlayingListener(new MyTextureView2.OnVideoPlayingListener() {

			@Override
			public void onClick() {
				LogUtils.e("单击了");
			}

			@Override
			public void onDoubleClick() {
				LogUtils.e("双击了");
			}

			@Override
			public void onStart() {
				LogUtils.e(TAG, "onstart");
			}

			@Override
			public void onRestart() {
				mTextureView.play(0);
				LogUtils.e(TAG, "onrestart");
			}

			@Override
			public void onPause() {
				LogUtils.e(TAG, "onpause");
			}

			@Override
			public void onPlayingFinish() {
				LogUtils.e(TAG, "onplayingfinish");
			}

			@Override
			public void onTextureDestory() {
				LogUtils.e(TAG, "onTextureDestory");
			}

			@Override
			public void onPlaying(int alltime, int playingtime) {
				// The alltime check avoids division by zero; e.g. 30000 ms of 120000 ms gives
				// progress 30000*100/120000 = 25.
				if (alltime > 0) {
					mAllTimeTv.setText(formatTime(alltime));
					if (playingtime > 0) {
						currentPosition = playingtime;
						mPlayTimeTv.setText(formatTime(playingtime));
						mSeekBar.setProgress(playingtime * 100 / alltime);
					}
				}
			}

			@Override
			public void onVideoSizeChanged(int width, int height) {

			}
		});
		path = Environment.getExternalStorageDirectory() + "/1.mp4";
	}

	/**
	 * 时间转换
	 * 
	 * @param time
	 * @return
	 */
	private String formatTime(long time) {
		// The UTC time zone makes the millisecond count format as an elapsed duration with no
		// local offset: 125000 ms gives "02:05".
		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		String end = formatter.format(new Date(time));
		return end;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Forces portrait and switches to the portrait back button, as doubleClick does.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			mBackIv.setVisibility(View.GONE);
			mTvBack.setVisibility(View.VISIBLE);
			isHorizontalScreen = false;
			break;
		case R.id.iv_play_pause:
			// Both branches call pause(); only the icon differs, chosen from the state before the
			// call: the start icon if it was playing, the stop icon otherwise.
			if (mTextureView.mState == MyTextureView2.VideoState.palying) {
				mTextureView.pause();
				mPlayOrPauseIv.setImageResource(R.drawable.icon_play_start);
			} else {
				mTextureView.pause();
				mPlayOrPauseIv.setImageResource(R.drawable.icon_play_stop);
			}
			break;
		case R.id.iv_voice_open:
			// At volume 0 restore currentVolume, otherwise save the level and then set 0; flag 0
			// shows no system volume UI.
			if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
				mVoiceOpenIv.setImageResource(R.drawable.icon_voice_on);
			} else {
				currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
				mVoiceOpenIv.setImageResource(R.drawable.icon_voice_off);
			}
			break;
		case R.id.tv_back:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only when the view reports the pause state, its player exists and it is not playing,
		// does this call pause().
		if (mTextureView.mState == MyTextureView2.VideoState.pause) {
			if (mTextureView != null && (mTextureView.getmMediaPlayer() != null
					&& mTextureView.isPlaying() == false)) {
				mTextureView.pause();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A view in the pause state is relabelled palying before pause() is called.
		if(mTextureView.mState == MyTextureView2.VideoState.pause){
			mTextureView.mState = MyTextureView2.VideoState.palying;
		}
		mTextureView.pause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back under the same key in onCreate.
		outState.putInt("position", mTextureView.getCurrentPosition());
	}

	private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStopTrackingTouch(SeekBar bar) {
		}

		public void onStartTrackingTouch(SeekBar bar) {
		}

		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (!fromuser)
				// We're not interested in programmatically generated changes to
				// the progress bar's position.
				return;

			// Maps the percentage back to time: a duration of 200000 ms at progress 40 seeks to
			// 80000 ms.
			int time = (mTextureView.getmDuration() * progress) / 100;
			LogUtils.e("time===" + time);
			mTextureView.seekTo(time);

		}
	};

	private GestureDetector mGestureDetector;

	/**
	 * 双击
	 */
	private void doubleClick() {
		// Orientation changes only when rotate is set; the requested orientation is flipped from
		// the current configuration and the back buttons are swapped to match.
		if (rotate) {
			if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				isHorizontalScreen = true;
				mBackIv.setVisibility(View.VISIBLE);
				mTvBack.setVisibility(View.GONE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				mBackIv.setVisibility(View.GONE);
				mTvBack.setVisibility(View.VISIBLE);
				isHorizontalScreen = false;
			}
		}

	}

	/**
	 * 获取当前屏幕方向
	 * 
	 * @return
	 */
	private int getScreenOrientation() {
		return getResources().getConfiguration().orientation;
	}

	private Runnable hideRunnable = new Runnable() {
		public void run() {

			showOrHide();
		}
	};

	private void endGesture() {
		// -1 makes the next onVolumeSlide reread the system volume as its base.
		mVolume = -1;
		// 隐藏
		mHandler.removeMessages(3);
		// Removing first leaves only one pending hide, so repeated gestures restart the 500 ms
		// delay.
		mHandler.sendEmptyMessageDelayed(3, 500);

	}

	/**
	 * 滑动改变声音大小
	 * 
	 * @param percent
	 */
	private void onVolumeSlide(float percent) {
		// The first call of a gesture fixes the base volume; later calls add to that base rather
		// than to the last set value, because percent is measured from the gesture's start.
		if (mVolume == -1) {
			mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (mVolume < 0)
				mVolume = 0;

			// 显示
			mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		}

		// E.g. max 15, base 7, percent 0.2: (int)3.0 + 7 = 10, and the bar shows 100*10/15 = 66;
		// results outside 0..max are clamped.
		int index = (int) (percent * mMaxVolume) + mVolume;
		if (index > mMaxVolume)
			index = mMaxVolume;
		else if (index < 0)
			index = 0;

		// 变更声音
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
		LogUtils.e("index=" + index);
		LogUtils.e("mMaxVolume=" + mMaxVolume);
		// 变更进度条
		if (index == 0)
			mOperationBg.setImageResource(R.drawable.icon_voice_volume_n);
		else
			mOperationBg.setImageResource(R.drawable.icon_voice_volume);
		mVoiceBar.setProgress(100 * index / mMaxVolume);
	}

	/**
	 * 延到改变亮度
	 * 
	 * @param percent
	 *            :手势滑动的距离所占的整体百分比
	 */
	private void onBrightnessSlide(float percent) {
		// mBrightness < 0 means no base yet; a window brightness of 0 or less, as when no override
		// is set, is taken as 0.5.
		if (mBrightness < 0) {
			mBrightness = getWindow().getAttributes().screenBrightness;
			if (mBrightness <= 0.00f)
				mBrightness = 0.50f;
			if (mBrightness < 0.01f)
				mBrightness = 0.01f;
		}

		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		// E.g. base 0.5 with percent 0.3 gives 0.8; percent 0.7 would give 1.2 and is clamped to
		// 1.0, and the floor is 0.01.
		lpa.screenBrightness = mBrightness + percent;
		if (lpa.screenBrightness > 1.0f)
			lpa.screenBrightness = 1.0f;
		else if (lpa.screenBrightness < 0.01f)
			lpa.screenBrightness = 0.01f;
		getWindow().setAttributes(lpa);
	}

	/**
	 * 滑动监听
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Message 2 runs showOrHide on the handler.
			mHandler.sendEmptyMessage(2);
			return true;
		}

		/**
		 * 双击
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			doubleClick();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// The slide amount is the fraction of display height dragged since the gesture's first
			// touch, positive when moving up: from y 1200 to 720 on a 1920 px display gives 0.25.
			float mOldX = e1.getX(), mOldY = e1.getY();

			int rightEdge = (int) e2.getY();

			Display disp = getWindowManager().getDefaultDisplay();
			int windowWidth = disp.getWidth();
			int windowHeight = disp.getHeight();
			onVolumeSlide((mOldY - rightEdge) / windowHeight);

			// super returns false, so scroll events are not reported as consumed.
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

	}

	/**
	 * Tap-counting state for mTouchListener's own double-click detection, with interval as the 400
	 * ms window.
	 */
	private int count = 0;
	private long firClick = 0L;
	private long secClick = 0L;
	/**
	 * 两次点击时间间隔，单位毫秒
	 */
	private final int interval = 400;
	private boolean isClick = true;
	private boolean isAdjustAudio;

	/**
	 * Handles drags and taps itself; it switches on the unmasked action, so secondary-pointer
	 * events match no case.
	 */
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			float deltaY;
			float deltaX;
			float absDeltaX;
			float absDeltaY;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				mLastMotionX = x;
				mLastMotionY = y;
				startX = (int) x;
				startY = (int) y;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				deltaX = x - mLastMotionX;
				deltaY = y - mLastMotionY;
				absDeltaX = Math.abs(deltaX);
				absDeltaY = Math.abs(deltaY);

				// When both axes pass threshold, the larger one wins; when one passes, that axis
				// is used; otherwise it returns without updating the last position. An axis
				// exactly equal to threshold counts as neither, e.g. |dx| = threshold with |dy| >
				// threshold is ignored.
				if (absDeltaX > threshold && absDeltaY > threshold) {
					if (absDeltaX < absDeltaY) {
						isAdjustAudio = true;
					} else {
						isAdjustAudio = false;
					}
				} else if (absDeltaX < threshold && absDeltaY > threshold) {
					isAdjustAudio = true;
				} else if (absDeltaX > threshold && absDeltaY < threshold) {
					isAdjustAudio = false;
				} else {
					return true;
				}

				// Vertical drags on the left half go to the light methods, on the right half to
				// the volume methods; a positive (downward) deltaY lowers.
				if (isAdjustAudio) {
					if (x < width / 2) {
						if (deltaY > 0) {
							lightDown(absDeltaY);
						} else if (deltaY < 0) {
							lightUp(absDeltaY);
						}
					} else {
						if (deltaY > 0) {
							volumeDown(absDeltaY);
						} else if (deltaY < 0) {
							volumeUp(absDeltaY);
						}
					}
				} else {
					if (deltaX > 0) {
					} else if (deltaX < 0) {
					} else if (deltaX == 0) {
					}
				}
				// The last position advances only after an accepted move, so each step is measured
				// from there.
				mLastMotionX = x;
				mLastMotionY = y;
				break;
			}
			case MotionEvent.ACTION_UP: {
				mLastMotionX = 0;
				mLastMotionY = 0;
				startX = 0;
				// The first tap records its time. A second within 400 ms calls doubleClick and
				// resets, e.g. taps at 0 and 300 ms. A later second tap, e.g. at 500 ms, becomes
				// the new first tap and toggles the controls through message 2.
				if (isClick) {
					count++;
					if (1 == count) {
						firClick = System.currentTimeMillis();
					} else if (2 == count) {
						secClick = System.currentTimeMillis();
						if (secClick - firClick < interval) {
							doubleClick();
							count = 0;
							firClick = 0;
						} else {
							firClick = secClick;
							count = 1;
							mHandler.sendEmptyMessage(2);
						}
						secClick = 0;
					}
				}
				isClick = true;
				break;
			}
			}
			return true;
		}

	};

	/**
	 * Screen lightness read from LightnessController in onCreate.
	 */
	private int orginalLight;// 当期屏幕亮度

	/**
	 * These four receive the absolute vertical step from mTouchListener and log it.
	 */
	private void lightDown(float delatY) {
		LogUtils.e("lightDown+delatY=" + delatY);
	}

	private void lightUp(float delatY) {
		LogUtils.e("lightUp+delatY=" + delatY);
	}

	private void volumeDown(float delatY) {
		LogUtils.e("volumeDown+delatY=" + delatY);
	}

	private void volumeUp(float delatY) {
		LogUtils.e("volumeUp+delatY=" + delatY);
	}

	/**
	 * 设置动画集
	 */
	private void showOrHide() {
		// Portrait works on mTvBack and landscape on mBackIv, with the control bar animating in
		// either. Hiding sets GONE in onAnimationEnd so the leave animation plays while the view
		// is visible; showing sets VISIBLE first so the entry animation can draw.
		if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			// 当前为竖屏
			if (mTvBack.getVisibility() == View.VISIBLE) {
				// 隐藏头部
				mTvBack.clearAnimation();
				Animation animationTop = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top);
				animationTop.setAnimationListener(new AnimationImp() {
					public void onAnimationEnd(Animation animation) {
						super.onAnimationEnd(animation);
						mTvBack.setVisibility(View.GONE);
					}
				});
				mTvBack.startAnimation(animationTop);
				// 隐藏底部
				mVideoPlayControllerLayout.clearAnimation();
				Animation animationBottom = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
				animationBottom.setAnimationListener(new AnimationImp() {
					public void onAnimationEnd(Animation animation) {
						super.onAnimationEnd(animation);
						mVideoPlayControllerLayout.setVisibility(View.GONE);
					}
				});
				mVideoPlayControllerLayout.startAnimation(animationBottom);
			} else {
				// 显示头部
				mTvBack.setVisibility(View.VISIBLE);
				mTvBack.clearAnimation();
				Animation animationTop = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_top);
				mTvBack.startAnimation(animationTop);
				// 显示底部
				mVideoPlayControllerLayout.setVisibility(View.VISIBLE);
				mVideoPlayControllerLayout.clearAnimation();
				Animation animationBottom = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
				mVideoPlayControllerLayout.startAnimation(animationBottom);
			}
		} else {
			// 当前为横屏
			if (mBackIv.getVisibility() == View.VISIBLE) {
				// 隐藏
				mBackIv.clearAnimation();
				Animation animationTop = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top);
				animationTop.setAnimationListener(new AnimationImp() {
					public void onAnimationEnd(Animation animation) {
						super.onAnimationEnd(animation);
						mBackIv.setVisibility(View.GONE);
					}
				});
				mBackIv.startAnimation(animationTop);
				// 隐藏底部
				mVideoPlayControllerLayout.clearAnimation();
				final Animation animationBottom = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
				animationBottom.setAnimationListener(new AnimationImp() {
					public void onAnimationEnd(Animation animation) {
						super.onAnimationEnd(animation);
						mVideoPlayControllerLayout.setVisibility(View.GONE);
					}
				});
				mVideoPlayControllerLayout.startAnimation(animationBottom);
			} else {
				// 显示
				mBackIv.setVisibility(View.VISIBLE);
				mBackIv.clearAnimation();
				Animation animationTop = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_top);
				mBackIv.startAnimation(animationTop);
				// 显示底部
				mVideoPlayControllerLayout.setVisibility(View.VISIBLE);
				mVideoPlayControllerLayout.clearAnimation();
				Animation animationBottom = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
				mVideoPlayControllerLayout.startAnimation(animationBottom);
			}
		}
	}

	/**
	 * No-op listener so that the anonymous subclasses above override only onAnimationEnd.
	 */
	private class AnimationImp implements Animation.AnimationListener {

		public void onAnimationEnd(Animation arg0) {
		}

		public void onAnimationRepeat(Animation arg0) {
		}

		public void onAnimationStart(Animation arg0) {
		}
	}

}
