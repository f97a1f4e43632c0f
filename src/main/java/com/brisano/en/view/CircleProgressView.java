/*
 * Draws a progress ring as two 4dp arcs on the same oval: a faint full circle as the track, and a
 * round-capped arc whose sweep is progress as a share of the maximum. setMaxProgress and
 * setProgress store bounded values and redraw. onDraw works out the square oval from the current
 * size each time.
 */
package com.brisano.en.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Ring that fills clockwise from the top as progress goes from 0 to the maximum.
 */
public class CircleProgressView extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMaxProgress = 100;
    private int mProgress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(stroke);
        mBgPaint.setColor(0x66FFFFFF);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#18b4ed"));
    }

    public void setMaxProgress(int maxProgress) {
        // Zero or negative maximums become 1, so onDraw never divides by zero.
        mMaxProgress = maxProgress > 0 ? maxProgress : 1;
        invalidate();
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    /** Sets the progress, kept within 0 and the maximum, and redraws. */
    public void setProgress(int progress) {
        // Clamped against the current maximum: with a maximum of 100, 150 is stored as 100 and -5
        // as 0.
        mProgress = Math.max(0, Math.min(progress, mMaxProgress));
        // postInvalidate may be called off the UI thread, so progress can be set from a background
        // thread.
        postInvalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so the stroke stays inside the square: a 200x300
        // view with a 10px stroke gets the oval (5,55)-(195,245).
        float half = mProgressPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        mOval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(mOval, 0, 360, false, mBgPaint);
        // A start angle of -90 begins the arc at 12 o'clock, and the sweep is 360*progress/max, so
        // 25 of 100 draws 90 degrees clockwise.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMaxProgress, false, mProgressPaint);
    }
}
