package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the BubbleLayout library's BubbleLayout: a FrameLayout drawn as a rounded speech
 * bubble with a small arrow centred on its bottom edge. Children are padded inside the bubble.
 */
public class BubbleLayout extends FrameLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final float mCornerRadius;
    private final float mArrowWidth;
    private final float mArrowHeight;
    private int mBubbleColor = Color.WHITE;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mCornerRadius = 8 * density;
        mArrowWidth = 8 * density;
        mArrowHeight = 8 * density;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBubbleColor);
        setWillNotDraw(false);
        // Keep the children out of the arrow area.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom() + (int) mArrowHeight);
    }

    /**
     * Sets the fill colour of the bubble and its arrow; call invalidate to redraw if needed.
     */
    public void setBubbleColor(int bubbleColor) {
        mBubbleColor = bubbleColor;
        mPaint.setColor(bubbleColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        if (width <= 0 || height <= mArrowHeight) {
            return;
        }
        float bodyBottom = height - mArrowHeight;
        float radius = Math.min(mCornerRadius, Math.min(width, bodyBottom) / 2f);
        mPath.reset();
        mRect.set(0, 0, width, bodyBottom);
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        float centerX = width / 2f;
        float halfArrow = Math.min(mArrowWidth / 2f, width / 2f);
        mPath.moveTo(centerX - halfArrow, bodyBottom - 1);
        mPath.lineTo(centerX, height);
        mPath.lineTo(centerX + halfArrow, bodyBottom - 1);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }
}
