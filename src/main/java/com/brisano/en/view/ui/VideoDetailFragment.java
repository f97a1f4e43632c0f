/*
 * Shows the detail screen for one video. onCreate reads the launch bundle and the audio limits,
 * initView binds the views and draws a first privacy badge from the bundle, and every onResume
 * asks DycVideoPrasenter for fresh info, which getVideoInfoCallBack passes to showViewInfo. When
 * type is 1, the URL plays in a FullScreenVideoView; mHandler refreshes its seek bar and clock
 * once a second while isPlaying is true, and currentPosition keeps the playback point across
 * pause, error and re-prepare. Other positive types show a cover image instead. Button taps route
 * through onClick to the two presenters, whose callbacks update the counts or the badge, or close
 * the screen; a touch overlay turns double taps, vertical drags and single taps into orientation,
 * volume and controller changes.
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
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.bean.ShareVideoBean;
import com.brisano.en.bean.VideoInfoBean;
import com.brisano.en.model.IUserCenterVideoView;
import com.brisano.en.model.listener.ActionResultListener;
import com.brisano.en.model.listener.SimpleListener;
import com.brisano.en.net.env.Constant;
import com.brisano.en.plugin.umeng.YouMengManager;
import com.brisano.en.presenter.DycVideoPrasenter;
import com.brisano.en.presenter.UserCenterVideoPresenter;
import com.brisano.en.utils.DensityUtil;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.NumberConvertUtil;
import com.brisano.en.utils.StateBarTranslucentUtils;
import com.brisano.en.utils.SystemBarTintManager;
import com.brisano.en.utils.TimeFormatHelper;
import com.brisano.en.view.IDycVideoView;
import com.brisano.en.widget.dialog.DialogUtil;
import com.brisano.en.widget.dialog.MyDialog;
import com.brisano.en.widget.loadview.AppProgressBar;
import com.brisano.en.widget.toast.SWToast;
import com.brisano.en.widget.view.FullScreenVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频详情
 */

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class VideoDetailFragment extends BaseFragment implements IDycVideoView, IUserCenterVideoView, View.OnClickListener {

    /**
     * Overlay shown while a vertical drag changes the volume; endGesture schedules message 3 on
     * mHandler, which hides it 500 ms later.
     */
    private View mVolumeBrightnessLayout;
    private ImageView mOperationBg;
    private ProgressBar mVoiceBar;
    private RelativeLayout mRlCotant;
    private TextView mTitleTv;
    private ImageView mIvPrivate;
    private ImageView mCommentIv;
    private CircleImageView mUserIconIv;
    private ImageView mCoverIv;
    private ImageView mClickMoreIv;
    private AppProgressBar mProgressBar;
    private FrameLayout mLayoutLoading;
    private FullScreenVideoView mVideoView;
    private LinearLayout mVideoPlayControllerLayout;

    private ImageView mPlayOrPauseIv;
    private SeekBar mSeekBar;
    private TextView mPlayTimeTv, mAllTimeTv;
    private ImageView mVoiceOpenIv;
    private View mTouchView;
    /**
     * Last non-zero media volume. The mute button restores this value, and initView uses it to set
     * the first position of the volume bar.
     */
    private int currentVolume;
    private LinearLayout mRightLl;
    private ImageView mVideoPraiseIv;
    private ImageView mVideoShareIv;
    private TextView mVideoPraiseTv;
    private TextView mVideoPlayCountTv;
    private TextView mVideoFullTipTv;
    private TextView mNameTv;
    private ImageView mBackIv;


    /**
     * Stays -1 if no bundle is present. 1 selects the playable video layout; any other positive
     * value shows the cover image. Zero or negative leaves the layout defaults, and then the back
     * button does nothing.
     */
    private int type = -1;
    /**
     * Playback point in milliseconds. pause, the error listener and seek-bar drags store it,
     * onPrepared seeks back to it, and completion resets it to 0.
     */
    private int currentPosition;
    /**
     * Keeps the once-a-second progress loop in toUpdateProgress running; once false, the loop
     * stops rescheduling itself.
     */
    private boolean isPlaying = false;
    /**
     * Allows only one automatic reload after a playback error; onPrepared clears it again.
     */
    private boolean isErrorReloaded;
    private DycVideoPrasenter<VideoDetailFragment> mVideoPrasenter;
    private String mVideoId;
    private VideoInfoBean mVideoInfoBean;
    private UserCenterVideoPresenter mPresenter;
    /**
     * Chooses between the owner menu (move privacy or delete) and the block/report menu, and the
     * icon of the more button.
     */
    private boolean isUser;
    /**
     * Current privacy value. With initSecret 3 the value 3 means Moments; in the two-state case 1
     * means private.
     */
    private int isSecret;
    private MyDialog mReportDialog;
    private MyDialog mMoveVideoDialog;
    private MyDialog mBlockDialog;
    /**
     * True when the video's shieldType is 2; the dialog uses it to choose between the block and
     * unblock label and request.
     */
    private boolean isBlockVideo;
    private boolean isBlockUser;
    private int reportIsSuccess;
    /**
     * 3 means the video can be in one of three privacy states; any other value means two states.
     */
    private int initSecret;

    /**
     * Builds a centred one-button dialog with the report-complete title, content and confirm text;
     * the button only dismisses it.
     */
    private void showReportSuccessDialog() {
        MyDialog mReportSuccessiDalog = new MyDialog(getContext());
        View mReportSuccessView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_center_no_updata_layout, null);
        TextView mReportTv = (TextView) mReportSuccessView.findViewById(R.id.tv_sure);
        TextView mTitleTv = (TextView) mReportSuccessView.findViewById(R.id.tv_content_dialog);
        TextView mSolveTv = (TextView) mReportSuccessView.findViewById(R.id.tv_content_slove);
        mTitleTv.setText(getStringByRes(R.string.user_other_report_complete_title));
        mReportTv.setText(getStringByRes(R.string.user_other_report_success_gotit));
        mSolveTv.setText(getStringByRes(R.string.user_other_report_complete_content));
        mReportTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mReportSuccessiDalog.dismiss();
            }
        });
        mReportSuccessiDalog.showCenterPadding(mReportSuccessView);
    }

    /**
     * A null argument closes the fragment. Otherwise this fills the author, the counts and the
     * like icon; for a positive type it plays the URL or loads the cover, depending on the video's
     * own type; it then recomputes the block flags and redraws the privacy badge from the server
     * values.
     */
    private void showViewInfo(VideoInfoBean videoInfo) {
        if (videoInfo == null) {
            finishFragment();
            return;
        }
        if (!TextUtils.isEmpty(videoInfo.getHeadPic())) {
            LoadImgUtils.loadCircleImageWithGilde(getContext(), mUserIconIv, videoInfo.getHeadPic(), 0);
        }
        if (!TextUtils.isEmpty(videoInfo.getNickname())) {
            mNameTv.setText(videoInfo.getNickname());
        }
        setCenter(videoInfo.getTitle());
        // getSimpleCount abbreviates large like counts, e.g. 12345 shows as 1.23W.
        mVideoPraiseTv.setText(getSimpleCount(videoInfo.getLikeSum()));
        // This counter is filled from getCommentSum through numberToMillion.
        mVideoPlayCountTv.setText(NumberConvertUtil.numberToMillion(videoInfo.getCommentSum()));
        mVideoPraiseIv.setImageResource(videoInfo.isLikeFlag() ? R.drawable.icon_video_preised : R.drawable.icon_video_unpreise);
        // The video's own type from the server chooses playback or cover here, not the launch
        // type, so the view follows the loaded data.
        if (type > 0) {
            if (videoInfo.getType() == 1) {
                mCoverIv.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                mVideoPlayControllerLayout.setVisibility(View.VISIBLE);
                // Saved so that onResume and the error listener can reload the same source without
                // waiting for the info again.
                playUrl = videoInfo.getVideoUrl();
                playVideo(playUrl);
            } else {
                mCoverIv.setVisibility(View.VISIBLE);
                mVideoView.setVisibility(View.GONE);
                mLayoutLoading.setVisibility(View.VISIBLE);
                mVideoPlayControllerLayout.setVisibility(View.GONE);
                // The loading overlay stays up until the thumbnail (0.1 size factor) loads; on
                // failure it is left visible.
                LoadImgUtils.loadImageWithGildeThumbnail2(getContext(), mCoverIv, videoInfo.getVideoUrl(), 0.1f, new SimpleListener() {
                    @Override
                    public void onFail() {
                    }

                    @Override
                    public void onSuccess(Object o) {
                        mLayoutLoading.setVisibility(View.GONE);
                    }
                });
            }
        }
        // Refreshed on each info load, so the labels and requests of the block dialog match the
        // server state.
        isBlockVideo = videoInfo.getShieldType() == 2;
        isBlockUser = videoInfo.getShieldType2() == 2;
        isSecret = videoInfo.getIsSecret();
        initSecret = videoInfo.getInitSecret();
        // Examples: initSecret 3 and isSecret 3 shows the Moments icon; initSecret 3 and isSecret
        // 1 shows the private icon; initSecret 0 and isSecret 0 hides the badge.
        if (initSecret == 3) {//视频是三种状态，私有 Moments 公共
            if (isSecret == 3) {
                mIvPrivate.setImageResource(R.drawable.icon_myvideo_moments2);
            } else {
                mIvPrivate.setImageResource(R.drawable.icon_myvideo_private);
            }
            mIvPrivate.setVisibility(View.VISIBLE);
        } else {//视频是两种状态，私有 公共
            mIvPrivate.setImageResource(R.drawable.icon_myvideo_private);
            mIvPrivate.setVisibility(isSecret == 1 ? View.VISIBLE : View.GONE);
        }
        if (!TextUtils.isEmpty(videoInfo.getTitle())) {
            mTitleTv.setText(videoInfo.getTitle());
        }
    }


    @Override
    protected boolean HideNavigationBar() {
        return true;
    }

    /**
     * Status 1 means the delete succeeded. The activity result carries key-int 15 and the deleted
     * video's id under key-id, and then every screen of this flow is closed.
     */
    @Override
    public void deleteVideoCallBack(int status) {
        if (status == 1) {
            Intent data = new Intent();
            data.putExtra("key-int", 15);
            data.putExtra("key-id", mVideoInfoBean.getId());
            getActivity().setResult(Activity.RESULT_OK, data);
            finishAll();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_detail;
    }

    /**
     * A null result is stored but not shown, so the onClick handlers that need the bean return
     * early until a later load succeeds.
     */
    @Override
    public void getVideoInfoCallBack(VideoInfoBean videoInfo) {
        mVideoInfoBean = videoInfo;
        if (mVideoInfoBean != null) {
            showViewInfo(mVideoInfoBean);
        }

    }

    @Override
    public void initToolBar() {
        setLeft(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishFragment();
            }
        });
        setToolBarBg(getResources().getColor(R.color.color_top_bar));
    }

    /**
     * Screen size in pixels, taken in onCreate.
     */
    private float width, height;
    private GestureDetector mGestureDetector;
    private AudioManager mAudioManager;
    private int mMaxVolume;


    /**
     * Binds all views and listeners. It draws the privacy badge from the bundle values so the
     * badge is right before the network answers, sets the visibility of the player or the cover by
     * type, and hands the touch overlay to the gesture detector.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mGestureDetector = new GestureDetector(new MyGestureListener());
        mOperationBg = (ImageView) findViewById(R.id.operation_bg);
        mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
        mVoiceBar = (ProgressBar) findViewById(R.id.voice_progressBar);
        mCommentIv = (ImageView) findViewById(R.id.iv_comment_video);
        mUserIconIv = (CircleImageView) findViewById(R.id.iv_user_icon);
        mClickMoreIv = (ImageView) findViewById(R.id.btn_click_more);
        mCoverIv = (ImageView) findViewById(R.id.iv_cover);
        mVideoView = (FullScreenVideoView) findViewById(R.id.video_view);
        mProgressBar = (AppProgressBar) findViewById(R.id.cst_video_progressbar);
        mLayoutLoading = (FrameLayout) findViewById(R.id.layoutLoading);
        mVideoPlayControllerLayout = (LinearLayout) findViewById(R.id.layout_play_controller);
        mPlayOrPauseIv = (ImageView) findViewById(R.id.iv_play_pause);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        mPlayTimeTv = (TextView) findViewById(R.id.tv_play_time);
        mAllTimeTv = (TextView) findViewById(R.id.tv_all_time);
        mVoiceOpenIv = (ImageView) findViewById(R.id.iv_voice_open);
        mTouchView = findViewById(R.id.view_touch);

        mIvPrivate = (ImageView) findViewById(R.id.iv_private);
        mRlCotant = (RelativeLayout) findViewById(R.id.rl_cotant);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        // Same badge rule as showViewInfo, applied to the values read from the bundle in onCreate.
        if (initSecret == 3) {//视频是三种状态，私有 Moments 公共
            if (isSecret == 3) {

                mIvPrivate.setImageResource(R.drawable.icon_myvideo_moments2);
            } else {
                mIvPrivate.setImageResource(R.drawable.icon_myvideo_private);
            }
            mIvPrivate.setVisibility(View.VISIBLE);
        } else {//视频是两种状态，私有 公共
            mIvPrivate.setImageResource(R.drawable.icon_myvideo_private);
            mIvPrivate.setVisibility(isSecret == 1 ? View.VISIBLE : View.GONE);
        }
        mRightLl = (LinearLayout) findViewById(R.id.ll_video_play_right);
        mVideoPraiseIv = (ImageView) findViewById(R.id.iv_video_praise);
        mVideoPraiseTv = (TextView) findViewById(R.id.tv_praise_count);
        mVideoPlayCountTv = (TextView) findViewById(R.id.tv_play_count);
        mVideoShareIv = (ImageView) findViewById(R.id.iv_video_share);
        mVideoFullTipTv = (TextView) findViewById(R.id.tv_video_tips);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mBackIv = (ImageView) findViewById(R.id.iv_back);

        mProgressBar.setInnerVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.GONE);
        mClickMoreIv.setOnClickListener(this);
        mPlayOrPauseIv.setOnClickListener(this);
        mVideoPraiseIv.setOnClickListener(this);
        mVideoShareIv.setOnClickListener(this);
        mVoiceOpenIv.setOnClickListener(this);
        mUserIconIv.setOnClickListener(this);
        mCommentIv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        // Owners get the more icon, which opens the privacy/delete menu; other viewers get the
        // report icon.
        mClickMoreIv.setImageResource(isUser ? R.drawable.icon_live_more : R.drawable.icon_video_report);
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        // Percent of the maximum with integer division, e.g. volume 7 of 15 gives 700 / 15 = 46.
        mVoiceBar.setProgress(currentVolume * 100 / mMaxVolume);

        //播放全屏引导停留2秒后消失
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mVideoFullTipTv.setVisibility(View.GONE);
            }
        }, 2000);

        // Types 0 and below skip this block, so the views keep their XML visibility.
        if (type > 0) {
            if (type == 1) {
                mVideoFullTipTv.setVisibility(View.VISIBLE);
                mVideoPlayControllerLayout.setVisibility(View.VISIBLE);
                mVideoView.setVisibility(View.VISIBLE);
                mCoverIv.setVisibility(View.GONE);
            } else {
                mVideoFullTipTv.setVisibility(View.GONE);
                mVideoPlayControllerLayout.setVisibility(View.GONE);
                mVideoView.setVisibility(View.GONE);
                mCoverIv.setVisibility(View.VISIBLE);
            }
        }
        // 手势交给 GestureDetector，抬起时结束手势
        mTouchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mGestureDetector.onTouchEvent(event))
                    return true;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        endGesture();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Returns the privacy value the video will switch to, matching what moveVideoCallBack stores
     * on success: three-state 3 becomes 1 and anything else becomes 3; two-state 1 becomes 0 and
     * anything else becomes 1.
     */
    @Override
    public int isSecret() {
        if (initSecret == 3) {
            if (isSecret == 3) {
                return 1;
            } else {
                return 3;
            }
        } else {
            if (isSecret == 1) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Registered in onResume and unregistered in onPause, both only for type 1.
     */
    MyVolumeReceiver mVolumeReceiver;

    /**
     * 注册声音广播
     */

    private void myRegisterReceiver() {
        mVolumeReceiver = new MyVolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        getActivity().registerReceiver(mVolumeReceiver, filter);
    }

    /**
     * Only status 1 changes state. The two-state visibility is read from the old isSecret before
     * it flips: old 1 hides the badge and stores 0; anything else shows it and stores 1.
     */
    @Override
    public void moveVideoCallBack(int status) {
        if (status == 1) {
            if (initSecret == 3) {
                if (isSecret == 3) {
                    mIvPrivate.setImageResource(R.drawable.icon_myvideo_private);
                    mIvPrivate.setVisibility(View.VISIBLE);
                    isSecret = 1;
                } else {
                    mIvPrivate.setImageResource(R.drawable.icon_myvideo_moments2);
                    mIvPrivate.setVisibility(View.VISIBLE);
                    isSecret = 3;
                }
            } else {
                mIvPrivate.setImageResource(R.drawable.icon_myvideo_private);
                mIvPrivate.setVisibility(isSecret == 1 ? View.GONE : View.VISIBLE);
                if (isSecret == 1) {
                    isSecret = 0;
                } else {
                    isSecret = 1;
                }
            }
        }

    }


    /**
     * Keeps the mute icon in step when the volume changes outside this screen, e.g. through the
     * hardware keys.
     */
    private class MyVolumeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //音量变化时更新静音图标
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                int currVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 当前的媒体音量
                mVoiceOpenIv.setImageResource(currVolume == 0 ? R.drawable.icon_voice_off : R.drawable.icon_voice_on);
            }
        }
    }


    @Override
    protected boolean needStatusBar() {
        return false;
    }

    @Override
    protected boolean needToolBar() {
        return false;
    }

    /**
     * One handler for every button; it branches on the view id.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // These three actions read mVideoInfoBean, so they do nothing until the info has loaded.
        // Comment needs only mVideoId, and share checks the bean itself.
        if (mVideoInfoBean == null && (i == R.id.iv_user_icon || i == R.id.iv_video_praise || i == R.id.btn_click_more)) {
            return;
        }
        // For type 1 in landscape, back first returns to portrait and restores the right-hand
        // column; a second press leaves. Other positive types leave at once.
        if (i == R.id.iv_back) {
            if (type > 0) {
                if (type == 1) {
                    if (isHorizontalScreen) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        mRightLl.setVisibility(View.VISIBLE);
                        isHorizontalScreen = false;
                    } else {
                        finishAll();
                    }
                } else {
                    finishAll();
                }
            }
        } else if (i == R.id.iv_play_pause) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                isPlaying = false;
                mPlayOrPauseIv.setImageResource(R.drawable.icon_play_start);
            } else {
                mVideoView.start();
                isPlaying = true;
                mPlayOrPauseIv.setImageResource(R.drawable.icon_play_stop);
                mHandler.sendEmptyMessage(1);
            }
        } else if (i == R.id.iv_voice_open) {
            int currVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 当前的媒体音量
            if (currVolume != 0) {
                currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                mVoiceOpenIv.setImageResource(R.drawable.icon_voice_off);
            } else {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                mVoiceOpenIv.setImageResource(R.drawable.icon_voice_on);

            }
        } else if (i == R.id.iv_user_icon) {
            if (!mVideoInfoBean.getUserId().equals(Constant.userId)) {
                JumpUtils.toOtherUserCenterActivity(getActivity(), mVideoInfoBean.getUserId());
            }
        } else if (i == R.id.iv_comment_video) {
            JumpUtils.toVideoCommentListActivity(getActivity(), mVideoId);
        } else if (i == R.id.iv_video_praise) {//点赞
            Map<String, String> actionParams = new HashMap<>();//事件参数
            actionParams.put("action_name", mVideoInfoBean.isLikeFlag() ? "cancel" : "praise");
            YouMengManager.onEvent(getActivity(), "video_praise", actionParams);
            YouMengManager.onEvent("video_praise");
            mVideoPrasenter.praiseVideo(getContext(), mVideoId, mVideoInfoBean.isLikeFlag() ? 2 : 1);
        } else if (i == R.id.iv_video_share) {
            if (mVideoInfoBean != null && !TextUtils.isEmpty(mVideoInfoBean.getId())) {
                mVideoPrasenter.showShareDialog(getContext(), new ShareVideoBean(mVideoInfoBean.getId(), mVideoInfoBean.getCover(), mVideoInfoBean.getUserId(), mVideoInfoBean.getNickname(), mVideoInfoBean.getType()));
            }
        } else if (i == R.id.btn_click_more) {
            if (isUser) {
                mMoveVideoDialog = new MyDialog(getContext());
                View mPrivateView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_video_public_private, null);
                TextView mPrivateTv = (TextView) mPrivateView.findViewById(R.id.tv_marketing);
                TextView mDeleteTv = (TextView) mPrivateView.findViewById(R.id.tv_violence);
                TextView mCancelTv = (TextView) mPrivateView.findViewById(R.id.tv_cancel);
                // The label names the state the move will switch to, the same mapping isSecret()
                // returns.
                if (initSecret == 3) {//视频是三种状态
                    if (isSecret == 3) {
                        mPrivateTv.setText(getStringByRes(R.string.user_privatee));
                    } else {
                        mPrivateTv.setText(getStringByRes(R.string.moments));
                    }
                } else {
                    mPrivateTv.setText(isSecret == 1 ? getStringByRes(R.string.user_publicc) : getStringByRes(R.string.user_privatee));
                }
                mPrivateTv.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        mMoveVideoDialog.dismiss();
                        // The result arrives in moveVideoCallBack, which flips the badge and
                        // isSecret.
                        mPresenter.moveVideo(getContext(), mVideoInfoBean.getId());
                    }
                });
                mDeleteTv.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        mMoveVideoDialog.dismiss();
                        // The result arrives in deleteVideoCallBack, which returns the id and
                        // closes the screen.
                        mPresenter.deleteVideo(getContext(), mVideoInfoBean.getId(), 0);
                    }
                });
                mCancelTv.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        mMoveVideoDialog.dismiss();
                    }
                });
                mMoveVideoDialog.showBottom(mPrivateView);
            } else {
                // In this layout the rows are used in order as block user, block video, report and
                // cancel; the view ids do not match these roles.
                mBlockDialog = new MyDialog(getContext());
                View mReportView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_video_report, null);
                TextView mPersonalTv = (TextView) mReportView.findViewById(R.id.tv_marketing);
                TextView mMarketingTv = (TextView) mReportView.findViewById(R.id.tv_yellow);
                TextView mYellowTv = (TextView) mReportView.findViewById(R.id.tv_violence);
                TextView mViolenceTv = (TextView) mReportView.findViewById(R.id.tv_cancel);
                mPersonalTv.setText(!isBlockUser ? getStringByRes(R.string.user_other_block) : getStringByRes(R.string.user_other_unblock));
                mMarketingTv.setText(!isBlockVideo ? getStringByRes(R.string.user_video_block) : getStringByRes(R.string.user_video_unblock));
                mPersonalTv.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        mBlockDialog.dismiss();
                        // The flag flips only inside the listener, so the next time the sheet
                        // opens its label reflects the last answered request.
                        if (isBlockUser) {
                            mVideoPrasenter.cancelShieldUser(getActivity(), mVideoInfoBean.getUserId(), new ActionResultListener() {
                                @Override
                                public void onActionResult(int status, int requestId, Object result) {
                                    isBlockUser = false;
                                    SWToast.show(getStringByRes(R.string.user_other_report_unblock_success));
                                }
                            });
                        } else {
                            mVideoPrasenter.shieldUser(getActivity(), mVideoInfoBean.getUserId(), new ActionResultListener() {
                                @Override
                                public void onActionResult(int status, int requestId, Object result) {
                                    isBlockUser = true;
                                    SWToast.show(getStringByRes(R.string.user_other_report_block_success));
                                }
                            });
                        }
                    }
                });
                mMarketingTv.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        mBlockDialog.dismiss();
                        // Same toggle pattern as for the user, applied to this video's id.
                        if (isBlockVideo) {
                            mVideoPrasenter.cancelShieldVideo(getActivity(), mVideoInfoBean.getId(), new ActionResultListener() {
                                @Override
                                public void onActionResult(int status, int requestId, Object result) {
                                    isBlockVideo = false;
                                    SWToast.show(getStringByRes(R.string.share_success));
                                }
                            });
                        } else {
                            mVideoPrasenter.shieldVideo(getActivity(), mVideoInfoBean.getId(), new ActionResultListener() {
                                @Override
                                public void onActionResult(int status, int requestId, Object result) {
                                    isBlockVideo = true;
                                    SWToast.show(getStringByRes(R.string.user_video_block_sw));
                                }
                            });
                        }
                    }
                });
                // Opens a second sheet with four report reasons; each reason passes its index, 0
                // to 3, as the report type, together with the author id and the video id.
                mYellowTv.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        mBlockDialog.dismiss();
                        mReportDialog = new MyDialog(getContext());
                        View mReportView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sign_up, null);
                        TextView mTitleTv = (TextView) mReportView.findViewById(R.id.tv_tittle);
                        TextView mPhoneTv = (TextView) mReportView.findViewById(R.id.tv_phone_nub);
                        TextView mFacebookTv = (TextView) mReportView.findViewById(R.id.tv_facebook);
                        TextView mTwitterTv = (TextView) mReportView.findViewById(R.id.tv_twitter);
                        TextView mWeChatTv = (TextView) mReportView.findViewById(R.id.tv_wechat);
                        TextView mCancelTv = (TextView) mReportView.findViewById(R.id.tv_cancel);
                        mTitleTv.setText(getStringByRes(R.string.user_other_report_title));
                        mPhoneTv.setText(getStringByRes(R.string.user_other_report_item1));
                        mFacebookTv.setText(getStringByRes(R.string.user_other_report_item2));
                        mTwitterTv.setText(getStringByRes(R.string.user_other_report_item3));
                        mWeChatTv.setText(getStringByRes(R.string.user_other_report_item4));
                        mPhoneTv.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                mReportDialog.dismiss();
                                JumpUtils.toReportActivity(getActivity(), 0, mVideoInfoBean.getUserId(), mVideoInfoBean.getId());
                            }
                        });
                        mFacebookTv.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                mReportDialog.dismiss();
                                JumpUtils.toReportActivity(getActivity(), 1, mVideoInfoBean.getUserId(), mVideoInfoBean.getId());
                            }
                        });
                        mTwitterTv.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                mReportDialog.dismiss();
                                JumpUtils.toReportActivity(getActivity(), 2, mVideoInfoBean.getUserId(), mVideoInfoBean.getId());
                            }
                        });
                        mWeChatTv.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                mReportDialog.dismiss();
                                JumpUtils.toReportActivity(getActivity(), 3, mVideoInfoBean.getUserId(), mVideoInfoBean.getId());
                            }
                        });
                        mCancelTv.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                mReportDialog.dismiss();
                            }
                        });
                        mReportDialog.showBottom(mReportView);
                    }
                });
                mViolenceTv.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        mBlockDialog.dismiss();
                    }
                });
                mBlockDialog.showBottom(mReportView);
            }

        }

    }

    /**
     * Creates both presenters before any lifecycle callback can use them. It reads the launch
     * bundle (type, video id, owner flag and the two privacy values) and captures the screen size,
     * the tap threshold and the media volume limits.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoPrasenter = new DycVideoPrasenter<>(this);
        mPresenter = new UserCenterVideoPresenter(this);
        // Without a bundle, type stays -1 and mVideoId stays null.
        if (null != this.bundle) {
            type = bundle.getInt("key-int");
            mVideoId = bundle.getString("key-id");
            isUser = bundle.getBoolean("key-boolean");
            isSecret = bundle.getInt("key-ccnumber");
            initSecret = bundle.getInt("key-float");

        }
        width = DensityUtil.getWidthInPx(getActivity());
        height = DensityUtil.getHeightInPx(getActivity());
        // 18 dp converted to pixels; a touch that moves more than this on either axis is no longer
        // counted as a tap.
        threshold = DensityUtil.dip2px(getActivity(), 18);
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 当前的媒体音量
        // Must be set before initView computes the percent of the volume bar, which divides by it.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

    }

    /**
     * Empty until showViewInfo sets it. playVideo ignores an empty URL, so the first onResume
     * starts nothing and playback begins when the info arrives.
     */
    private String playUrl = "";

    /**
     * Clears every pending message so the progress loop and the delayed overlay hide do not run
     * after destruction. The null view makes toUpdateProgress return and pause skip.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(0);
        mHandler.removeCallbacksAndMessages(null);
        mVideoView = null;
    }

    /**
     * Only type 1 registered the receiver and plays video, so only type 1 unregisters and pauses;
     * pause saves the position for the next prepare.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (type == 1) {
            if (null != mVolumeReceiver) {
                getActivity().unregisterReceiver(mVolumeReceiver);
            }
            pause();
        }
    }

    /**
     * Reloads the info on every resume so that counts and flags refresh after returning from other
     * screens. For type 1 it remembers a non-zero volume, sets the mute icon, registers the
     * receiver and re-prepares the saved URL, which resumes from currentPosition.
     */
    @Override
    public void onResume() {
        super.onResume();
        mVideoPrasenter.getVideoInfo(getContext(), mVideoId);
        if (type == 1) {
            int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (streamVolume != 0) {
                currentVolume = streamVolume;
            }
            mVoiceOpenIv.setImageResource(streamVolume == 0 ? R.drawable.icon_voice_off : R.drawable.icon_voice_on);
            myRegisterReceiver();
            playVideo(playUrl);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The position is saved only while the video is playing, so a paused or finished player keeps
     * the value it already had.
     */
    public void pause() {
        if (mVideoView != null && mVideoView.isPlaying()) {
            currentPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
            isPlaying = false;
        }
    }

    /**
     * Applies only to a success for this same video. Examples: liked with likeSum 5 becomes 4 and
     * unliked; not liked with 5 becomes 6 and liked; a liked count of 0 stays 0.
     */
    @Override
    public void praiseVideoCallBack(int status, int code, String videoId) {
        if (status == 1 && mVideoId.equals(videoId)) {
            int likeSum = mVideoInfoBean.getLikeSum();
            if (mVideoInfoBean.isLikeFlag()) {
                if (likeSum > 0) {
                    likeSum--;
                }
            } else {
                likeSum++;
            }
            mVideoInfoBean.setLikeSum(likeSum);
            mVideoInfoBean.setLikeFlag(!mVideoInfoBean.isLikeFlag());
            mVideoPraiseTv.setText(getSimpleCount(mVideoInfoBean.getLikeSum()));
            mVideoPraiseIv.setImageResource(mVideoInfoBean.isLikeFlag() ? R.drawable.icon_video_preised : R.drawable.icon_video_unpreise);
        }
    }

    /**
     * Status 1 shows a done/successfully hint dialog with no action attached.
     */
    @Override
    public void reportVideoCallBack(int status) {
        if (status == 1) {
            DialogUtil.showAppHintDialog(getActivity(), getString(R.string.done), "", getString(R.string.successfully), "", null);
        }
    }

    /**
     * Cleared on ACTION_UP when the finger moved more than threshold, so a drag is not counted as
     * a tap.
     */
    private boolean isClick = true;

    /**
     * Number of taps in the current double-tap window: 0, 1 or 2.
     */
    private int count = 0;
    private long firClick = 0;
    private long secClick = 0;
    /**
     * Two taps less than 400 ms apart count as a double tap.
     */
    private final int interval = 400;

    /**
     * A hand-written tap detector. ACTION_DOWN records the start point, ACTION_UP counts a tap
     * when the finger stayed within threshold, and two taps within interval trigger doubleClick
     * for type 1. Example: taps at 1000 ms and 1300 ms differ by 300 ms, a double; taps at 1000 ms
     * and 1500 ms differ by 500 ms, so the second becomes the new first tap and count returns to
     * 1.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastMotionX = x;
                    mLastMotionY = y;
                    startX = (int) x;
                    startY = (int) y;
                    break;
                case MotionEvent.ACTION_UP:
                    if (Math.abs(x - startX) > threshold || Math.abs(y - startY) > threshold) {
                        isClick = false;
                    }
                    mLastMotionX = 0;
                    mLastMotionY = 0;
                    startX = 0;
                    if (isClick) {
                        count++;
                        if (1 == count) {
                            firClick = System.currentTimeMillis();
                        } else if (2 == count) {
                            secClick = System.currentTimeMillis();
                            if (secClick - firClick < interval) {
                                if (type == 1) {
                                    doubleClick();
                                }
                                count = 0;
                                firClick = 0;
                            } else {
                                firClick = secClick;
                                count = 1;
                            }
                            secClick = 0;
                        }
                    }
                    isClick = true;
                    break;
                // The last point advances only when the move passes threshold on at least one
                // axis; smaller movements keep being measured from the old point.
                case MotionEvent.ACTION_MOVE:
                    float mDeltaX = x - mLastMotionX;
                    float mDeltaY = y - mLastMotionY;
                    float absDeltaX = Math.abs(mDeltaX);
                    float absDeltaY = Math.abs(mDeltaY);
                    if (absDeltaX > threshold && absDeltaY > threshold) {
                        int orientation = absDeltaX < absDeltaY ? -1 : absDeltaX == absDeltaY ? 0 : 1;
                    } else if (!(absDeltaX < threshold && absDeltaY > threshold)
                            && !(absDeltaX > threshold && absDeltaY < threshold)) {
                        // 未超出阈值时不更新起点
                        return true;
                    }
                    mLastMotionX = x;
                    mLastMotionY = y;
                    break;
            }
            return true;
        }

    };

    /**
     * 双击放大以及还原
     */
    private void doubleClick() {
        if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isHorizontalScreen = true;
            mRightLl.setVisibility(View.GONE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mRightLl.setVisibility(View.VISIBLE);
            isHorizontalScreen = false;
        }
    }

    /**
     * Receives the events that the touch overlay forwards to mGestureDetector.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * 双击时 全屏和还原
         */

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (type == 1) {
                doubleClick();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float mOldX = e1.getX(), mOldY = e1.getY();
            int y = (int) e2.getY();
            Display disp = getActivity().getWindowManager().getDefaultDisplay();
            int windowWidth = disp.getWidth();
            int windowHeight = disp.getHeight();
            if (type == 1) {
                onVolumeSlide((mOldY - y) / windowHeight);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        /**
         * 单击视频显示调整进度时间控件
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mHandler.sendEmptyMessage(2);
            return true;
        }
    }

    /**
     * 是否横屏
     */
    private boolean isHorizontalScreen;

    /**
     * Touch-down point in pixels; ACTION_UP compares against it to tell a tap from a drag.
     */
    private int startX;// 点击时的初始位置
    private int startY;
    private float mLastMotionX;
    private float mLastMotionY;

    /**
     * Pixel size of 18 dp, set in onCreate.
     */
    private int threshold;// 判断是否是按下

    /**
     * 手势结束
     */
    private void endGesture() {
        mVolume = -1;
        // 隐藏
        mHandler.removeMessages(3);
        mHandler.sendEmptyMessageDelayed(3, 500);
        LogUtils.e("手势结束");

    }

    private int getScreenOrientation() {
        int orientation = getResources().getConfiguration().orientation;
        return orientation;
    }

    /**
     * 将数字转换为 W / M 的简写
     */

    private String getSimpleCount(int count) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (count < 10000) {
            return count + "";
        } else if (count >= 10000 && count < 1000000) {
            return df.format(count / 10000.0) + "W";
        } else {
            return df.format(count / 1000000.0) + "M";
        }
    }


    /**
     * -1 means no volume drag is in progress; onVolumeSlide stores the base volume here on the
     * first event of a drag.
     */
    private int mVolume = -1;
    /**
     * -1 means the window brightness has not been read yet.
     */
    private float mBrightness = -1f; // 亮度

    /**
     * 滑动改变声音大小
     */
    private void onVolumeSlide(float percent) {
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0)
                mVolume = 0;
            // 显示
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        }
        int index = (int) (percent * mMaxVolume) + mVolume;
        if (index > mMaxVolume)
            index = mMaxVolume;
        else if (index < 0)
            index = 0;
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        LogUtils.e("index=" + index);
        LogUtils.e("mMaxVolume=" + mMaxVolume);
        if (index == 0) {
            mOperationBg.setImageResource(R.drawable.icon_voice_volume_n);
        } else {
            mOperationBg.setImageResource(R.drawable.icon_voice_volume);

        }
        mVoiceBar.setProgress(index * 100 / mMaxVolume);
    }

    /**
     * 滑动改变亮度
     */
    private void onBrightnessSlide(float percent) {
        if (mBrightness < 0) {
            mBrightness = getActivity().getWindow().getAttributes().screenBrightness;
            if (mBrightness <= 0.00f)
                mBrightness = 0.50f;
            if (mBrightness < 0.01f)
                mBrightness = 0.01f;
        }
        WindowManager.LayoutParams lpa = getActivity().getWindow().getAttributes();
        lpa.screenBrightness = mBrightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        getActivity().getWindow().setAttributes(lpa);
    }

    /**
     * The same id that onClick sends as the literal 1.
     */
    private final int UPDATE_SEEKBAR = 1;//更新视频播放状态的Handler标识

    /**
     * 更新进度
     */
    private void toUpdateProgress() {
        LogUtils.d("SW -- > toUpdateProgress " + isPlaying);
        if (mVideoView == null) {
            return;
        }
        if (isPlaying) {
            if (mVideoView.getCurrentPosition() > 0) {
                int position = mVideoView.getCurrentPosition();
                if (position > 0) {
                    currentPosition = position;
                    mPlayTimeTv.setText(TimeFormatHelper.formatDuration(position));
                    mSeekBar.setProgress(position * 100 / mVideoView.getDuration());
                }
            }
            mHandler.sendEmptyMessageDelayed(UPDATE_SEEKBAR, 1000);
        }
    }

    /**
     * An empty URL is ignored. Otherwise the loading overlay stays up until onPrepared, and all
     * three listeners are set again on each call, so a reload uses the same handlers.
     */
    private void playVideo(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        mProgressBar.setInnerVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);
        mVideoView.setVideoPath(videoUrl);
        mVideoView.requestFocus();
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // From here on the video is ready: the background turns black, loading views hide,
                // and the seek bar works in percent of the duration.
                mRlCotant.setBackgroundColor(getResources().getColor(R.color.black));
                mProgressBar.setInnerVisibility(View.GONE);
                mLayoutLoading.setVisibility(View.GONE);
                mSeekBar.setMax(100);
                mAllTimeTv.setText(TimeFormatHelper.formatDuration(mVideoView.getDuration()));

                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        LogUtils.d("SW -- > onBufferingUpdate " + isPlaying + ", max = 100");
                        LogUtils.d("SW -- > onBufferingUpdate " + isPlaying + ", percent = " + percent);
                        // Buffering arrives as a percent, which fits the 0..100 scale of the bar.
                        mSeekBar.setSecondaryProgress(percent);
                    }
                });
                // Passes the real video size to FullScreenVideoView so it can lay out the picture.
                mVideoView.setVideoWidth(mp.getVideoWidth());
                mVideoView.setVideoHeight(mp.getVideoHeight());
                mVideoView.start();
                // A position of 0 means start at the beginning; otherwise playback resumes where
                // pause, an error or a drag left it.
                if (currentPosition != 0) {
                    mVideoView.seekTo(currentPosition);
                }
                isPlaying = true;
                isErrorReloaded = false;
                // Starts the once-a-second progress loop now that isPlaying is true.
                mHandler.sendEmptyMessage(UPDATE_SEEKBAR);
            }

        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resets the clock, the bar and the saved position, so the next start or
                // re-prepare plays from the beginning; the progress loop stops because isPlaying
                // is false.
                isPlaying = false;
                mPlayOrPauseIv.setImageResource(R.drawable.icon_play_start);
                mPlayTimeTv.setText("00:00");
                mSeekBar.setProgress(0);
                currentPosition = 0;
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int arg1, int arg2) {

                mProgressBar.setInnerVisibility(View.GONE);
                mLayoutLoading.setVisibility(View.GONE);
                // Keeps the playback position and reloads the same URL once until a prepare
                // succeeds, so onPrepared resumes where the error happened. Returning true marks
                // the error as handled, so the completion listener is not called.
                currentPosition = mp.getCurrentPosition();
                mVideoView.pause();
                // A second error before a successful prepare only hides the loading views and
                // leaves the player paused.
                if (!isErrorReloaded) {
                    isErrorReloaded = true;
                    playVideo(playUrl);
                }
                return true;
            }
        });
    }


    //拖动进度条跳转播放位置
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                currentPosition = progress * mVideoView.getDuration() / 100;
                mVideoView.seekTo(currentPosition);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * A no-op listener base, so anonymous subclasses override only the callback they need.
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

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_SEEKBAR://更新视频播放状态
                    toUpdateProgress();
                    break;
                case 2:
                    showOrHide();
                    break;
                case 3:
                    // 隐藏
                    mVolumeBrightnessLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A visible controller slides out and becomes GONE when the animation ends. A hidden one is
     * made visible only for type 1 and then slides in.
     */
    private void showOrHide() {
        if (mVideoPlayControllerLayout.getVisibility() == View.VISIBLE) {
            // Clears any running animation first, so a late end callback from an earlier hide
            // cannot override this change.
            mVideoPlayControllerLayout.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.option_leave_from_bottom);
            animation.setAnimationListener(new AnimationImp() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mVideoPlayControllerLayout.setVisibility(View.GONE);
                }
            });
            mVideoPlayControllerLayout.startAnimation(animation);

        } else {
            if (type == 1) {
                mVideoPlayControllerLayout.setVisibility(View.VISIBLE);

            }
            mVideoPlayControllerLayout.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.option_entry_from_bottom);
            mVideoPlayControllerLayout.startAnimation(animation);
        }
    }

    /**
     * 显示或隐藏虚拟导航按钮
     */

    private void showOrHideNavigationBar(boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(mActivity);
            // enable status bar tint
            tintManager.setStatusBarTintEnabled(true);
            // enable navigation bar tint
            tintManager.setNavigationBarTintEnabled(true);
            if (StateBarTranslucentUtils.getVirtualBarHeigh(mActivity) == 0) {
                tintManager.setNavigationBarTintColor(Color.TRANSPARENT);//背景透明
            } else {
                tintManager.setNavigationBarTintColor(show ? Color.BLACK : Color.TRANSPARENT);//显示时为黑色，否则透明
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            if (StateBarTranslucentUtils.getVirtualBarHeigh(mActivity) == 0) {
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else {
                window.setNavigationBarColor(show ? Color.BLACK : Color.TRANSPARENT);
            }
        }
    }
}
