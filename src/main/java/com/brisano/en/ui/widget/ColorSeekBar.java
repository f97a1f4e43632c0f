/*
 * Draws a gradient bar through the nine COLORS, inset by the thumb radius so the thumb fits at
 * both ends, with the thumb at mColorBarPosition out of MAX_POSITION. Touch events go through
 * moveTo, which turns the finger's x into a 0..1 fraction, stores the rounded position and the
 * interpolated colour from pickColor, redraws and calls the listener. setColorBarPosition takes
 * the same path without a callback. Layout must run before touch handling or drawing is
 * meaningful, because mBarRect is only filled in onSizeChanged.
 */
package com.brisano.en.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal colour bar (black, rainbow, white) with a round thumb. Touching or dragging picks
 * the colour under the thumb and tells the OnColorChangeListener, together with the thumb's
 * position in the parent's coordinates; onPullDownAndMove says whether a finger is on the bar.
 */
public class ColorSeekBar extends View {

    /** Hears colour changes and finger down/up. */
    public interface OnColorChangeListener {
        /**
         * @param colorBarPosition position of the thumb, 0..colour count - 1
         * @param alphaBarPosition alpha, 0..255 (always 255 here)
         * @param x                thumb centre x in the parent's coordinates
         * @param y                thumb centre y in the parent's coordinates
         * @param color            the picked colour
         */
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, float x, float y, int color);

        void onPullDownAndMove(boolean isPullDownAndMove);
    }

    /**
     * Gradient stops, evenly spaced: nine entries give eight equal segments along the bar.
     */
    private static final int[] COLORS = {0xFF000000, 0xFFFF0000, 0xFFFF8000, 0xFFFFFF00, 0xFF00FF00,
            0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFFFFFF};
    /**
     * Position scale for the thumb: 0 is the bar's left end and 100 its right end.
     */
    private static final int MAX_POSITION = 100;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBarRect = new RectF();
    private int mBarHeight;
    private int mThumbRadius;
    private int mColorBarPosition;
    private int mColor = Color.WHITE;
    private OnColorChangeListener mListener;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBarHeight = dp(4);
        mThumbRadius = dp(8);
        mThumbStrokePaint.setStyle(Paint.Style.STROKE);
        mThumbStrokePaint.setStrokeWidth(dp(2));
        mThumbStrokePaint.setColor(Color.WHITE);
        // Starts at the right end with the last stop's colour, so position and colour agree before
        // any touch.
        mColorBarPosition = MAX_POSITION;
        mColor = COLORS[COLORS.length - 1];
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        mListener = listener;
    }

    public int getColor() {
        return mColor;
    }

    /** Thickness of the colour bar in px. */
    public int getBarHeight() {
        return mBarHeight;
    }

    /**
     * Resizes the bar around its current vertical centre; requestLayout is needed because
     * onMeasure's wanted height depends on mBarHeight.
     */
    public void setBarHeight(int barHeightPx) {
        mBarHeight = barHeightPx;
        float centerY = mBarRect.centerY();
        mBarRect.set(mBarRect.left, centerY - mBarHeight / 2f, mBarRect.right, centerY + mBarHeight / 2f);
        requestLayout();
        invalidate();
    }

    public int getColorBarPosition() {
        return mColorBarPosition;
    }

    /** Moves the thumb to position (0..100) and picks that colour. */
    public void setColorBarPosition(int position) {
        // Out-of-range input is clamped, e.g. 130 becomes 100 and -5 becomes 0.
        mColorBarPosition = Math.max(0, Math.min(MAX_POSITION, position));
        mColor = pickColor(mColorBarPosition / (float) MAX_POSITION);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Tall enough for the larger of bar and thumb plus padding and 4dp spare; with defaults,
        // max(4dp, 16dp) + padding + 4dp.
        int wanted = Math.max(mBarHeight, mThumbRadius * 2) + getPaddingTop() + getPaddingBottom() + dp(4);
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float left = getPaddingLeft() + mThumbRadius;
        float right = w - getPaddingRight() - mThumbRadius;
        float centerY = h / 2f;
        // Math.max keeps the width at zero rather than negative when the view is narrower than two
        // thumb radii; onTouchEvent then ignores touches.
        mBarRect.set(left, centerY - mBarHeight / 2f, Math.max(left, right), centerY + mBarHeight / 2f);
        // The shader is rebuilt here because its end points depend on the bar's width.
        mBarPaint.setShader(new LinearGradient(mBarRect.left, 0, mBarRect.right, 0, COLORS, null,
                Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = mBarHeight / 2f;
        canvas.drawRoundRect(mBarRect, radius, radius, mBarPaint);
        float thumbX = thumbX();
        mThumbPaint.setColor(mColor);
        canvas.drawCircle(thumbX, mBarRect.centerY(), mThumbRadius, mThumbPaint);
        // The stroke circle is drawn over the fill so the thumb keeps a visible outline even when
        // the picked colour matches the bar.
        canvas.drawCircle(thumbX, mBarRect.centerY(), mThumbRadius, mThumbStrokePaint);
    }

    private float thumbX() {
        // Float arithmetic throughout, e.g. left 20, width 200, position 25 gives 20 + 200 * 25 /
        // 100 = 70.
        return mBarRect.left + mBarRect.width() * mColorBarPosition / MAX_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mBarRect.width() <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops scrolling parents from taking over the drag once the finger is down on
                    // the bar.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    // The listener hears true on down and false on up or cancel, bracketing every
                    // drag.
                    mListener.onPullDownAndMove(true);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onPullDownAndMove(false);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveTo(float x) {
        // Worked example: left 20, width 200, x 70 gives fraction 0.25 and position 25; fingers
        // past either end clamp to 0 or 1.
        float fraction = (x - mBarRect.left) / mBarRect.width();
        fraction = Math.max(0f, Math.min(1f, fraction));
        mColorBarPosition = Math.round(fraction * MAX_POSITION);
        mColor = pickColor(fraction);
        invalidate();
        if (mListener != null) {
            // Adding the view's own x and y turns the thumb centre into parent coordinates; alpha
            // is fixed at 255.
            mListener.onColorChangeListener(mColorBarPosition, 255, getX() + thumbX(),
                    getY() + mBarRect.centerY(), mColor);
        }
    }

    /** The gradient's colour at fraction (0..1) of the bar. */
    private static int pickColor(float fraction) {
        // Maps the fraction onto the stop index scale; e.g. 0.3 * 8 = 2.4 picks stops 2 and 3 and
        // blends 40% toward stop 3.
        float scaled = fraction * (COLORS.length - 1);
        int i = (int) Math.floor(scaled);
        // Only fraction 1 reaches index 8, which has no next stop, so the last colour is returned
        // directly.
        if (i >= COLORS.length - 1) {
            return COLORS[COLORS.length - 1];
        }
        float t = scaled - i;
        int c0 = COLORS[i];
        int c1 = COLORS[i + 1];
        // Each channel is interpolated linearly and rounded; the result is always fully opaque.
        return Color.argb(255,
                Math.round(Color.red(c0) + (Color.red(c1) - Color.red(c0)) * t),
                Math.round(Color.green(c0) + (Color.green(c1) - Color.green(c0)) * t),
                Math.round(Color.blue(c0) + (Color.blue(c1) - Color.blue(c0)) * t));
    }
}
