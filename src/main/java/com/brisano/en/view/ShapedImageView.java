/*
 * Clips everything an image view draws to a shape path. updatePath rebuilds the path from the view
 * size and the current mode and radius; it runs on every size change and whenever either setter is
 * called. draw clips the canvas to that path before the normal drawing, so both background and
 * image are cut to the shape.
 */
package com.brisano.en.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView clipped to a rounded rectangle or a circle; its background and image are both
 * drawn inside the shape.
 */
public class ShapedImageView extends ImageView {

    public static final int SHAPE_ROUND_RECT = 0;
    public static final int SHAPE_CIRCLE = 1;

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    /**
     * Any value other than SHAPE_CIRCLE is drawn as a rounded rectangle.
     */
    private int mShapeMode = SHAPE_ROUND_RECT;
    private float mRadius;

    public ShapedImageView(Context context) {
        this(context, null);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
    }

    /** Sets SHAPE_ROUND_RECT or SHAPE_CIRCLE. */
    public void setShapeMode(int shapeMode) {
        mShapeMode = shapeMode;
        updatePath(getWidth(), getHeight());
        invalidate();
    }

    /** Corner radius in pixels for SHAPE_ROUND_RECT. */
    public void setRadius(float radius) {
        mRadius = radius;
        updatePath(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath(w, h);
    }

    private void updatePath(int w, int h) {
        mClipPath.reset();
        mRect.set(0, 0, w, h);
        if (mShapeMode == SHAPE_CIRCLE) {
            // The circle is centred, with a diameter equal to the shorter side: a 200x100 view
            // shows radius 50 at (100,50), and the sides are clipped away.
            mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Before the view has a size the path is empty, and clipping to it would hide everything,
        // so drawing is done without a clip.
        if (getWidth() == 0 || getHeight() == 0) {
            super.draw(canvas);
            return;
        }
        // Restoring to the saved count keeps the clip from affecting what the parent draws after
        // this view.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
