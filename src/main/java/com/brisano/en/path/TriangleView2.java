/*
 * Draws the mirror image of TriangleView against the right screen edge. The result is a white
 * filled triangle whose corners are measured in dp leftward from the screen width.
 */
package com.brisano.en.path;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.brisano.en.utils.DensityUtil;
import com.brisano.en.utils.ScreenUtils;

/**
 * @ClassName :TriangleView2
 * @Description :三角
 **/
public class TriangleView2 extends View{
    private Paint mPaint;
    private Context context;

    public TriangleView2(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public TriangleView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    public TriangleView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init();
    }
    private void init(){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(3);     //设置画笔宽度
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path pp = new Path();

        // startx ends up as the right base corner, because it is subtracted from the width.
        int startx=83;
        int middelx=95;
        // Each x is the screen width minus a dp offset. On a 1080px screen where 107, 95 and 83dp
        // are 321, 285 and 249px, the corners fall at 759, 795 and 831. The screen width is used
        // rather than the view's width, so the triangle meets the right edge only when the view
        // spans the full screen.
        pp.moveTo(ScreenUtils.getScreenWidth(context)-DensityUtil.dip2px(context,107), DensityUtil.dip2px(context,26));
        pp.lineTo(ScreenUtils.getScreenWidth(context)-DensityUtil.dip2px(context,middelx), DensityUtil.dip2px(context,11));
        pp.lineTo(ScreenUtils.getScreenWidth(context)-DensityUtil.dip2px(context,startx), DensityUtil.dip2px(context,26));
        pp.close();  //使这些点构成封闭的多边形

        canvas.drawPath(pp, mPaint);
    }

}
