/*
 * A round capture button that tells a short tap from a hold. A tap asks the listener to take a
 * picture, while holding for 300 ms starts a timed recording, drawn as a red arc around a
 * gray-and-white ring. One Handler carries both the delayed hold check and a 50 ms tick chain.
 * Each tick advances the count and the arc until the finger lifts or the count reaches the set
 * maximum. The listener then gets the length in whole seconds and the ring resets. The view scales
 * up to 1.3 while recording and back at the end; with recording turned off, touches only report
 * clicks.
 */
package com.brisano.en.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.brisano.en.utils.LogUtils;

public class RecordButton extends View {
    private Paint paint, paintProgress;
    /**
     * Diameter used for drawing. onMeasure sets it to the measured height, so the ring follows the
     * height, not the width.
     */
    private int width = 100;
    private int strokeWidth = 10;// 圆框宽度
    private float progress, girthPro;// 当前进度及圆弧长度
    private boolean flag;//标识模式
    private onRecordListener onRecordListener;
    private boolean isCanRecord = true;
    private int time = 0; // 计时开始
    /**
     * Tick count at which recording stops on its own; at 50 ms a tick, 20 ticks make one second.
     * Left at 0 or below, the count starts at 1 and does not match it, so recording runs until
     * release.
     */
    private int max; // 计时上限
    private boolean isRecording;

    private static final int START_RECORD = 200;
    private static final int END_RECORD = 201;
    private boolean isTakePicture;
    /**
     * Set when recording ends at the limit, or on any touch while recording is disabled, so that
     * the next release does not also take a picture.
     */
    private boolean isClick;
    private Runnable holdRunnable;
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the view.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_RECORD:
                    //开始录制
                    time++;
                    LogUtils.e("time : " + time / 20);
                    setProgress(time);
                    // The next tick is queued 50 ms out before the limit check. When the limit is
                    // hit, END_RECORD is queued with no delay and runs first, and its
                    // removeCallbacksAndMessages drops that pending tick.
                    myHandler.sendEmptyMessageDelayed(START_RECORD, 50);

                    if (time == max) {
                        isClick = true;
                        LogUtils.e("录制结束 index = " + time);
                        myHandler.sendEmptyMessage(END_RECORD);
                    }
                    break;
                case END_RECORD:
                    LogUtils.e("结束录制 time : " + time / 20);
                    if (onRecordListener != null) {
                        // Whole seconds, truncated: 45 ticks of 50 ms report 2.
                        onRecordListener.onRecordEnd(time / 20);
                    }
                    isRecording = false;
                    setProgress(0);
                    // Clearing the queue ends the tick chain, so the arc stops advancing after the
                    // end.
                    myHandler.removeCallbacksAndMessages(null);
                    endAnimationRecord(RecordButton.this);
                    break;

            }
        }
    };
    private RectF oval;

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending hold check and any queued ticks, so no listener call or redraw comes
        // after the view leaves the window.
        myHandler.removeCallbacksAndMessages(null);
    }


    private void endAnimationRecord(View view) {
        // Reverses the start animation, scaling from 1.3 back to 1.0 on both axes over 500 ms.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.3f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.3f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.start();
    }


    private void init(Context context) {
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        //设置抗锯齿
        paint.setAntiAlias(true);

        paintProgress = new Paint();
        paintProgress.setAntiAlias(true);
        paintProgress.setColor(Color.RED);
        paintProgress.setStrokeWidth(5);
        paintProgress.setStyle(Paint.Style.STROKE);
        paintProgress.setStrokeCap(Paint.Cap.ROUND);

    }


    private void startAnimationRecord(View view) {

        // Scales the view up by 30% on both axes over 500 ms as recording starts; the listener on
        // the x animator only logs.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.3f);
        scaleXAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                LogUtils.e("onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                LogUtils.e("onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                LogUtils.e("onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                LogUtils.e("onAnimationRepeat");
            }
        });

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.3f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.start();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制背景灰色圆环
        int i = width - strokeWidth * 2;// 内圆直径
        // With width 100 and stroke 10 the inner diameter is 80. The two gray rings get radii 41
        // and 39, and the white ring, drawn last at 40, covers most of their overlap.
        paint.setColor(Color.GRAY);
        canvas.drawCircle(width / 2, width / 2, i / 2 + 1, paint);
        canvas.drawCircle(width / 2, width / 2, i / 2 - 1, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(width / 2, width / 2, i / 2, paint);

        // 绘制进度圆环
        canvas.drawArc(oval, 270, girthPro, false, paintProgress);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (!flag) {
            // Rebuilds the arc box from the height on each measure. Height 100 with stroke 10
            // gives a box from 10 to 90, so the arc sits inside the stroke.
            width = heightSize;
            oval = new RectF();
            oval.left = (strokeWidth);
            oval.top = (strokeWidth);
            oval.right =width - strokeWidth;
            oval.bottom =(width - strokeWidth);
        }
        setMeasuredDimension(widthSize, heightSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 判断是否允许录制

        if (isCanRecord) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    // Each press starts from a clean state. Any hold check left from an earlier
                    // press is cancelled before a new one is posted 300 ms out.
                    isRecording = false;
                    isTakePicture = false;
                    isClick = false;

                    if (holdRunnable != null) {
                        myHandler.removeCallbacks(holdRunnable);
                    }
                    holdRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // A release within 300 ms sets isTakePicture, so the check still fires
                            // but does nothing.
                            if (!isTakePicture) {
                                isRecording = true;
                                LogUtils.e("开始录制 "+time);
                                // 长按时开始录制

                                if (onRecordListener != null) {
                                    onRecordListener.onRecordStart();
                                }
                                // Clears leftover ticks and resets the count, so each recording
                                // starts its arc from zero.
                                myHandler.removeCallbacksAndMessages(null);
                                time = 0;
                                myHandler.sendEmptyMessageDelayed(START_RECORD, 0);
                                startAnimationRecord(RecordButton.this);
                            }
                        }
                    };
                    myHandler.postDelayed(holdRunnable, 300);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Not recording at release means either the hold never started (a tap) or
                    // recording already ended at the limit. isClick tells the two apart, so only a
                    // tap takes a picture.
                    if (!isRecording) {
                        if (!isClick) {
                            isTakePicture = true;
                            // 点击时拍照
                            if (onRecordListener != null) {
                                onRecordListener.onTakePicture();
                            }
                        }
                        return true;
                    }

                    // When the count is at the limit, the tick has already queued END_RECORD, so
                    // it is not queued twice.
                    if (time != max) {
                        // 手指时松开时结束录制
                        myHandler.sendEmptyMessage(END_RECORD);
                    }

                    break;
            }

        } else {
            // With recording off, every event of the gesture, including down, move and up, calls
            // onClick.
            isClick = true;
            if (onRecordListener != null) {
                onRecordListener.onClick();
            }
        }


        return true;
    }


    /**
     * 设置录制时间
     */
    public void setMax(int max) {
        // Counted in 50 ms ticks, so 200 gives a 10-second limit. Set it before recording starts,
        // since the tick tests for equality.
        this.max = max;
    }

    /**
     * 设置是否可以录制
     */
    public void setCanRecord(boolean flag) {
        this.isCanRecord = flag;
    }

    /**
     * 设置当前进度
     *
     * @param pro
     */
    public void setProgress(float pro) {
        // A max of 0 or less gives an empty arc instead of dividing by zero.
        this.progress = pro;
        // Maps the tick count onto the arc sweep: 100 of 200 ticks gives 180.
        girthPro = max > 0 ? (pro / max) * 360 : 0;
        invalidate();
    }

    public interface onRecordListener {
        /**
         * 录制开始
         */
        public void onRecordStart();

        /**
         * 录制结束
         */
        public void onRecordEnd(int time);

        /**
         * 拍照
         */
        public void onTakePicture();


        void onClick();
    }

    public void setOnRecordListener(onRecordListener onRecordListener) {
        // Replaces the previous listener. Every call site checks for null, so null silences all
        // four callbacks.
        this.onRecordListener = onRecordListener;
    }
}
