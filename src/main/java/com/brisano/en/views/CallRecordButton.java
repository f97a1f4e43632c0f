/*
 * Shows a circular recording timer: a red arc grows clockwise from the top, driven by a handler
 * that ticks every 50 ms. startRecord resets the count and posts the first tick, and each tick
 * reports whole seconds, redraws the arc and schedules the next, until the count reaches max or
 * stopRecord posts the end message. Ending clears canRecord, and start and stop do nothing while
 * it is false, so setCanRecord(true) is needed before each start.
 */
package com.brisano.en.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.brisano.en.utils.LogUtils;

/**
 * 语音通话录制时间
 */
public class CallRecordButton extends View {

    private onRecordListener onRecordListener;

    /**
     * onRecording and onRecordEnd receive elapsed whole seconds, the tick count divided by 20.
     */
    public interface onRecordListener {

        void onRecordStart();

        void onRecordEnd(int time);

        void onRecording(int time);
    }

    public CallRecordButton(Context context) {
        this(context, null);
    }

    public CallRecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        paintProgress = new Paint();
        paintProgress.setAntiAlias(true);
        paintProgress.setColor(Color.parseColor("#FE3F35"));
        paintProgress.setStrokeWidth(3);
        paintProgress.setStyle(Paint.Style.STROKE);
        paintProgress.setStrokeCap(Paint.Cap.ROUND);
    }

    private boolean isRecording = false;
    private boolean isCanRecord = false;

    public boolean isCanRecord() {
        return isCanRecord;
    }

    public void setCanRecord(boolean canRecord) {
        isCanRecord = canRecord;
    }

    public boolean isRecording() {
        return isRecording;
    }

    private Paint paint;

    private Paint paintProgress;

    private int width = 100;
    /**
     * Limit counted in 50 ms ticks, not seconds: the default 1800 ticks is 90 seconds, and setMax
     * must use the same unit.
     */
    private int max = 30 * 60;

    private int strokeWidth = 8;
    private float progress;
    private float girthPro;
    private int time = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        // Circle diameter is the side length less a stroke width on each side, e.g. a side of 100
        // gives 84 px.
        int core = width - strokeWidth * 2;
        paint.setColor(Color.GRAY);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(width / 2, width / 2, core / 2, paint);
        canvas.drawArc(oval, -90, girthPro, false, paintProgress);
    }

    private boolean flag;
    private RectF oval;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (!flag) {
            // The side length is taken from the height, and both the arc bounds and the circle are
            // sized from it, so only a square area is drawn.
            width = measuredHeight;
            oval = new RectF();
            oval.left = strokeWidth;
            oval.top = strokeWidth;
            oval.right = width - strokeWidth;
            oval.bottom = width - strokeWidth;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setOnRecordListener(CallRecordButton.onRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    /**
     * 设置当前进度值
     */
    public void setProgress(float progress) {
        this.progress = progress;
        // Converts ticks to degrees: with max 1800, progress 900 gives 900 / 1800 * 360 = 180
        // degrees; float division keeps the fraction.
        girthPro = progress / max * 360;
        invalidate();
    }

    private static final int START_RECORD = 200;
    private static final int END_RECORD = 201;
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_RECORD:
                    // Each tick adds one and the next is posted 50 ms later, so 20 ticks make a
                    // second and time / 20 truncates, e.g. 45 ticks report 2.
                    time += 1;
                    LogUtils.e("time : " + time / 20);
                    int timeRe = time / 20;
                    if (onRecordListener != null)
                        onRecordListener.onRecording(timeRe);
                    setProgress(time);
                    myHandler.sendEmptyMessageDelayed(START_RECORD, 50);
                    // On reaching max the end message is queued now, ahead of the tick just posted
                    // 50 ms out, and handling it removes that pending tick.
                    if (time == max) {
                        LogUtils.e("录制结束 index = " + time);
                        myHandler.sendEmptyMessage(END_RECORD);
                    }
                    break;
                case END_RECORD:
                    LogUtils.e("结束录制 time : " + time / 20);
                    if (onRecordListener != null)
                        onRecordListener.onRecordEnd(time / 20);
                    setProgress(0);
                    // Clearing every pending message stops the tick loop for good.
                    myHandler.removeCallbacksAndMessages(null);
                    isCanRecord = false;
                    isRecording = false;
                    break;
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching drops pending ticks but keeps time and isRecording, so reattaching resumes the
        // loop, or ends at once if max was already reached.
        if (isRecording) {
            myHandler.removeMessages(START_RECORD);
            myHandler.sendEmptyMessage(time < max ? START_RECORD : END_RECORD);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        myHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * 开始录制自定义
     */
    public void startRecord() {
        if (isCanRecord) {
            // Ticks left from an earlier run are removed before the count resets, so two loops
            // never run together.
            myHandler.removeCallbacksAndMessages(null);
            time = 0;
            myHandler.sendEmptyMessageDelayed(START_RECORD, 0);
            if (onRecordListener != null)
                onRecordListener.onRecordStart();
            isRecording = true;
        }
    }

    /**
     * 录制结束，自定义
     */
    public void stopRecord() {
        if (isCanRecord) {
            myHandler.sendEmptyMessage(END_RECORD);
        }
    }

}
