/*
 * Draws a white filled triangle at fixed dp positions, with its base from 83dp to 107dp at y=26dp
 * and its apex at (95dp, 11dp).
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

/**
 * @ClassName :TriangleView
 * @Description :三角
 **/
public class TriangleView extends View{
    private Paint mPaint;
    /**
     * Kept so onDraw can convert dp to pixels.
     */
    private Context context;

    public TriangleView(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init();
    }
    /**
     * The paint is built once here and reused by every onDraw call.
     */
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
        // The path is rebuilt on each draw from dp values, so it follows screen density but not
        // the view's own size.
        Path pp = new Path();

        int middelx=95;
        int endx=107;
        // The apex is 12dp in from each base corner (95-83 = 107-95 = 12), giving an isosceles
        // triangle 24dp wide and 15dp tall.
        pp.moveTo(DensityUtil.dip2px(context,83), DensityUtil.dip2px(context,26));
        pp.lineTo(DensityUtil.dip2px(context,middelx), DensityUtil.dip2px(context,11));
        pp.lineTo(DensityUtil.dip2px(context,endx), DensityUtil.dip2px(context,26));
        pp.close();  //使这些点构成封闭的多边形

        canvas.drawPath(pp, mPaint);




    }

}
