/*
 * Keeps a sticker's whole transform in one Matrix and derives everything from it: the mapped
 * corners, bounding box, centre, scale, angle and hit test. Subclasses supply the size, drawing
 * and drawable, while the flip flags only reorder the corners that getBoundPoints returns. The
 * arrays returned by getBoundPoints and getMappedBoundPoints are reused fields, so the next call
 * overwrites them and callers must copy them to keep them.
 */
package com.brisano.en.view.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

/**
 * One item placed on a StickerView. Its matrix maps the item's own bounds (0,0)–(width,height)
 * to view coordinates, so moving, scaling and rotating only change the matrix.
 */
public abstract class Sticker {

    /**
     * Scratch buffers kept as fields so the frequent geometry calls do not allocate.
     */
    private final float[] matrixValues = new float[9];
    private final float[] unrotatedWrapperCorner = new float[8];
    private final float[] unrotatedPoint = new float[2];
    private final float[] boundPoints = new float[8];
    private final float[] mappedBounds = new float[8];
    private final RectF trappedRect = new RectF();
    private final Matrix matrix = new Matrix();
    private boolean isFlippedHorizontally;
    private boolean isFlippedVertically;

    public abstract void draw(@NonNull Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Sticker setDrawable(@NonNull Drawable drawable);

    @NonNull
    public abstract Drawable getDrawable();

    public abstract Sticker setAlpha(int alpha);

    public boolean isFlippedHorizontally() {
        return isFlippedHorizontally;
    }

    public Sticker setFlippedHorizontally(boolean flippedHorizontally) {
        isFlippedHorizontally = flippedHorizontally;
        return this;
    }

    public boolean isFlippedVertically() {
        return isFlippedVertically;
    }

    public Sticker setFlippedVertically(boolean flippedVertically) {
        isFlippedVertically = flippedVertically;
        return this;
    }

    @NonNull
    public Matrix getMatrix() {
        return matrix;
    }

    public Sticker setMatrix(Matrix matrix) {
        // Copies the values, so later changes to the argument do not move the sticker.
        this.matrix.set(matrix);
        return this;
    }

    /** Corners of the untransformed bounds: top-left, top-right, bottom-left, bottom-right. */
    public float[] getBoundPoints() {
        // For example, with width 100, height 50 and only a horizontal flip, the corners come out
        // as (100,0), (0,0), (100,50), (0,50).
        if (!isFlippedHorizontally) {
            if (!isFlippedVertically) {
                setPoints(boundPoints, 0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight());
            } else {
                setPoints(boundPoints, 0, getHeight(), getWidth(), getHeight(), 0, 0, getWidth(), 0);
            }
        } else {
            if (!isFlippedVertically) {
                setPoints(boundPoints, getWidth(), 0, 0, 0, getWidth(), getHeight(), 0, getHeight());
            } else {
                setPoints(boundPoints, getWidth(), getHeight(), 0, getHeight(), getWidth(), 0, 0, 0);
            }
        }
        return boundPoints;
    }

    private static void setPoints(float[] dst, float... values) {
        System.arraycopy(values, 0, dst, 0, 8);
    }

    /** The four corners in view coordinates, in the order of getBoundPoints. */
    public float[] getMappedBoundPoints() {
        // Returns the shared mappedBounds array.
        matrix.mapPoints(mappedBounds, getBoundPoints());
        return mappedBounds;
    }

    /** The bounding box of the transformed sticker, in view coordinates. */
    public RectF getMappedBound() {
        // A new RectF on each call; mapRect gives the axis-aligned box around the transformed
        // rectangle, so a 100x100 sticker rotated 45 degrees gives about 141x141.
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(dst);
        return dst;
    }

    public PointF getCenterPoint() {
        // Centre in the sticker's own coordinates, before the matrix is applied.
        return new PointF(getWidth() / 2f, getHeight() / 2f);
    }

    public PointF getMappedCenterPoint() {
        float[] pts = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(pts);
        return new PointF(pts[0], pts[1]);
    }

    public float getCurrentScale() {
        return getMatrixScale(matrix);
    }

    public float getCurrentHeight() {
        return getMatrixScale(matrix) * getHeight();
    }

    public float getCurrentWidth() {
        return getMatrixScale(matrix) * getWidth();
    }

    public float getMatrixScale(@NonNull Matrix m) {
        // Scale is the length of the transformed x axis, which stays correct under rotation; for
        // example, scale 2 rotated 90 degrees gives scaleX 0 and skewY 2, so the result is 2.
        float scaleX = getMatrixValue(m, Matrix.MSCALE_X);
        float skewY = getMatrixValue(m, Matrix.MSKEW_Y);
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    /** Rotation of the sticker in degrees. */
    public float getCurrentAngle() {
        return getMatrixAngle(matrix);
    }

    public float getMatrixAngle(@NonNull Matrix m) {
        // For scale s and rotation r, skewX is -s·sin r and scaleX is s·cos r, so this returns r
        // in -180 to 180; for example, 30 degrees gives 30.
        return (float) Math.toDegrees(-Math.atan2(getMatrixValue(m, Matrix.MSKEW_X),
                getMatrixValue(m, Matrix.MSCALE_X)));
    }

    public float getMatrixValue(@NonNull Matrix m, int index) {
        // Reads all nine values into the shared buffer on every call.
        m.getValues(matrixValues);
        return matrixValues[index];
    }

    /** True when the view point (x, y) lies inside the transformed sticker. */
    public boolean contains(float x, float y) {
        // Maps the point back into the sticker's own space and tests the plain bounds, which
        // accounts for rotation and skew; a non-invertible matrix, such as scale 0, contains no
        // point.
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        unrotatedPoint[0] = x;
        unrotatedPoint[1] = y;
        inverse.mapPoints(unrotatedPoint);
        trappedRect.set(0, 0, getWidth(), getHeight());
        return trappedRect.contains(unrotatedPoint[0], unrotatedPoint[1]);
    }

    /**
     * Does nothing here; DrawableSticker overrides it, calls super and drops its drawable.
     */
    public void release() {
    }
}
