package com.brisano.en.widget.loadview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Indeterminate loading indicator: an arc that spins and breathes, drawn in onDraw over an
 * optional filled circle. The arc colour steps through the colour scheme on each turn.
 * {@link #startAnimation()} / {@link #stopAnimation()} run the spin; {@link #setInnerVisibility}
 * shows or hides the indicator and starts or stops it with it.
 */
public class AppProgressBar extends View {

    private static final int DEFAULT_SIZE_DP = 40;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] colors = {Color.parseColor("#4bded1")};
    private int colorIndex;
    private int bgColor = Color.TRANSPARENT;
    private boolean running;
    private long startTime;
    private int lastTurn;

    public AppProgressBar(Context context) {
        this(context, null);
    }

    public AppProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(dp(3));
        bgPaint.setStyle(Paint.Style.FILL);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** Starts spinning. */
    public void startAnimation() {
        if (!running) {
            running = true;
            startTime = System.currentTimeMillis();
            lastTurn = 0;
            postInvalidateOnAnimation();
        }
    }

    /** Stops spinning. */
    public void stopAnimation() {
        running = false;
        invalidate();
    }

    /** @return true while spinning */
    public boolean isLoading() {
        return running;
    }

    /** Shows (and starts) or hides (and stops) the indicator. */
    public void setInnerVisibility(int visibility) {
        setVisibility(visibility);
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    /** @param color the ARGB colour of the circle behind the arc */
    public void setProgressBarBackgroundColor(int color) {
        bgColor = color;
        invalidate();
    }

    /** @param colorResIds colour resource ids the arc cycles through */
    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds == null || colorResIds.length == 0) {
            return;
        }
        int[] c = new int[colorResIds.length];
        for (int i = 0; i < c.length; i++) {
            c[i] = getResources().getColor(colorResIds[i]);
        }
        setColorSchemeColors(c);
    }

    /** @param colors ARGB colours the arc cycles through */
    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
            colorIndex = 0;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(DEFAULT_SIZE_DP);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (Color.alpha(bgColor) != 0) {
            bgPaint.setColor(bgColor);
            canvas.drawCircle(cx, cy, size / 2f, bgPaint);
        }
        float r = size / 2f - arcPaint.getStrokeWidth() * 2;
        oval.set(cx - r, cy - r, cx + r, cy + r);

        long t = running ? System.currentTimeMillis() - startTime : 0;
        int turn = (int) (t / 1333);
        if (turn != lastTurn) {
            lastTurn = turn;
            colorIndex = (colorIndex + 1) % colors.length;
        }
        float phase = (t % 1333) / 1333f;
        // the sweep grows and shrinks once per turn while the whole arc rotates
        float sweep = 20 + 250 * (float) Math.sin(Math.PI * phase);
        float start = (t % 1000) / 1000f * 360f + phase * 180f;
        arcPaint.setColor(colors[colorIndex % colors.length]);
        canvas.drawArc(oval, start, sweep, false, arcPaint);
        if (running && getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
