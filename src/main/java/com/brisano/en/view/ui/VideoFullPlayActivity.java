/*
 * Plays one video in landscape, full screen. The URL comes from the "key-url" extra and playback
 * resumes from the "key-int" position, which is sent back in "key-int" when the screen closes.
 * playVideo sets up the MediaPlayer callbacks. After prepare, message 1 on mHandler runs
 * toUpdateProgress once a second to refresh the time label and the seek bar, which both work in
 * percent of the duration. A tap on the video toggles the controls, which hide again after
 * HIDE_TIME through hideRunnable. A drag past the threshold seeks when horizontal and changes
 * brightness or volume when vertical. A volume receiver, registered in onResume and removed in
 * onStop, keeps the mute icon in step with the music stream volume.
 */
package com.brisano.en.view.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.base.BaseActivity;
import com.brisano.en.utils.DensityUtil;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.TimeFormatHelper;
import com.brisano.en.widget.loadview.AppProgressBar;
import com.brisano.en.widget.view.FullScreenVideoView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoFullPlayActivity extends BaseActivity implements View.OnClickListener {
    private FullScreenVideoView mVideoView;
    private AppProgressBar mProgressBar;    //加载进度条
    private LinearLayout mVideoPlayControllerLayout;    //播放控制器布局
    private ImageView mBackIv;   //返回
    private ImageView mPlayOrPauseIv;   //播放暂停按钮
    private SeekBar mSeekBar;   //滚动条
    private TextView mPlayTimeTv;   //当前时间
    private TextView mAllTimeTv;    //总时间
    private ImageView mVoiceOpenIv;  //音量开关按钮

    private String videoUrl;
    /**
     * Cleared on ACTION_UP when the finger ended more than threshold away from its down point. It
     * is set back to true after every up, so each gesture starts out as a click.
     */
    private boolean isClick = true; //是否为点击事件
    /**
     * Set true in onPrepared. toUpdateProgress keeps rescheduling itself only while this is true.
     */
    private boolean isPlaying = false;    //是否正在播放
    private AudioManager mAudioManager;
    /**
     * Position of the previous handled touch event. Each move applies only the distance since this
     * point, so a long drag acts in small steps.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Down point of the current gesture, compared on ACTION_UP to tell a tap from a drag.
     */
    private int startX;
    private int startY;
    /**
     * Screen size in px used to scale drags. onConfigurationChanged reassigns these from
     * DensityUtil, with the two values swapped in landscape.
     */
    private float width;
    private float height;
    /**
     * 18dp converted to px. A move that passes it on neither axis is ignored.
     */
    private int threshold;
    /**
     * Brightness read in onCreate and written back in onPause, so gesture changes end when the
     * screen is left.
     */
    private int orginalLight;    //原始亮度
    private static final int HIDE_TIME = 5 * 1000;
    /**
     * Playback position in ms, not a length. It comes from the intent, is refreshed by
     * toUpdateProgress and onError, and is sought to after each prepare when nonzero.
     */
    private int currentDuration;    //当前时长
    /**
     * Last nonzero music volume, restored when the mute button unmutes.
     */
    private int currentVolume;      //当前音量
    /**
     * Allows one reload after an error. onPrepared clears it, so the next error may reload again.
     */
    private boolean isErrorReloaded;
    /**
     * Toggles the controls. It is only posted while they are shown, so running it hides them.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            showOrHide();
        }
    };
    /**
     * Message 1 is the progress tick and message 2 toggles the controls.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    toUpdateProgress();
                    break;
                case 2:
                    showOrHide();
                    break;
            }
        }
    };
    MyVolumeReceiver mVolumeReceiver; //系统音量广播

    @Override
    protected int getStatusBarType() {
        return 0;
    }

    @Override
    protected Fragment getFragment() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置为横屏界面
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Keeps a nonzero volume set elsewhere while this screen was away, so unmuting restores
        // it. The icon follows the current volume, including 0.
        int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (streamVolume != 0) {
            currentVolume = streamVolume;
        }
        mVoiceOpenIv.setImageResource(streamVolume == 0 ? R.drawable.icon_voice_off : R.drawable.icon_voice_on);
        // Registered on resume unless already registered, and paired with the unregister in onStop.
        myRegisterReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Nulling the field lets myRegisterReceiver create and register a new receiver on the next
        // resume.
        unregisterReceiver(mVolumeReceiver);
        mVolumeReceiver = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        //恢复原始亮度
        LightnessController.setLightness(this, orginalLight);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_full_play);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        width = DensityUtil.getWidthInPx(this);
        height = DensityUtil.getHeightInPx(this);
        // For example, at a density of 2.0 this gives 36 px.
        threshold = DensityUtil.dip2px(this, 18);
        orginalLight = LightnessController.getLightness(this);
        if (getIntent() != null) {
            videoUrl = getIntent().getStringExtra("key-url");
            // A default of 0 means start from the beginning, since onPrepared skips the seek when
            // currentDuration is 0.
            currentDuration = getIntent().getIntExtra("key-int", 0);
        }
        initView();
        playVideo();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the orientation from the resources, not from newConfig, before calling super.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            height = DensityUtil.getWidthInPx(this);
            width = DensityUtil.getHeightInPx(this);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = DensityUtil.getWidthInPx(this);
            height = DensityUtil.getHeightInPx(this);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishPlay so the caller also gets the position on back.
        finishPlay();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishPlay();
                break;
            case R.id.iv_play_pause:
                // When restarting, any pending tick is removed before a new one is sent, so only
                // one progress loop runs.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mPlayOrPauseIv.setImageResource(R.drawable.icon_play_start);
                } else {
                    mVideoView.start();
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessage(1);
                    mPlayOrPauseIv.setImageResource(R.drawable.icon_play_stop);
                }
                break;
            case R.id.iv_voice_open:
                // Mute saves the current volume and sets 0; unmute restores the saved one. For
                // example, at volume 7 the first tap saves 7 and sets 0, and the next tap sets 7
                // again.
                if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
                    currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    mVoiceOpenIv.setImageResource(R.drawable.icon_voice_off);
                } else {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                    mVoiceOpenIv.setImageResource(R.drawable.icon_voice_on);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(0);
        // Clears the pending hideRunnable and progress ticks so none run after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mVideoView = null;
    }

    private void initView() {
        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mVideoView = (FullScreenVideoView) findViewById(R.id.videoview);
        mProgressBar = (AppProgressBar) findViewById(R.id.cst_video_progressbar);
        mVideoPlayControllerLayout = (LinearLayout) findViewById(R.id.layout_play_controller);
        mPlayOrPauseIv = (ImageView) findViewById(R.id.iv_play_pause);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        mPlayTimeTv = (TextView) findViewById(R.id.tv_play_time);
        mAllTimeTv = (TextView) findViewById(R.id.tv_all_time);
        mVoiceOpenIv = (ImageView) findViewById(R.id.iv_voice_open);

        // Hidden until playVideo shows it while the video prepares.
        mProgressBar.setInnerVisibility(View.GONE);
        mBackIv.setOnClickListener(this);
        mPlayOrPauseIv.setOnClickListener(this);
        mVoiceOpenIv.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
    }

    /**
     * The back button's visibility decides the direction, and the controller layout follows it.
     * Hiding plays exit animations and sets GONE only when they end. Showing sets VISIBLE first so
     * the entry animations can be seen, then schedules the auto-hide.
     */
    private void showOrHide() {
        if (mBackIv.getVisibility() == View.VISIBLE) {
            // Cancels a pending auto-hide so it cannot fire after this manual hide and show the
            // controls again.
            mHandler.removeCallbacks(hideRunnable);
            mBackIv.clearAnimation();
            Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top);
            outAnimation.setAnimationListener(new AnimationImp() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mBackIv.setVisibility(View.GONE);
                }
            });
            mBackIv.startAnimation(outAnimation);
            mVideoPlayControllerLayout.clearAnimation();
            Animation outAnimation1 = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
            outAnimation1.setAnimationListener(new AnimationImp() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mVideoPlayControllerLayout.setVisibility(View.GONE);
                }
            });
            mVideoPlayControllerLayout.startAnimation(outAnimation1);
        } else {
            mBackIv.setVisibility(View.VISIBLE);
            mBackIv.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_top);
            mBackIv.startAnimation(animation);
            mVideoPlayControllerLayout.setVisibility(View.VISIBLE);
            mVideoPlayControllerLayout.clearAnimation();
            Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
            mVideoPlayControllerLayout.startAnimation(animation1);
            // Removing first means repeated shows leave exactly one pending hide, counted from the
            // latest show.
            mHandler.removeCallbacks(hideRunnable);
            mHandler.postDelayed(hideRunnable, HIDE_TIME);
        }
    }

    /**
     * Also called again from onError to reload the same URL. The listeners are set again each
     * time.
     */
    private void playVideo() {
        mProgressBar.setInnerVisibility(View.VISIBLE);
        mVideoView.setVideoPath(videoUrl);
        mVideoView.requestFocus();
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                mProgressBar.setInnerVisibility(View.GONE);
                mAllTimeTv.setText(TimeFormatHelper.formatDuration(mVideoView.getDuration()));
                // A maximum of 100 makes progress a percentage, the same unit as the buffering
                // percent used as secondary progress.
                mSeekBar.setMax(100);
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        LogUtils.d("SW -- > onBufferingUpdate " + isPlaying + ", max = 100");
                        LogUtils.d("SW -- > onBufferingUpdate " + isPlaying + ", percent = " + percent);
                        mSeekBar.setSecondaryProgress(percent);
                    }
                });
                mVideoView.setVideoWidth(mp.getVideoWidth());
                mVideoView.setVideoHeight(mp.getVideoHeight());
                mVideoView.start();
                // Resumes from the saved position. For example, 30000 ms into a 120000 ms video
                // sets the progress to 30000*100/120000 = 25.
                if (currentDuration != 0) {
                    mVideoView.seekTo(currentDuration);
                    mPlayTimeTv.setText(TimeFormatHelper.formatDuration(currentDuration));
                    mSeekBar.setProgress(currentDuration * 100 / mVideoView.getDuration());
                }
                isPlaying = true;
                isErrorReloaded = false;
                // Starts the once-a-second progress loop.
                mHandler.sendEmptyMessage(1);
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops the ticks and resets the time label and bar to the start.
                mHandler.removeMessages(1);
                mPlayOrPauseIv.setImageResource(R.drawable.icon_play_start);
                mPlayTimeTv.setText("00:00");
                mSeekBar.setProgress(0);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Hides the loading bar shown for this prepare.
                mProgressBar.setInnerVisibility(View.GONE);
                // Saves the position and prepares the same URL again, once until a prepare
                // succeeds. The prepared listener then seeks back to currentDuration. Returning
                // true marks the error handled, so the completion listener is not called for it.
                currentDuration = mp.getCurrentPosition();
                // Pauses at the failed position before a reload is tried.
                mVideoView.pause();
                if (!isErrorReloaded) {
                    isErrorReloaded = true;
                    playVideo();
                }
                return true;
            }
        });
        mVideoView.setOnTouchListener(mTouchListener);
    }

    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float currentMotionX = event.getX();
            float currentMotionY = event.getY();
            boolean isPan = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastMotionX = currentMotionX;
                    mLastMotionY = currentMotionY;
                    startX = (int) currentMotionX;
                    startY = (int) currentMotionY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = currentMotionX - mLastMotionX;
                    float dy = currentMotionY - mLastMotionY;
                    float absDx = Math.abs(dx);
                    float absDy = Math.abs(dy);
                    // Picks the drag axis. If both axes pass the threshold, the larger one wins;
                    // for example, dx 30 and dy 50 with threshold 27 is vertical. If only one
                    // passes, that axis is used.
                    if (absDx > threshold && absDy > threshold) {
                        isPan = absDx < absDy;
                    } else if (absDx < threshold && absDy > threshold) {
                        isPan = true;
                    } else if (absDx > threshold && absDy < threshold) {
                        isPan = false;
                    } else {
                        // Neither axis passed the threshold (a value equal to it counts as not
                        // passing). The last point is not updated, so small moves add up until one
                        // axis passes.
                        return true;
                    }
                    if (isPan) {
                        // On the left half, dragging down lowers brightness and dragging up raises
                        // it. The right half goes to the volume methods.
                        if (currentMotionX < width / 2) {    //左侧改变亮度
                            if (dy > 0) {
                                lightDown(absDy);
                            } else if (dy < 0) {
                                lightUp(absDy);
                            }
                        } else {   //右侧改变声音
                            if (dy > 0) { //下滑声音减小
                                volumeDown(absDy);
                            } else if (dy < 0) { //上滑变大
                                volumeUp(absDy);
                            }
                        }
                    } else {
                        if (dx > 0) {   //快进
                            forward(absDx);
                        } else if (dx < 0) {    //快退
                            backward(absDx);
                        }
                    }
                    // Updated only after a step is applied, so the next move measures from here.
                    mLastMotionX = currentMotionX;
                    mLastMotionY = currentMotionY;
                    break;
                case MotionEvent.ACTION_UP:
                    // Measured from the down point rather than the last point, so a drag that ends
                    // near its start still counts as a tap.
                    if (Math.abs(currentMotionX - startX) > threshold || Math.abs(currentMotionY - startY) > threshold) { //可拖动
                        isClick = false;
                    }
                    // The tap has been decided, so the gesture points are reset; startY is left as
                    // is and is overwritten on the next ACTION_DOWN.
                    mLastMotionX = 0;
                    mLastMotionY = 0;
                    startX = 0;
                    if (isClick) {
                        showOrHide();
                    }
                    isClick = true;
                    break;
            }
            return true;
        }
    };

    private void forward(float absDx) {
        // A drag across the whole width seeks by the whole duration. For example, 96 px on a 1920
        // px width with a 600000 ms video seeks 30000 ms ahead.
        int selectMs = mVideoView.getCurrentPosition() + (int) (absDx / width * mVideoView.getDuration());
        mVideoView.seekTo(selectMs);
        mSeekBar.setProgress(selectMs * 100 / mVideoView.getDuration());
        mPlayTimeTv.setText(formatTime(selectMs));
    }

    private void backward(float absDx) {
        // Same scale as forward, subtracted. The result can be below 0; formatTime shows such a
        // label as 0.
        int selectMs = mVideoView.getCurrentPosition() - (int) (absDx / width * mVideoView.getDuration());
        mVideoView.seekTo(selectMs);
        mSeekBar.setProgress(selectMs * 100 / mVideoView.getDuration());
        mPlayTimeTv.setText(formatTime(selectMs));
    }

    private void volumeDown(float absDy) {

    }

    private void volumeUp(float absDy) {

    }

    private void lightDown(float absDx) {
        int currentLight = LightnessController.getLightness(this);
        // A drag over the full height changes brightness by 3*255 = 765. For example, 108 px on a
        // 1080 px height subtracts 76.
        int selectLight = currentLight - ((int) ((absDx / height) * 255 * 3));
        LightnessController.setLightness(this, selectLight);
    }

    private void lightUp(float absDx) {
        int currentLight = LightnessController.getLightness(this);
        // Same scale as lightDown, added.
        int selectLight = currentLight + ((int) ((absDx / height) * 255 * 3));
        LightnessController.setLightness(this, selectLight);
    }

    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek. Progress set by code from ticks or gestures must not seek
            // again.
            if (fromUser) {
                // For example, 40 on a 600000 ms video seeks to 240000 ms.
                int seekPosition = mVideoView.getDuration() * progress / 100;
                mVideoView.seekTo(seekPosition);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Holds the controls open while the thumb is dragged and restarts the 5 s hide on
            // release.
            mHandler.removeCallbacks(hideRunnable);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mHandler.postDelayed(hideRunnable, HIDE_TIME);
        }
    };

    /**
     * Only positions above 0 are copied, so a 0 read before playback starts does not overwrite the
     * saved currentDuration. It reschedules itself every 1000 ms while the view exists and
     * isPlaying is true.
     */
    private void toUpdateProgress() {
        if (mVideoView != null && isPlaying) {
            if (mVideoView.getCurrentPosition() > 0) {
                int currentPosition = mVideoView.getCurrentPosition();
                if (currentPosition > 0) {
                    currentDuration = currentPosition;
                    mPlayTimeTv.setText(TimeFormatHelper.formatDuration(currentPosition));
                    mSeekBar.setProgress(currentPosition * 100 / mVideoView.getDuration());
                }
            }
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Formats drag-seek labels as a duration, the same way as the other time labels.
     */
    @SuppressLint("SimpleDateFormat")
    private String formatTime(long time) {
        // Negative times from backward are shown as 0.
        return TimeFormatHelper.formatDuration((int) Math.max(0, time));
    }

    /**
     * Listener with empty callbacks, so the hide animations override only onAnimationEnd.
     */
    private class AnimationImp implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }
    }

    private class MyVolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the action added to the filter in myRegisterReceiver. Only the icon is
            // updated; currentVolume is not.
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mVoiceOpenIv.setImageResource(streamVolume == 0 ? R.drawable.icon_voice_off : R.drawable.icon_voice_on);
            }
        }
    }

    /**
     * 注册音量
     */
    private void myRegisterReceiver() {
        // Skips registration when a receiver is already registered, so a resume without a stop
        // between does not register twice.
        if (mVolumeReceiver != null) {
            return;
        }
        mVolumeReceiver = new MyVolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(mVolumeReceiver, filter);
    }

    private void finishPlay() {
        Intent intent = new Intent();
        // Uses the same "key-int" key the caller used to pass the start position, so the caller
        // can resume from here.
        intent.putExtra("key-int", mVideoView.getCurrentPosition());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
