/*
 * Draws one circular outline whose stroke fades along a diagonal gradient, as a background ring
 * while waiting. The paint is built once in init and only its shader is replaced on each draw.
 */
package com.brisano.en.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 等待状态时 背景渐变圆形
 */
public class AwaitingView extends View {

    private Paint strokePaint;

    public AwaitingView(Context context) {
        this(context, null);
    }

    public AwaitingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AwaitingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(5);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int colorS = Color.parseColor("#74B0F5");
        int colorE = Color.parseColor("#0c74B0F5");

        // The gradient runs from the top-left corner to (width, width), from the low-alpha blue to
        // the opaque one, and is rebuilt every draw so it follows the current width.
        LinearGradient linearGradient = new LinearGradient(0, 0, getWidth(), getWidth(), new int[]{colorE, colorS}, null, Shader.TileMode.REPEAT);
        strokePaint.setShader(linearGradient);

        // Center and radius come from the width alone, so the view is treated as square.
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2 - 5, strokePaint);
    }
}
