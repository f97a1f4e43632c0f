/*
 * Draws a yellow arc that shrinks from a full circle to nothing over a 60 second countdown. A
 * CountDownTimer built once in init passes the remaining milliseconds to setProgress every 50 ms,
 * which turns them into a sweep angle and redraws; startCountDown resets the color and starts the
 * timer, stopCountDown cancels it.
 */
package com.brisano.en.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.brisano.en.utils.DensityUtil;

public class ChatCountDownView extends View {
    private Paint paintProgress;
    private RectF oval;
    private int dp5;

    public ChatCountDownView(Context context) {
        super(context);
        init();
    }

    public ChatCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private CountDownTimer countDownTimer;
    private int measuredWidth = -1;
    private int max = 60 * 1000;
    private boolean flag = false;

    private void init() {
        // One dp in pixels serves as both the stroke width and the inset of the arc bounds,
        // keeping the stroke inside the view.
        dp5 = DensityUtil.dip2px(getContext(), 1);
        paintProgress = new Paint();
        paintProgress.setAntiAlias(true);
        paintProgress.setColor(Color.parseColor("#F8E51C"));
        paintProgress.setStrokeWidth(dp5);
        paintProgress.setStyle(Paint.Style.STROKE);
        paintProgress.setStrokeCap(Paint.Cap.ROUND);
        oval = new RectF();

        // max is already 60000 here because field initializers run before the constructor body;
        // onFinish does nothing, so the arc keeps the last tick's sweep.
        countDownTimer = new CountDownTimer(max, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                setProgress(millisUntilFinished);
            }

            @Override
            public void onFinish() {

            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The negative sweep draws counter-clockwise from the top, e.g. 30000 ms remaining gives
        // 30000 / 60000 * 360 = 180 degrees.
        canvas.drawArc(oval, -90, -girthPro, false, paintProgress);
    }

    private float girthPro;

    public void setDrawColor(int color) {
        paintProgress.setColor(color);
    }

    public void setProgress(float progress) {
        girthPro = progress / max * 360;
        invalidate();
    }

    public void startCountDown() {
        paintProgress.setColor(Color.parseColor("#F8E51C"));
        countDownTimer.start();
    }

    public void stopCountDown() {
        countDownTimer.cancel();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (!flag) {
            // Bounds use the width for both sides, giving a square arc area inset by one dp on
            // each edge.
            this.measuredWidth = measuredWidth;
            oval.left = dp5;
            oval.top = dp5;
            oval.right = this.measuredWidth - dp5;
            oval.bottom = this.measuredWidth - dp5;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
