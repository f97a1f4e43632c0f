/*
 * Draws a circular record button as a ring with a progress arc, and drives a tick counter while
 * recording. A click does one of three things, depending on isCanRecord, isTake, isEnd and
 * isRecord: it reports a photo request, starts a recording segment, or asks to stop one. While
 * isRecord is true, a Handler message repeats every 50 ms and adds one to time, so 20 ticks make
 * one reported second. Each tick calls setProgress, which turns ticks into the sweep angle that
 * onDraw paints. Each start adds a Split holding the tick count and angle at that moment, so
 * onDraw can mark segment boundaries and deleteSplit can drop the last one; setMax supplies the
 * divisors both onDraw and setProgress use.
 */
package com.brisano.en.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.brisano.en.utils.DensityUtil;
import com.brisano.en.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordedButton extends View {
    private Paint paint;
    private Paint paintCover;
    /**
     * Stroke width shared by every paint and the inset of the arc rectangle, taken from
     * DensityUtil.dip2px with 3.
     */
    private int dp5;
    /**
     * Colour of the progress arc.
     */
    private int colorBlue;
    private static final int START_RECORD = 200;
    private static final int END_RECORD = 201;
    /**
     * Receives the recording events; every call site checks it for null, so the view also runs
     * without one.
     */
    private onRecordListener onRecordListener;
    /**
     * Sweep angle in degrees of the progress arc, 0 at the top and 360 when time reaches max.
     */
    private float girthPro;
    private Paint paintProgress;
    /**
     * Bounds of all arcs, set in onMeasure to a square of the view's width inset by dp5 on each
     * side.
     */
    private RectF oval;
    /**
     * Ticks for a full circle: seconds times 20, matching the 50 ms tick.
     */
    private int max;
    /**
     * Width from the last measure pass; onDraw uses it for the centre and radius of the rings.
     */
    private int measuredWidth = -1;
    private float progress;
    private float zoom = 1.0f;
    private boolean isOpenMode = true;
    /**
     * Segment starts in recording order; the last entry is the one deleteSplit removes and delete
     * mode shades.
     */
    private List<Split> splitList = new ArrayList<>();
    /**
     * True while ticks should advance; the handler checks it on each tick, so clearing it ends the
     * tick chain at the next message.
     */
    private boolean isRecord = false;
    /**
     * Ticks of 50 ms since recording began; time / 20 gives the whole seconds reported, so 65
     * ticks report 3.
     */
    private int time = 0;
    private boolean isCanRecord;
    private boolean flag;
    /**
     * Set on each start and cleared only by stopRecord, so it stays true across pause and stop
     * clicks.
     */
    private boolean isRecording;
    private Paint paintDelete;
    private boolean isDeleteMode;
    private Paint paintSplit;
    /**
     * Set when the limit is reached; clicks are then ignored until deleteSplit or stopRecord
     * clears it.
     */
    private boolean isEnd;
    /**
     * Recording limit in whole seconds, from setMax.
     */
    private int totalDuration;
    /**
     * When true, a click asks for a photo instead of starting or stopping a recording.
     */
    private boolean isTake;
    private Paint defaultProgress;


    /**
     * Runs the tick loop on the looper of the thread that built the view; START_RECORD reposts
     * itself every 50 ms while isRecord holds, and END_RECORD resets everything through
     * stopRecord.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_RECORD:
                    // A tick arriving after pause or stop does nothing and posts no follow-up,
                    // which ends the loop.
                    if (isRecord) {
                        time++;
                        LogUtils.e("time : " + time / 20);
                        LogUtils.e("time = " + time);
                        if (null != onRecordListener) {
                            onRecordListener.onRecording(time / 20);
                        }
                        setProgress(time);
                        // The next tick is queued before the limit check, so the removal below
                        // must also clear this message.
                        handler.sendEmptyMessageDelayed(START_RECORD, 50);
                        // With a limit of 15 seconds this fires at tick 300, right after
                        // setProgress has drawn the full 360 degrees.
                        if (time / 20 == totalDuration) {
                            LogUtils.e("录制结束 index = " + time);
                            if (null != onRecordListener) {
                                onRecordListener.onRecordEnd(time / 20);
                            }
                            isEnd = true;
                            isRecord = false;
                            // Drops the tick queued above and any other pending message, so
                            // nothing runs after the end.
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                    break;
                case END_RECORD:
                    stopRecord();
                    break;
                default:
                    break;
            }
        }
    };

    public RecordedButton(Context context) {
        super(context);
        init();
    }

    public RecordedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the paints, all with the same stroke width, and installs the click handling that
     * drives recording.
     */
    private void init() {
        dp5 = DensityUtil.dip2px(getContext(), 3);
        colorBlue = Color.RED;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(dp5);
        paint.setStyle(Paint.Style.STROKE);

        // Fill inside the ring; transparent until setPaintCover gives it an alpha.
        paintCover = new Paint();
        paintCover.setAntiAlias(true);
        paintCover.setColor(Color.TRANSPARENT);
        paintCover.setStrokeWidth(dp5);
        paintCover.setStyle(Paint.Style.FILL);

        paintProgress = new Paint();
        paintProgress.setAntiAlias(true);
        paintProgress.setColor(colorBlue);
        paintProgress.setStrokeWidth(dp5);
        paintProgress.setStyle(Paint.Style.STROKE);
        paintProgress.setStrokeCap(Paint.Cap.ROUND);

        // Grey arc marking the first three seconds of the limit while recording is allowed.
        defaultProgress = new Paint();
        defaultProgress.setAntiAlias(true);
        defaultProgress.setColor(Color.GRAY);
        defaultProgress.setStrokeWidth(dp5);
        defaultProgress.setStyle(Paint.Style.STROKE);

        // White one-degree marks at segment boundaries.
        paintSplit = new Paint();
        paintSplit.setAntiAlias(true);
        paintSplit.setColor(Color.WHITE);
        paintSplit.setStrokeWidth(dp5);
        paintSplit.setStyle(Paint.Style.STROKE);

        // Grey overlay on the last segment while delete mode is on.
        paintDelete = new Paint();
        paintDelete.setAntiAlias(true);
        paintDelete.setColor(Color.GRAY);
        paintDelete.setStrokeWidth(dp5);
        paintDelete.setStyle(Paint.Style.STROKE);

        oval = new RectF();
        // Outcomes in order: recording not allowed reports onClick, photo mode reports
        // onTakePicture, a reached limit is ignored, otherwise the click starts or stops a
        // segment.
        setOnClickListener(v -> {
            if (isCanRecord) {
                if (isTake) {
                    LogUtils.e("拍照");
                    if (onRecordListener != null) {
                        onRecordListener.onTakePicture();
                    }
                } else {
                    if (isEnd){
                        return;
                    }
                    LogUtils.e("isRecord = " + isRecord);
                    if (!isRecord) {
                        // At tick 0 nothing has been recorded yet, so every pending message is
                        // dropped before the first segment.
                        if (time == 0) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        // The new segment starts at the current tick and angle, so its boundary
                        // mark sits where the previous segment ended.
                        setSplit();
                        // Removing any queued tick first keeps a single loop, so time cannot
                        // advance twice per 50 ms.
                        handler.removeMessages(START_RECORD);
                        // Zero delay runs the first tick as soon as the handler's queue reaches
                        // it.
                        handler.sendEmptyMessageDelayed(START_RECORD, 0);
                        isRecord = true;
                        isRecording = true;
                        if (null != onRecordListener) {
                            onRecordListener.onRecordStart();
                        }
                        v.setClickable(false);
                        //两秒钟过后才允许点击,防手抖
                        new Handler().postDelayed(() -> v.setClickable(true), 2000);
                    } else {
                        LogUtils.e("录制时间 " + time / 20);
                        // Stopping is allowed only while more than three seconds remain: with a
                        // limit of 15, stop clicks work up to tick 239 (second 11) and are ignored
                        // from second 12.
                        if (time / 20 < totalDuration - 3) {
                            // Clearing isRecord lets the already queued tick end the loop;
                            // isRecording stays true.
                            isRecord = false;
                            if (null != onRecordListener) {
                                onRecordListener.onRecordStop(time / 20);
                            }
                        }
                    }
                }
            } else {
                LogUtils.e("切换viewpager");
                if (onRecordListener != null) {
                    onRecordListener.onClick();
                }
            }
        });
    }

    /**
     * Invalidates only when there was something to clear.
     */
    public void cleanSplit() {
        if (splitList.size() > 0) {
            splitList.clear();
            invalidate();
        }
    }

    /**
     * Acts only in delete mode with at least one segment; it removes the last one, leaves delete
     * mode and clears isEnd so a new segment can start, while time and angle are left to setTime
     * and setProgress.
     */
    public void deleteSplit() {
        if (isDeleteMode && splitList.size() > 0) {
            isEnd = false;
            splitList.remove(splitList.size() - 1);
            isDeleteMode = false;
            invalidate();
        }
    }

    /**
     * Last value given to setProgress, in ticks.
     */
    public float getCurrentPro() {
        return progress;
    }

    public int getSplitCount() {
        return splitList.size();
    }

    /**
     * Hands out the view's own list, so changes by the caller appear on the next draw.
     */
    public List<Split> getSplitList() {
        return splitList;
    }

    /**
     * Current tick count; divide by 20 for seconds.
     */
    public int getTime() {
        return time;
    }

    public boolean isDeleteMode() {
        return isDeleteMode;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isTake() {
        return isTake;
    }

    /**
     * Layers from back to front: two translucent rings one pixel either side of the radius, the
     * cover fill, the white ring, the grey lead arc, the progress arc, the boundary marks, then
     * the delete overlay.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.parseColor("#7FBCC9DA"));
        // Diameter inside the stroke on both sides; with width 200 and dp5 of 9 it is 182, a
        // radius of 91.
        int realW = measuredWidth - dp5 * 2;
        canvas.drawCircle(measuredWidth / 2, measuredWidth / 2, realW / 2 + 1, paint);
        canvas.drawCircle(measuredWidth / 2, measuredWidth / 2, realW / 2 - 1, paint);
        canvas.drawCircle(measuredWidth / 2, measuredWidth / 2, realW / 2, paintCover);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(measuredWidth / 2, measuredWidth / 2, realW / 2, paint);
        // 1080 / totalDuration is three seconds of the circle in degrees, 72 for a limit of 15;
        // the division is integer, so limits that do not divide 1080 round down.
        if (!isTake && isCanRecord) {
            canvas.drawArc(oval, -90, 1080 / totalDuration, false, defaultProgress);//待完成的进度条
        }
        LogUtils.e("girthPro = " + girthPro);
        // Starting at -90 makes the arc grow clockwise from the top.
        canvas.drawArc(oval, -90, girthPro, false, paintProgress);
        for (int i = 0; i < splitList.size(); i++) {
            // The first split sits where recording began, so no mark is drawn for it.
            if (i != 0) {
                canvas.drawArc(oval, -90 + splitList.get(i).getsProgress(), 1, false, paintSplit);
            }
        }
        // Shades from the start of the last segment to the current angle: a split at 120 with
        // girthPro 180 covers 60 degrees.
        if (isDeleteMode && splitList.size() > 0) {
            float split = splitList.get(splitList.size() - 1).getsProgress();
            LogUtils.e("split = "+split);
            LogUtils.e("girthPro = "+girthPro);
            canvas.drawArc(oval, -90 + split, girthPro - split, false, paintDelete);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are taken as given whatever the mode; the arcs use width for both axes, so the
        // ring follows the width.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (!flag) {
            measuredWidth = widthSize;
            // Insetting by the stroke width keeps the whole stroke inside the view.
            oval.left = dp5;
            oval.top = dp5;
            oval.right = measuredWidth - dp5;
            oval.bottom = measuredWidth - dp5;
        }
        setMeasuredDimension(widthSize, heightSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Stops ticks at the next message and reports whole seconds; segments and time stay, so a
     * later click continues from the same tick as a new segment.
     */
    public void pause() {
        isRecord = false;
        if (null != onRecordListener) {
            onRecordListener.onPause(time / 20);
        }
    }

    /**
     * False makes clicks report onClick and hides the grey lead arc.
     */
    public void setCanRecord(boolean canRecord) {
        isCanRecord = canRecord;
        invalidate();
    }

    public void setDeleteMode(boolean deleteMode) {
        isDeleteMode = deleteMode;
        invalidate();
    }

    /**
     * Sets the angle directly, skipping the tick conversion in setProgress.
     */
    public void setGirthPro(float girthPro) {
        this.girthPro = girthPro;
        invalidate();
    }

    /**
     * Sets the limit and the ticks for a full circle: 15 seconds gives a max of 300.
     */
    public void setMax(int second) {
        totalDuration = second;
        max = second * 20;
    }

    public void setOnRecordListener(RecordedButton.onRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    /**
     * Cover opacity peaks at a = 0.5 and falls toward both ends: 0.5 gives alpha 255, 0.25 gives
     * 192, and 0 or 1 give 128.
     */
    public void setPaintCover(float a) {
        float aa = Math.abs(0.5f - a);
        LogUtils.e("setPaintCover = " + aa);
        int alpha = 255 - (int) (aa * 255);
        int paintCoverColor = Color.argb(alpha, 217, 219, 221);
        paintCover.setColor(paintCoverColor);
        invalidate();
    }

    /**
     * progress is in ticks and girthPro is the sweep angle that gets drawn. With max 300, progress
     * 150 gives 150 / 300 * 360 = 180.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        // Float division, so partial progress still yields a fractional angle; progress equal to
        // max gives 360.
        this.girthPro = progress / max * 360.0f;
        invalidate();
    }

    /**
     * Records the current tick and angle as the start of a new segment.
     */
    public void setSplit() {
        splitList.add(new Split(time, girthPro));
        invalidate();
    }

    public void setTake(boolean flag) {
        isTake = flag;
        invalidate();
    }

    /**
     * Rewinds the tick counter and reports whole seconds through onDeleteSplit; the drawn angle
     * changes only through setProgress.
     */
    public void setTime(int time) {
        this.time = time;
        LogUtils.e("time = " + time);
        if (null != onRecordListener) {
            onRecordListener.onDeleteSplit(time / 20);
        }
    }

    /**
     * Full reset of angle, ticks, pending messages, segments, the end flag and isRecording, so the
     * next click starts from zero; END_RECORD messages land here too.
     */
    public void stopRecord() {
        LogUtils.e("结束录制 time 2: " + time / 20);
        setProgress(0);
        time = 0;
        isRecord = false;
        handler.removeCallbacksAndMessages(null);
        cleanSplit();
        isEnd = false;
        isRecording = false;
    }

    /**
     * Events reported by the view; each int second is the tick count divided by 20, rounded down.
     */
    public interface onRecordListener {
        /**
         * 录制开始
         */
        void onRecordStart();

        /**
         * 录制暂停
         *
         * @param second 录制的时间
         */
        void onPause(int second);

        /**
         * 录制结束
         *
         * @param second 录制的时间
         */
        void onRecordStop(int second);

        /**
         * 删除某个片段
         *
         * @param second 录制的时间
         */
        void onDeleteSplit(int second);

        /**
         * 录制中
         *
         * @param second 录制的时间
         */
        void onRecording(int second);

        /**
         * 录制结束
         *
         * @param second 录制的时间
         */
        void onRecordEnd(int second);

        /**
         * 点击切换View
         */
        void onClick();

        /**
         * 拍照
         */
        void onTakePicture();
    }

    /**
     * Inner class, so each instance keeps a reference to its view; sTime is the tick count and
     * sProgress the angle in degrees when the segment began.
     */
    public class Split {
        int sTime;
        Float sProgress;

        public Split(int sTime, Float sProgress) {
            this.sTime = sTime;
            this.sProgress = sProgress;
        }

        public Float getsProgress() {
            return sProgress;
        }

        public int getsTime() {
            return sTime;
        }

        public void setsProgress(Float sProgress) {
            this.sProgress = sProgress;
        }

        public void setsTime(int sTime) {
            this.sTime = sTime;
        }

        @Override
        public String toString() {
            return "Split{" +
                    "sTime=" + sTime +
                    ", sProgress=" + sProgress +
                    '}';
        }
    }
}
