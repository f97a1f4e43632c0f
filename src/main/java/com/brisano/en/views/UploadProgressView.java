/*
 * Draws a circular upload indicator: a gray full ring as the track, with a white arc over it that
 * starts at twelve o'clock and sweeps clockwise. setProgress turns a value into degrees using the
 * max from setMax and redraws. onMeasure derives the ring geometry: the circle from the height
 * spec and the arc's bounding oval from the width spec, so both match only when the view is
 * square.
 */
package com.brisano.en.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class UploadProgressView extends View
{
    private Paint  mPaint;                                                       //画笔
    /**
     * Sweep angle in degrees, from 0 up to 360 while progress stays between 0 and max.
     */
    private float  mProgress     = 0;                                            //进度条
    private int    max;
    private int    strokeWidth   = 10;                                       //画笔的宽度
    /**
     * Side length taken from the height spec in onMeasure and used for the gray circle's center
     * and diameter.
     */
    private int    width;
    private boolean flag;
    /**
     * Bounding box of the white arc, inset by strokeWidth on each side so the rounded stroke is
     * not clipped at the edges.
     */
    private RectF   oval;

    public UploadProgressView(Context context) {
        this(context, null);
    }

    public UploadProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化,设置画笔和个属性
     */
    private void init() {
        // A single Paint is shared by both draw calls, and onDraw switches its color before each
        // one.
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);                                           //设置画笔颜色为白色
        mPaint.setStyle(Paint.Style.STROKE);                                    //设置画笔Style为画线
        mPaint.setAntiAlias(true);                                              //抗锯齿
        mPaint.setStrokeCap(Paint.Cap.ROUND);                                   //画笔样式为ROUND时，针对画粗线有效，开始和结束的位置加
        mPaint.setStrokeWidth(strokeWidth);                                     //设置画笔的宽度
    }

    /**
     * 绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // For a 100 px view: r = 100 - 2*10 = 80, so the gray circle has radius 40 around (50,
        // 50), the same radius as the oval from 10 to 90.
        int r = (width - strokeWidth * 2);                                  //直径
        mPaint.setColor(Color.GRAY);
        canvas.drawCircle(width / 2, width / 2, r / 2, mPaint);

        mPaint.setColor(Color.WHITE);
        // 270 degrees points to the top on Android's clockwise angle scale, so progress grows
        // clockwise from twelve o'clock.
        canvas.drawArc(oval, 270, mProgress, false, mPaint);              //最后一个为false，只画弧，true的话会是一个扇形
    }

    /**
     * 测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Despite their names, both values are the sizes read from the specs, not the modes.
        int widthSpecMode = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getSize(heightMeasureSpec);

        if (!flag) {
            width = heightSpecMode;
            oval = new RectF();                                                 //这里宽高一样
            oval.left = (strokeWidth);                                         //左边
            oval.top = (strokeWidth);                                          //上边
            oval.right = widthSpecMode - (strokeWidth);                        //右边  宽度减去stroke_width
            oval.bottom = widthSpecMode - (strokeWidth);                       //下面  宽度减去stroke_width
        }
        setMeasuredDimension(widthSpecMode, heightSpecMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Call this with a nonzero value before setProgress: progress / max is float division, so a
     * zero max gives an infinite or NaN sweep.
     */
    public void setMax(int max) {
        this.max = max;
    }

    /**
     * 进度
     * @param progress
     */
    public void setProgress(float progress) {
        // Progress is scaled to degrees. For example, progress 50 with max 100 gives 180.
        // invalidate() then triggers a redraw.
        mProgress = (progress / max) * 360;
        invalidate();

    }

}
