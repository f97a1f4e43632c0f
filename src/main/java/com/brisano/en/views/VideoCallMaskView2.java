/*
 * Overlays a video call screen with its controls: a five-minute call countdown, camera switch,
 * mute, hang-up, a record button, and buttons that open a MaskDialog for choosing masks, filters
 * and effects. User actions are passed to the host through the single OnVideoCallListener, and
 * each callback is null-checked, so nothing is reported until setOnVideoCallListener is called.
 * The same controls exist in up to three copies (a portrait set, a bar shown at 270 degrees, a
 * right-hand bar at 90 degrees), and setRotation moves, rotates and shows or hides them. The
 * fields isRotation, isShow, isMuted, isRecord, recordTime and currentRotation are shared by the
 * click handlers, the record callbacks and the layout methods. The host starts the countdown
 * through setCanRecord(true) and must call onDestroy to stop the timer and the shared handler.
 */
package com.brisano.en.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.bean.MaskBean;
import com.brisano.en.utils.DensityUtil;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.MaskDialog;
import com.brisano.en.utils.ScreenUtils;
import com.brisano.en.utils.StateBarTranslucentUtils;
import com.brisano.en.widget.toast.SWToast;

import java.util.List;

public class VideoCallMaskView2 extends LinearLayout {
    private static int CALL_TIME = 5 * 60;
    private LinearLayout layoutIcons;
    private RelativeLayout layoutVerticalScreen;
    private TextView tvVerticalTopTime;
    private ImageView ivVerticalSwitch;
    private ImageView ivVerticalMask;
    private ImageView ivVerticalFun;
    private ImageView ivVerticalCicularRecordCenter;
    private ImageView ivVerticalSquareRecordCenter;
    private TextView tvVerticalRecordTime;
    private RecordedButton2 recordedButton;
    private ImageView ivVerticalEndCall;
    private ImageView ivVerticalEndCall2;
    private LinearLayout layoutRecord;
    private boolean isStop;
    private boolean isRecord;
    /**
     * 是否旋转中
     */
    private boolean isRotation;
    private ImageView mIvVerticalVoice;
    private ImageView mIvRecordHint;

    private ImageView mIvVerticalSwitchLeft;
    private LinearLayout mLayoutVertical;
    private Context mContext;
    private ImageView mIvFlicker;
    private ImageView mIvNewFun;
    private ImageView mIvNewMask;
    private ImageView mIvNewVoice;
    private ImageView mIvNewCall;
    private ImageView mIvIndicator;
    private TextView mTvVerticalTopTimeLeft;
    private TextView mTvRecordTime;
    private LinearLayout mLayoutVerticalRight;
    private ImageView mIvNewMaskRight;
    private ImageView mIvNewFunRight;
    private ImageView mIvNewVoiceRight;
    private ImageView mIvNewCallRight;
    private boolean isShow;
    private MaskDialog maskDialog;
    private boolean isMuted;
    private String effectSdPath;
    private int recordTime;
    /**
     * Counts down CALL_TIME seconds (300) with one tick per second. It is created by a field
     * initializer before init runs, but it touches the views only when it ticks, by which time
     * init has bound them.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(CALL_TIME * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            LogUtils.e("通话时长 = " + millisUntilFinished);
            // Remaining whole seconds are turned into elapsed seconds. For example, 299,500 ms
            // left gives second = 299, elapsed 300 - 299 = 1, and the label "00:01 / 05:00".
            int second = (int) (millisUntilFinished / 1000);
            String formatTime = changeTime(CALL_TIME - second);
            // The " / 05:00" limit is fixed text. It matches the timer only while CALL_TIME stays
            // 300. Both the portrait label and the left label get the same text, so either can be
            // shown after a rotation.
            tvVerticalTopTime.setText(formatTime + " / 05:00");
            mTvVerticalTopTimeLeft.setText(formatTime + " / 05:00");
        }

        @Override
        public void onFinish() {
            // When time runs out, any active recording is stopped first and reported as complete.
            // Only after that is the host told the call has ended.
            stopRecord(true);
            if (onVideoCallListener != null) {
                onVideoCallListener.onCallEnd();
            }
        }
    };

    /**
     * Returns the static list held by MaskDialog itself, so every instance of this view sees the
     * same list.
     */
    public List<MaskBean> getEffectBeans() {
        return MaskDialog.funLists;
    }

    public VideoCallMaskView2(Context context) {
        this(context, null);
    }

    public VideoCallMaskView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so init runs exactly once for every way the view is created.
     */
    public VideoCallMaskView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflates the layout with this view as its parent. Each findViewById below depends on the
        // ids in that layout and throws on the cast if a type differs.
        View.inflate(context, R.layout.layout_video_call_mask_view2, this);
        layoutIcons = (LinearLayout) findViewById(R.id.layoutIcons);
        layoutVerticalScreen = (RelativeLayout) findViewById(R.id.layoutVerticalScreen);
        tvVerticalTopTime = (TextView) findViewById(R.id.tvVerticalTopTime);
        ivVerticalSwitch = (ImageView) findViewById(R.id.ivVerticalSwitch);
        ivVerticalMask = (ImageView) findViewById(R.id.ivVerticalMask);
        ivVerticalFun = (ImageView) findViewById(R.id.ivVerticalFun);
        //录制
        ivVerticalCicularRecordCenter = (ImageView) findViewById(R.id.ivVerticalCicularRecordCenter);
        ivVerticalSquareRecordCenter = (ImageView) findViewById(R.id.ivVerticalSquareRecordCenter);
        tvVerticalRecordTime = (TextView) findViewById(R.id.tvVerticalRecordTime);
        recordedButton = (RecordedButton2) findViewById(R.id.recordButton2);
        //结束
        ivVerticalEndCall = (ImageView) findViewById(R.id.ivVerticalEndCall);
        ivVerticalEndCall2 = (ImageView) findViewById(R.id.ivVerticalEndCall2);
        layoutRecord = (LinearLayout) findViewById(R.id.layoutRecord);

        mIvVerticalVoice = (ImageView) findViewById(R.id.ivVerticalVoice);

        mIvRecordHint = (ImageView) findViewById(R.id.ivRecordHint);

        mIvVerticalSwitchLeft = (ImageView) findViewById(R.id.ivVerticalSwitchLeft);
        mTvVerticalTopTimeLeft = (TextView) findViewById(R.id.tvVerticalTopTimeLeft);

        mLayoutVerticalRight = (LinearLayout) findViewById(R.id.layoutVerticalRight);
        mIvNewMaskRight = (ImageView) findViewById(R.id.ivNewMaskRight);
        mIvNewFunRight = (ImageView) findViewById(R.id.ivNewFunRight);
        mIvNewVoiceRight = (ImageView) findViewById(R.id.ivNewVoiceRight);
        mIvNewCallRight = (ImageView) findViewById(R.id.ivNewCallRight);
        mIvFlicker = (ImageView) findViewById(R.id.ivFlicker);
        mTvRecordTime = (TextView) findViewById(R.id.tvRecordTime);
        // The recording indicator and recording time stay hidden until onRecordStart makes them
        // visible.
        mIvFlicker.setVisibility(GONE);
        mTvRecordTime.setVisibility(GONE);

        // The record hint is INVISIBLE rather than GONE, so it keeps its space. setCanRecord shows
        // it later.
        mIvRecordHint.setVisibility(INVISIBLE);


        mIvNewFun = (ImageView) findViewById(R.id.ivNewFun);
        mIvNewMask = (ImageView) findViewById(R.id.ivNewMask);
        mIvNewVoice = (ImageView) findViewById(R.id.ivNewVoice);
        mIvNewCall = (ImageView) findViewById(R.id.ivNewCall);

        mLayoutVertical = (LinearLayout) findViewById(R.id.layoutVertical);
        // The margins are changed directly on the existing params objects before the view is first
        // laid out. This pushes both bottom bars up by the getVirtualBarHeigh value.
        mLayoutVertical.setVisibility(GONE);
        LinearLayout.LayoutParams layoutParams = (LayoutParams) mLayoutVertical.getLayoutParams();
        layoutParams.bottomMargin = StateBarTranslucentUtils.getVirtualBarHeigh(mContext);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mLayoutVerticalRight.getLayoutParams();
        layoutParams2.bottomMargin = StateBarTranslucentUtils.getVirtualBarHeigh(mContext);
        mIvIndicator = (ImageView) findViewById(R.id.ivIndicator);

        // Puts the portrait buttons in their default state: round record image shown, square one
        // hidden until recording starts.
        ivVerticalMask.setImageResource(R.drawable.icon_pop_face_n);
        ivVerticalFun.setImageResource(R.drawable.icon_chat_fun);
        ivVerticalCicularRecordCenter.setVisibility(VISIBLE);
        ivVerticalSquareRecordCenter.setVisibility(GONE);

        // The left switch button forwards to ivVerticalSwitch with performClick, so camera
        // switching is handled in one place only.
        mIvVerticalSwitchLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ivVerticalSwitch.performClick();
            }
        });
        ivVerticalSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVideoCallListener != null) {
                    onVideoCallListener.onSwitchCamera();
                }
            }
        });

        recordedButton.setMax(90);
        recordedButton.setPaintCover(1);
        // Shared hang-up handler. Every other end-call button reaches it through performClick, so
        // all of them are blocked the same way while a recording is running.
        ivVerticalEndCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isRecord is true from onRecordStart or onRecording until onRecordEnd or
                // onRecordStop. During that time hanging up only shows a toast.
                if (isRecord) {
                    SWToast.show("Recording");
                } else {
                    // The countdown is cancelled before hanging up so that onFinish cannot fire
                    // later and send a second stopRecord or onCallEnd.
                    countDownTimer.cancel();
                    if (recordedButton.isRecording()) {
                        LogUtils.e("停止录制----------");
                        recordedButton.stopRecord();
                    }
                    if (onVideoCallListener != null) {
                        onVideoCallListener.onHangUp();
                    }
                }
            }
        });
        mIvNewCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ivVerticalEndCall.performClick();
            }
        });
        ivVerticalEndCall2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ivVerticalEndCall.performClick();
            }
        });
        // Opens the dialog with the code the mask buttons use (111). It then hides the portrait
        // controls so they do not show through; closeDialog shows them again.
        ivVerticalMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ivVerticalMask.setImageResource(R.drawable.icon_pop_face_n);
                ivVerticalFun.setImageResource(R.drawable.icon_chat_fun);
                showMaskView(111);
                ivVerticalMask.setVisibility(INVISIBLE);
                ivVerticalFun.setVisibility(INVISIBLE);
                layoutRecord.setVisibility(INVISIBLE);
                ivVerticalEndCall.setVisibility(INVISIBLE);
                mIvVerticalVoice.setVisibility(INVISIBLE);
            }
        });
        // The 90-degree and 270-degree bars are set to GONE rather than INVISIBLE while the dialog
        // is open. closeDialog brings back only the bar for the current angle.
        mIvNewMaskRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMaskView(111);
                mLayoutVerticalRight.setVisibility(GONE);
                layoutRecord.setVisibility(GONE);
            }
        });
        mIvNewFunRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMaskView(113);
                mLayoutVerticalRight.setVisibility(GONE);
                layoutRecord.setVisibility(GONE);

            }
        });
        mIvNewVoiceRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This per-button icon change matches what updateVoiceIcons sets next, because the
                // icon is chosen before isMuted flips. Example: unmuted, a click sets voice_h and
                // isMuted becomes true.
                if (!isMuted) {
                    mIvNewVoiceRight.setImageResource(R.drawable.icon_chat_voice_h);
                } else {
                    mIvNewVoiceRight.setImageResource(R.drawable.icon_chat_voice_n);
                }
                isMuted = !isMuted;
                // isMuted is shared by all three voice buttons, so all three icons are refreshed
                // together.
                updateVoiceIcons();
                LogUtils.e("是否静音 " + isMuted);

                if (onVideoCallListener != null) {
                    onVideoCallListener.muteLocalAudioStream(isMuted);
                }
            }
        });
        mIvNewCallRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ivVerticalEndCall.performClick();
            }
        });
        mIvNewMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMaskView(111);
                mLayoutVertical.setVisibility(GONE);
                layoutRecord.setVisibility(GONE);
            }
        });
        // Same as the mask button, but passes 113. With 113, showMaskView may pick a rotated
        // effect panel instead of show(type).
        ivVerticalFun.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ivVerticalMask.setImageResource(R.drawable.icon_pop_face_n);
                ivVerticalFun.setImageResource(R.drawable.icon_chat_fun);
                showMaskView(113);
                ivVerticalMask.setVisibility(INVISIBLE);
                ivVerticalFun.setVisibility(INVISIBLE);
                layoutRecord.setVisibility(INVISIBLE);
                ivVerticalEndCall.setVisibility(INVISIBLE);
                mIvVerticalVoice.setVisibility(INVISIBLE);
            }
        });
        mIvNewFun.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMaskView(113);
                mLayoutVertical.setVisibility(GONE);
                layoutRecord.setVisibility(GONE);
            }
        });
        mIvVerticalVoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isMuted) {
                    mIvVerticalVoice.setImageResource(R.drawable.icon_chat_voice_h);
                } else {
                    mIvVerticalVoice.setImageResource(R.drawable.icon_chat_voice_n);
                }
                isMuted = !isMuted;
                updateVoiceIcons();
                LogUtils.e("是否静音 " + isMuted);
                if (onVideoCallListener != null) {
                    onVideoCallListener.muteLocalAudioStream(isMuted);
                }
            }
        });

        mIvNewVoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isMuted) {
                    mIvNewVoice.setImageResource(R.drawable.icon_chat_voice_h);
                } else {
                    mIvNewVoice.setImageResource(R.drawable.icon_chat_voice_n);
                }
                isMuted = !isMuted;
                updateVoiceIcons();
                LogUtils.e("是否静音 " + isMuted);
                if (onVideoCallListener != null) {
                    onVideoCallListener.muteLocalAudioStream(isMuted);
                }
            }
        });

        // Callbacks from the record button drive the recording indicator, the square or round
        // record image, isRecord and recordTime. Each start or stop is also reported to the host.
        recordedButton.setOnRecordListener(new RecordedButton2.onRecordListener() {
            @Override
            public void onRecordStart() {
                mIvFlicker.setVisibility(VISIBLE);
                mTvRecordTime.setVisibility(VISIBLE);
                // recordTime is still 0 only before any recording progress has been reported. So
                // the button and indicator zoom animations play only on the first start and are
                // skipped when recording resumes.
                if (recordTime == 0) {
                    scale(recordedButton, 600, 0.9f, 1.0f, null);
                    scale(mIvIndicator, 600, 1.0f, 0.0f, null);
                }
                isRecord = true;
                ivVerticalCicularRecordCenter.setVisibility(GONE);
                ivVerticalSquareRecordCenter.setImageResource(R.drawable.icon_square_red_record);
                ivVerticalSquareRecordCenter.setVisibility(VISIBLE);
                mIvRecordHint.setVisibility(INVISIBLE);
                scale(ivVerticalSquareRecordCenter, 600, 0.7f, 1.0f, null);
                if (onVideoCallListener != null) {
                    onVideoCallListener.onStartRecord();
                }
                // Removes any earlier blink loop before posting a new one, so only one 500 ms
                // toggle runs. The same handler is cleared by pause, onDestroy and the end and
                // stop callbacks.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mIvFlicker.getVisibility() == VISIBLE) {
                            mIvFlicker.setVisibility(GONE);
                        } else {
                            mIvFlicker.setVisibility(VISIBLE);
                        }
                        // The runnable posts itself again, so the indicator keeps blinking every
                        // 500 ms until the handler is cleared.
                        handler.postDelayed(this, 500);
                    }
                }, 500);
            }

            @Override
            public void onRecordEnd(int time) {
                // The indicator is left VISIBLE after blinking stops. Without this line it could
                // stay hidden if the loop stopped on a GONE phase.
                mIvFlicker.setVisibility(VISIBLE);
                handler.removeCallbacksAndMessages(null);
                // Keeps the final time so that a later stopRecord reports it and the next
                // onRecordStart skips the first-start animations.
                recordTime = time;
                isRecord = false;
                ivVerticalSquareRecordCenter.setImageResource(R.drawable.shape_square_gray_record);
                if (onVideoCallListener != null) {
                    onVideoCallListener.onStopRecord(time, true);
                }
                ivVerticalMask.setVisibility(VISIBLE);
                ivVerticalFun.setVisibility(VISIBLE);
                layoutRecord.setVisibility(VISIBLE);
                ivVerticalEndCall.setVisibility(VISIBLE);
            }

            @Override
            public void onDeleteSplit(int index) {
            }

            @Override
            public void onRecordStop(int time) {
                isRecord = false;
                // The square image is changed back to the round red one with a small zoom, so a
                // stopped recording looks ready to start again.
                ivVerticalSquareRecordCenter.setImageResource(R.drawable.shape_cicular_red_record);
                scale(ivVerticalSquareRecordCenter, 600, 0.7f, 1.0f, null);
                isStop = true;
                if (onVideoCallListener != null) {
                    onVideoCallListener.onStopRecord(time, true);
                }
                mIvFlicker.setVisibility(VISIBLE);
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onPause(int time) {
                // Shows the paused time as a whole number with ".0", for example 12 becomes
                // "12.0". It then treats the pause as a stop, so the host gets onStopRecord(time,
                // true).
                mTvRecordTime.setText(time + ".0");
                onRecordStop(time);
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onRecording(int mcurrenttime, double scale) {
                recordTime = mcurrenttime;
                isRecord = true;
                // Shows the progress value divided by ten. For example, 35 is shown as "3.5".
                mTvRecordTime.setText(scale / 10.0 + "");
            }

            @Override
            public void onTakePicture() {
            }
        });

        // The first value is replaced straight away: setRotation(0) below sets isRotation to
        // false, because 0 means not rotated.
        isRotation = true;
        // The natural sizes are measured once, before the first layout. rotation270 and
        // setRotation(boolean) use them to offset the views they turn by 90 degrees. They are not
        // measured again later.
        rightViewHeight = getViewHeight(layoutIcons);
        topViewWidth = getViewWidth(tvVerticalTopTime);
        // Applies the 0-degree layout. This is not skipped, because currentRotation starts at -1.
        setRotation(0);
    }

    /**
     * 获取View的高度
     */
    private int getViewHeight(View view) {
        // Measures with UNSPECIFIED in both directions, so the view reports its full wanted height
        // even before it has been laid out. With no parent limits, the result does not depend on
        // the screen.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();
        return height;
    }

    /**
     * Natural height of layoutIcons. It is used to place the icon column after rotating it 90
     * degrees, when its height becomes its visual width.
     */
    private int rightViewHeight;

    /**
     * 获取View的宽度
     */
    private int getViewWidth(View view) {
        // Same unconstrained measure as getViewHeight, but returns the width.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = view.getMeasuredWidth();
        return width;
    }

    /**
     * Natural width of the top time label. It is used to place the label after rotating it 90
     * degrees.
     */
    private int topViewWidth;

    /**
     * Portrait layout: the time label is centred at the top, the icon column sits at the top
     * right, and the record block sits at the bottom. Which portrait buttons show depends on
     * isShow.
     */
    private void rotation0() {
        // When the controls are hidden (isShow false), the mask button still stays visible. Only
        // the effect, voice and end-call buttons are hidden.
        if (isShow) {
            ivVerticalFun.setVisibility(VISIBLE);
            ivVerticalMask.setVisibility(VISIBLE);
            mIvVerticalVoice.setVisibility(VISIBLE);
            ivVerticalEndCall.setVisibility(VISIBLE);
        } else {
            ivVerticalFun.setVisibility(INVISIBLE);
            ivVerticalMask.setVisibility(VISIBLE);
            mIvVerticalVoice.setVisibility(INVISIBLE);
            ivVerticalEndCall.setVisibility(INVISIBLE);
        }

        mLayoutVertical.setVisibility(GONE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvVerticalTopTime.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layoutIcons.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) layoutRecord.getLayoutParams();

        layoutParams.rightMargin = 0;
        layoutParams.topMargin = DensityUtil.dip2px(mContext, 10f);
        layoutParams.leftMargin = 0;
        layoutParams.bottomMargin = 0;
        // Rules left from the rotated layout are removed before adding the portrait rules.
        // RelativeLayout keeps each rule until it is removed.
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // ALIGN_PARENT_RIGHT is removed and then added back on purpose. The main change is
        // swapping ALIGN_PARENT_BOTTOM for ALIGN_PARENT_TOP.
        layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tvVerticalTopTime.setRotation(0);
        tvVerticalTopTime.setLayoutParams(layoutParams);


        layoutIcons.setRotation(0);
        layoutIcons.setRotation(0);
        layoutParams1.bottomMargin = 0;
        layoutParams1.leftMargin = 0;
        layoutParams1.topMargin = DensityUtil.dip2px(mContext, 10f);
        layoutParams1.rightMargin = DensityUtil.dip2px(mContext, 15f);

        layoutIcons.setLayoutParams(layoutParams1);

        layoutRecord.setRotation(0);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Uses half the screen width as the left margin together with CENTER_HORIZONTAL. The
        // bottom margin keeps the block three dip2px(10) steps plus the virtual bar height above
        // the bottom edge.
        layoutParams2.leftMargin = ScreenUtils.getScreenWidth(mContext) / 2;
        layoutParams2.topMargin = 0;
        layoutParams2.bottomMargin = DensityUtil.dip2px(mContext, 10f) * 3 + StateBarTranslucentUtils.getVirtualBarHeigh(mContext);
        layoutRecord.setLayoutParams(layoutParams2);
    }

    /**
     * 270-degree layout: the time label, icon column and record block are rotated 90 degrees in
     * place. Their margins make up for rotation around the view centre. The 270 bottom bar
     * replaces the portrait buttons.
     */
    private void rotation270() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvVerticalTopTime.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layoutIcons.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) layoutRecord.getLayoutParams();

        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // A view turns around its centre, so the margin is moved by half the label width. For
        // example, a topViewWidth of 200 and a dip2px(25) of 50 give rightMargin -100 + 50 = -50.
        layoutParams.rightMargin = -topViewWidth / 2 + DensityUtil.dip2px(mContext, 25f);
        // Puts the label half way down the height left after subtracting the status bar height
        // from the screen height.
        layoutParams.topMargin = (ScreenUtils.getScreenHeight(mContext)
                - StateBarTranslucentUtils.getStatusBarHeight(mContext)) / 2;
        layoutParams.leftMargin = 0;

        layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvVerticalTopTime.setRotation(90);
        tvVerticalTopTime.setLayoutParams(layoutParams);

        layoutIcons.setRotation(90);
        layoutParams1.topMargin = 0;
        layoutParams1.leftMargin = 0;
        // rightViewHeight is halved because, after turning 90 degrees, the column sticks out by
        // half its height on each side of its centre. The dip2px(35) and dip2px(10) terms then
        // adjust its distance from the right edge.
        layoutParams1.rightMargin = rightViewHeight / 2 - DensityUtil.dip2px(mContext, 35f) / 2 + DensityUtil.dip2px(mContext, 10f);
        // The negative half height offsets the rotated column's bottom in the same way. The
        // virtual bar height is also added so the column clears that bar.
        layoutParams1.bottomMargin = -rightViewHeight / 2 + DensityUtil.dip2px(mContext, 35f) / 2 + StateBarTranslucentUtils.getVirtualBarHeigh(mContext) + DensityUtil.dip2px(mContext, 10f);

        layoutIcons.setLayoutParams(layoutParams1);

        layoutRecord.setRotation(90);
        layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams2.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        // The rotated record block sits four dip2px(10) steps from the left edge. Its top margin
        // centres a 60-dp-tall block on the screen height, minus one more dip2px(10).
        layoutParams2.leftMargin = DensityUtil.dip2px(mContext, 10f) * 3 + DensityUtil.dip2px(mContext, 10f);
        layoutParams2.topMargin = ScreenUtils.getScreenHeight(mContext) / 2 - DensityUtil.dip2px(mContext, 60) / 2 - DensityUtil.dip2px(mContext, 10f);
        layoutParams2.bottomMargin = 0;

        layoutRecord.setLayoutParams(layoutParams2);

        // The bottom bar follows isShow, and the portrait buttons are all hidden, because the
        // bar's buttons take their place in this orientation.
        mLayoutVertical.setVisibility(isShow ? VISIBLE : GONE);
        ivVerticalFun.setVisibility(INVISIBLE);
        ivVerticalMask.setVisibility(INVISIBLE);
        mIvVerticalVoice.setVisibility(INVISIBLE);
        ivVerticalEndCall.setVisibility(INVISIBLE);
    }

    /**
     * 90-degree layout: only the left time label and the record block move here. setRotation(int)
     * does the showing and hiding of the left and right bars before calling this.
     */
    private void rotation90() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvVerticalTopTimeLeft.getLayoutParams();
        layoutParams.topMargin = (ScreenUtils.getScreenHeight(mContext)
                - StateBarTranslucentUtils.getStatusBarHeight(mContext)) / 2;
        mTvVerticalTopTimeLeft.setLayoutParams(layoutParams);


        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) layoutRecord.getLayoutParams();

        // Rotated the other way from rotation270. The block is placed dip2px(100) in from the
        // right edge, using a left margin measured from the screen width.
        layoutRecord.setRotation(270);
        layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams2.removeRule(RelativeLayout.CENTER_HORIZONTAL);

        layoutParams2.leftMargin = ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 100);
        layoutParams2.topMargin = ScreenUtils.getScreenHeight(mContext) / 2 - DensityUtil.dip2px(mContext, 60) / 2 - DensityUtil.dip2px(mContext, 10f);
        layoutParams2.bottomMargin = 0;

        layoutRecord.setLayoutParams(layoutParams2);


        ivVerticalFun.setVisibility(INVISIBLE);
        ivVerticalMask.setVisibility(INVISIBLE);
        mIvVerticalVoice.setVisibility(INVISIBLE);
        ivVerticalEndCall.setVisibility(INVISIBLE);
    }

    /**
     * Older two-state version of the orientation switch. false applies the same layout as
     * rotation270, and true applies the same layout as rotation0. It does not read or update
     * currentRotation.
     */
    public void setRotation(boolean rotation) {
        // Any open effects dialog is dismissed, because its position was chosen for the old
        // orientation. The buttons it hid are shown again before the new layout decides what
        // should be visible.
        if (maskDialog != null) {
            maskDialog.dismiss();
            ivVerticalMask.setVisibility(VISIBLE);
            ivVerticalFun.setVisibility(VISIBLE);
            layoutRecord.setVisibility(VISIBLE);
            ivVerticalEndCall.setVisibility(VISIBLE);
        }
        isRotation = rotation;
        // In this branch the layout is the rotated one. isRotation ends true even though it was
        // set from false above.
        if (!isRotation) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvVerticalTopTime.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layoutIcons.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) layoutRecord.getLayoutParams();

            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = -topViewWidth / 2 + DensityUtil.dip2px(mContext, 25f);
            layoutParams.topMargin = (ScreenUtils.getScreenHeight(mContext)
                    - StateBarTranslucentUtils.getStatusBarHeight(mContext)) / 2;
            layoutParams.leftMargin = 0;

            layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tvVerticalTopTime.setRotation(90);
            tvVerticalTopTime.setLayoutParams(layoutParams);

            layoutIcons.setRotation(90);
            layoutParams1.topMargin = 0;
            layoutParams1.leftMargin = 0;
            layoutParams1.rightMargin = rightViewHeight / 2 - DensityUtil.dip2px(mContext, 35f) / 2 + DensityUtil.dip2px(mContext, 10f);
            layoutParams1.bottomMargin = -rightViewHeight / 2 + DensityUtil.dip2px(mContext, 35f) / 2 + StateBarTranslucentUtils.getVirtualBarHeigh(mContext) + DensityUtil.dip2px(mContext, 10f);

            layoutIcons.setLayoutParams(layoutParams1);

            layoutRecord.setRotation(90);
            layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams2.removeRule(RelativeLayout.CENTER_HORIZONTAL);

            layoutParams2.leftMargin = DensityUtil.dip2px(mContext, 10f) * 3 + DensityUtil.dip2px(mContext, 10f);
            layoutParams2.topMargin = ScreenUtils.getScreenHeight(mContext) / 2 - DensityUtil.dip2px(mContext, 60) / 2 - DensityUtil.dip2px(mContext, 10f);
            layoutParams2.bottomMargin = 0;

            layoutRecord.setLayoutParams(layoutParams2);
            mLayoutVertical.setVisibility(isShow ? VISIBLE : GONE);
            ivVerticalFun.setVisibility(INVISIBLE);
            ivVerticalMask.setVisibility(INVISIBLE);
            mIvVerticalVoice.setVisibility(INVISIBLE);
            ivVerticalEndCall.setVisibility(INVISIBLE);
            // Sets the flag the other way from the argument, so afterwards isRotation says whether
            // the rotated layout is showing.
            isRotation = true;
        } else {
            if (isShow) {
                ivVerticalFun.setVisibility(VISIBLE);
                ivVerticalMask.setVisibility(VISIBLE);
                mIvVerticalVoice.setVisibility(VISIBLE);
                ivVerticalEndCall.setVisibility(VISIBLE);
            } else {
                ivVerticalFun.setVisibility(INVISIBLE);
                ivVerticalMask.setVisibility(VISIBLE);
                mIvVerticalVoice.setVisibility(INVISIBLE);
                ivVerticalEndCall.setVisibility(INVISIBLE);
            }
            mLayoutVertical.setVisibility(GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvVerticalTopTime.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layoutIcons.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) layoutRecord.getLayoutParams();

            layoutParams.rightMargin = 0;
            layoutParams.topMargin = DensityUtil.dip2px(mContext, 10f);
            layoutParams.leftMargin = 0;
            layoutParams.bottomMargin = 0;
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            tvVerticalTopTime.setRotation(0);
            tvVerticalTopTime.setLayoutParams(layoutParams);


            layoutIcons.setRotation(0);
            layoutIcons.setRotation(0);
            layoutParams1.bottomMargin = 0;
            layoutParams1.leftMargin = 0;
            layoutParams1.topMargin = DensityUtil.dip2px(mContext, 10f);
            layoutParams1.rightMargin = DensityUtil.dip2px(mContext, 15f);

            layoutIcons.setLayoutParams(layoutParams1);

            layoutRecord.setRotation(0);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);

            layoutParams2.leftMargin = ScreenUtils.getScreenWidth(mContext) / 2;
            layoutParams2.topMargin = 0;
            layoutParams2.bottomMargin = DensityUtil.dip2px(mContext, 10f) * 3 + StateBarTranslucentUtils.getVirtualBarHeigh(mContext);
            layoutRecord.setLayoutParams(layoutParams2);

            // Portrait layout is applied, so isRotation ends false even though the argument was
            // true.
            isRotation = false;
        }
    }


    /**
     * Main orientation switch, called from init with 0. 0, 90 and 270 each have their own layout.
     * Any other value still sets isRotation to true and updates currentRotation, but leaves the
     * views where they are.
     */
    public void setRotation(int rotation) {
        // Returns early when the angle has not changed. This avoids dismissing an open dialog or
        // redoing the layout on repeated calls with the same value.
        if (currentRotation == rotation) {
            LogUtils.e("当前角度相同------------");
            return;
        }
        if (maskDialog != null) {
            maskDialog.dismiss();
            ivVerticalMask.setVisibility(VISIBLE);
            ivVerticalFun.setVisibility(VISIBLE);
            layoutRecord.setVisibility(VISIBLE);
            ivVerticalEndCall.setVisibility(VISIBLE);
        }
        // Every angle except 0 counts as rotated. isRotation then controls how showMaskView,
        // closeDialog and setShowTime behave.
        isRotation = (rotation == 0 ? false : true);
        switch (rotation) {
            case 0:
                mIvVerticalSwitchLeft.setVisibility(INVISIBLE);
                mTvVerticalTopTimeLeft.setVisibility(INVISIBLE);
                mLayoutVerticalRight.setVisibility(INVISIBLE);
                tvVerticalTopTime.setVisibility(VISIBLE);
                layoutIcons.setVisibility(VISIBLE);
                rotation0();
                break;
            case 90:
                // At 90 degrees the left time label and the right bar replace the portrait time
                // label and icon column. Those are made INVISIBLE, so they keep their space.
                mIvVerticalSwitchLeft.setVisibility(VISIBLE);
                mTvVerticalTopTimeLeft.setVisibility(VISIBLE);
                mLayoutVerticalRight.setVisibility(VISIBLE);
                mLayoutVertical.setVisibility(GONE);
                tvVerticalTopTime.setVisibility(INVISIBLE);
                layoutIcons.setVisibility(INVISIBLE);
                rotation90();
                break;
            case 270:
                tvVerticalTopTime.setVisibility(VISIBLE);
                mLayoutVertical.setVisibility(VISIBLE);
                mIvVerticalSwitchLeft.setVisibility(INVISIBLE);
                mTvVerticalTopTimeLeft.setVisibility(INVISIBLE);
                mLayoutVerticalRight.setVisibility(INVISIBLE);
                layoutIcons.setVisibility(VISIBLE);
                rotation270();
                break;
            default:
                break;
        }
        // Stored only after the layout is applied. The next call with the same angle then returns
        // early, and showMaskView can tell 90 degrees from 270 degrees.
        currentRotation = rotation;
    }

    /**
     * Starts at -1, which matches none of 0, 90 or 270. The field initializer runs before init, so
     * the first setRotation(0) is never skipped.
     */
    private int currentRotation = -1;

    /**
     * 暂停
     */
    public void pause() {
        // Stops the blink loop first, then pauses the record button only if it is recording. The
        // pause is expected to come back through onPause.
        handler.removeCallbacksAndMessages(null);
        if (recordedButton.isRecording()) {
            recordedButton.pause();
        }
    }

    /**
     * Starts the call countdown only when recording is allowed. CountDownTimer.start restarts from
     * the full five minutes, so calling it again resets the elapsed time shown.
     */
    public void setCanRecord(boolean canRecord) {
        if (canRecord) {
            countDownTimer.start();
        }
        recordedButton.setCanRecord(canRecord);

        // The record hint is shown whether or not recording is allowed. onRecordStart hides it
        // again.
        mIvRecordHint.setVisibility(VISIBLE);
    }

    /**
     * Scales the view on both axes together from start to end over duration ms, slowing down near
     * the end. For example, 0.7 to 1.0 makes the square record image grow into place. The listener
     * is optional.
     */
    private void scale(View view, int duration, float start, float end, Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{start, end});
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{start, end});
        set.setDuration(duration);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(animX).with(animY);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    /**
     * Sets all three voice button images from isMuted: voice_h when muted, voice_n otherwise. The
     * orientations therefore always agree.
     */
    private void updateVoiceIcons() {
        int res = isMuted ? R.drawable.icon_chat_voice_h : R.drawable.icon_chat_voice_n;
        mIvVerticalVoice.setImageResource(res);
        mIvNewVoice.setImageResource(res);
        mIvNewVoiceRight.setImageResource(res);
    }

    /**
     * 滤镜动效面具
     */
    private void showMaskView(int type) {
        // Builds a new dialog on each call and replaces the field. setRotation dismisses only the
        // latest dialog. The static effect path is pushed again first, so the dialog uses the path
        // set through setEffectSdPath.
        maskDialog = new MaskDialog(mContext);
        MaskDialog.setEffectSdPath(effectSdPath);
        // At 90 degrees the dialog is told to show on the right. In every other case it gets
        // isRotation instead.
        if (currentRotation == 90) {
            maskDialog.showRight(true);
        } else {
            maskDialog.setRotation(isRotation);
        }

        // The mask buttons pass 111 and always use show(type). Other codes, such as 113 from the
        // effect buttons, pick the rotated effect panel whenever the layout is rotated.
        if (type == 111) {
            maskDialog.show(type);
        } else {
            if (isRotation) {
                if (currentRotation == 90) {
                    maskDialog.showRotateFunToRight();
                } else {
                    maskDialog.showRotateFun();
                }
            } else {
                maskDialog.show(type);
            }
        }
        // Dialog selections are passed to the host unchanged. maskBean.toString() is called for
        // the log, so a null selection would throw here.
        maskDialog.setOnMaskCheckedListener(new MaskDialog.onMaskCheckedListener() {
            @Override
            public void selectMask(MaskBean maskBean) {
                LogUtils.e("选择了面具 : " + maskBean.toString());
                if (onVideoCallListener != null) {
                    onVideoCallListener.onSelectMask(maskBean);
                }
            }

            @Override
            public void selectFilter(MaskBean maskBean) {
                LogUtils.e("选择了滤镜 : " + maskBean.toString());
                if (onVideoCallListener != null) {
                    onVideoCallListener.onSelectFilter(maskBean);
                }
            }

            @Override
            public void selectFun(MaskBean maskBean) {
                LogUtils.e("选择了动效 : " + maskBean.toString());
                if (onVideoCallListener != null) {
                    onVideoCallListener.onSelectFun(maskBean);
                }
            }

            @Override
            public void closeDialog() {
                // Shows every portrait button again. setShowTime then applies isShow and
                // isRotation over them, so a rotated or hidden layout does not end up with stray
                // portrait buttons.
                ivVerticalMask.setImageResource(R.drawable.icon_pop_face_n);
                ivVerticalFun.setImageResource(R.drawable.icon_chat_fun);
                ivVerticalMask.setVisibility(VISIBLE);
                ivVerticalFun.setVisibility(VISIBLE);
                layoutRecord.setVisibility(VISIBLE);
                ivVerticalEndCall.setVisibility(VISIBLE);
                mIvVerticalVoice.setVisibility(VISIBLE);
                setShowTime(isShow);
                // In rotated mode the bar that showMaskView's callers set to GONE is brought back:
                // the right bar at 90 degrees, the bottom bar otherwise.
                if (isRotation) {
                    if (currentRotation == 90) {
                        tvVerticalTopTime.setVisibility(GONE);
                        mLayoutVerticalRight.setVisibility(VISIBLE);
                    } else {
                        mLayoutVertical.setVisibility(VISIBLE);
                    }
                    layoutRecord.setVisibility(VISIBLE);
                }
            }

            @Override
            public void closeMask() {
                LogUtils.e("关闭面具");
                if (onVideoCallListener != null) {
                    onVideoCallListener.onCloseMask();
                }
            }
        });
    }

    /**
     * Formats seconds as "mm:ss" using only minutes and seconds. For example, 125 gives "02:05".
     * Exactly 3600 uses the second branch and gives "60:00". 3725 gives hour 1 with 125 left over,
     * and also returns "02:05", because hour is not part of the result.
     */
    public String changeTime(int time) {
        int hour = 0;
        int minute = 0;
        int second = 0;

        // The hour branch is taken only when time is strictly more than 3600. It splits off whole
        // hours, then the minutes and seconds of what remains.
        if (time > 60 * 60) {
            // >1小时
            hour = time / (60 * 60);
            int leftTime = time % (60 * 60);

            if (leftTime == 0) {
            } else if (leftTime >= 60) {  // 大于1分钟
                minute = leftTime / 60;
                leftTime = leftTime % 60;

                if (leftTime != 0) {
                    second = leftTime;
                }
            } else { // 不大于1分钟
                second = leftTime;
            }
        } else {
            // 不超过1小时
            minute = time / 60;
            int leftTime = time % 60;
            if (leftTime != 0) {
                second = leftTime;
            }
        }
        return String.format("%02d", minute) + ":" + String.format("%02d", second);
    }

    /**
     * Created while the view is being built, so it posts to that thread's looper. The blink loop
     * runs on it, and pause, onDestroy and the record callbacks all clear it with
     * removeCallbacksAndMessages(null).
     */
    private Handler handler = new Handler();

    /**
     * Does nothing unless the button is recording. Otherwise it stops the button and reports the
     * last recordTime with the caller's isComplete flag. The countdown's onFinish passes true.
     */
    public void stopRecord(boolean isComplete) {
        if (recordedButton.isRecording()) {
            LogUtils.e("停止录制----------");
            recordedButton.stopRecord();
            if (onVideoCallListener != null) {
                onVideoCallListener.onStopRecord(recordTime, isComplete);
            }
        }
    }

    /**
     * Stores isShow for later layout calls, and shows or hides the time and the main portrait
     * buttons. The second end-call button is the reverse of the first, so exactly one of them is
     * visible.
     */
    public void setShowTime(boolean showTime) {
        isShow = showTime;
        tvVerticalTopTime.setVisibility(showTime ? VISIBLE : GONE);
        ivVerticalFun.setVisibility(showTime ? VISIBLE : GONE);
        mIvVerticalVoice.setVisibility(showTime ? VISIBLE : GONE);
        ivVerticalEndCall.setVisibility(showTime ? VISIBLE : GONE);
        ivVerticalEndCall2.setVisibility(showTime ? GONE : VISIBLE);

        // In rotated mode the portrait buttons are forced INVISIBLE whatever showTime is. In
        // portrait the 270 bottom bar is hidden. This call does not change the bar's visibility
        // when rotated.
        if (isRotation) {
            ivVerticalFun.setVisibility(INVISIBLE);
            ivVerticalMask.setVisibility(INVISIBLE);
            mIvVerticalVoice.setVisibility(INVISIBLE);
            ivVerticalEndCall.setVisibility(INVISIBLE);
        } else {
            mLayoutVertical.setVisibility(GONE);
        }
    }

    /**
     * Stops the blink loop and the countdown so neither runs after the host is gone. It does not
     * stop a recording in progress; stopRecord does that.
     */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        countDownTimer.cancel();
    }

    /**
     * Single host listener. It may be null: every call site checks it before use.
     */
    private OnVideoCallListener onVideoCallListener;

    public void setOnVideoCallListener(OnVideoCallListener onVideoCallListener) {
        this.onVideoCallListener = onVideoCallListener;
    }

    public interface OnVideoCallListener {
        void onSwitchCamera();

        void onSelectMask(MaskBean maskBean);

        void onSelectFun(MaskBean maskBean);

        void onSelectFilter(MaskBean maskBean);

        /**
         * 关闭面具
         */
        void onCloseMask();

        /**
         * 静音
         *
         * @param isMuted
         */
        void muteLocalAudioStream(boolean isMuted);

        /**
         * 开始录制
         */
        void onStartRecord();

        /**
         * 录制视频结束
         *
         * @param recordTime 录制时长
         * @param end        录制是否结束
         */
        void onStopRecord(int recordTime, boolean end);

        /**
         * 挂断通话
         */
        void onHangUp();

        /**
         * 通话结束
         */
        void onCallEnd();
    }

    /**
     * Stores the path for later showMaskView calls and also pushes it to MaskDialog's static
     * setter right away.
     */
    public void setEffectSdPath(String path) {
        effectSdPath = path;
        MaskDialog.setEffectSdPath(effectSdPath);
    }
}
