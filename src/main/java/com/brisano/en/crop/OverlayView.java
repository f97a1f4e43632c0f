/*
 * Paints the crop overlay: everything outside the crop rectangle, or outside the oval inscribed in
 * it, is filled with a translucent colour, and a 3x3 grid and a one-density-pixel outline can be
 * stroked on top. Each setter stores its value and calls invalidate so the next onDraw uses it.
 * setCropViewRect and setOvalDimmedLayer also rebuild the oval path, which onDraw clips with when
 * oval mode is on.
 */
package com.brisano.en.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws the crop frame over a GestureCropImageView: the area outside the crop rectangle (or
 * oval) is dimmed, and a frame and a 3x3 grid can be drawn on the rectangle.
 */
public class OverlayView extends View {

    /**
     * Crop area in view coordinates; it stays all zero, and so empty, until setCropViewRect is
     * called, and onDraw draws nothing while it is empty.
     */
    private final RectF mCropViewRect = new RectF();
    /**
     * Oval inscribed in mCropViewRect; updateCirclePath rebuilds it whenever the rectangle or the
     * oval mode changes, so it never lags behind the rectangle.
     */
    private final Path mCirclePath = new Path();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * ARGB colour filled outside the crop area; the default is translucent black.
     */
    private int mDimmedColor = 0x8C000000;
    private boolean mOvalDimmedLayer;
    private boolean mShowCropFrame = true;
    private boolean mShowCropGrid = true;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One density-independent pixel converted to screen pixels, e.g. 3 px at density 3, so
        // both outlines keep the same physical thickness on any screen.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics());
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(px);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setColor(0x80FFFFFF);
        mGridPaint.setStrokeWidth(px);
    }

    public void setDimmedColor(int dimmedColor) {
        mDimmedColor = dimmedColor;
        invalidate();
    }

    public void setOvalDimmedLayer(boolean ovalDimmedLayer) {
        mOvalDimmedLayer = ovalDimmedLayer;
        updateCirclePath();
        invalidate();
    }

    public void setShowCropFrame(boolean showCropFrame) {
        mShowCropFrame = showCropFrame;
        invalidate();
    }

    public void setShowCropGrid(boolean showCropGrid) {
        mShowCropGrid = showCropGrid;
        invalidate();
    }

    /** The crop rectangle to draw, in this view's coordinates. */
    public void setCropViewRect(RectF cropViewRect) {
        // Copies the values, so later changes to the caller's RectF do not move the overlay.
        mCropViewRect.set(cropViewRect);
        updateCirclePath();
        invalidate();
    }

    public RectF getCropViewRect() {
        // Returns a copy, so callers cannot change the drawn rectangle without going through
        // setCropViewRect.
        return new RectF(mCropViewRect);
    }

    private void updateCirclePath() {
        mCirclePath.reset();
        mCirclePath.addOval(mCropViewRect, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCropViewRect.isEmpty()) {
            return;
        }
        // The clip is scoped by save/restore: drawColor under a DIFFERENCE clip fills only the
        // region outside the crop shape, and the restore lets the grid and frame be drawn inside
        // it.
        canvas.save();
        if (mOvalDimmedLayer) {
            canvas.clipPath(mCirclePath, Region.Op.DIFFERENCE);
        } else {
            canvas.clipRect(mCropViewRect, Region.Op.DIFFERENCE);
        }
        canvas.drawColor(mDimmedColor);
        canvas.restore();
        if (mShowCropGrid) {
            // Lines sit at one and two thirds of each side; for a rectangle with left 0 and width
            // 300 the vertical lines land at x = 100 and x = 200. In oval mode the grid still
            // spans the full rectangle.
            float stepX = mCropViewRect.width() / 3f;
            float stepY = mCropViewRect.height() / 3f;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(mCropViewRect.left + stepX * i, mCropViewRect.top,
                        mCropViewRect.left + stepX * i, mCropViewRect.bottom, mGridPaint);
                canvas.drawLine(mCropViewRect.left, mCropViewRect.top + stepY * i,
                        mCropViewRect.right, mCropViewRect.top + stepY * i, mGridPaint);
            }
        }
        if (mShowCropFrame) {
            if (mOvalDimmedLayer) {
                canvas.drawOval(mCropViewRect, mFramePaint);
            } else {
                canvas.drawRect(mCropViewRect, mFramePaint);
            }
        }
    }
}
