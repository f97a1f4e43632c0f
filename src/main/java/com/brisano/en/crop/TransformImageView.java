/*
 * Shows a picture placed entirely by one matrix and lets callers translate, scale and rotate it.
 * setImageUri decodes the picture on a worker thread and posts the bitmap to the main thread;
 * setImageBitmap then places it at once if the view has a size, or leaves it for onLayout. Either
 * path ends in layoutBitmap, which fits and centres the picture through onImageLaidOut and then
 * calls onLoadComplete. mCurrentImageMatrix is the shared state: every transform edits it and
 * pushes it back through setImageMatrix, and the scale and angle getters read it.
 */
package com.brisano.en.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is placed by a matrix that can be translated, scaled and rotated.
 * setImageUri loads the picture off the main thread and reports the result to a
 * TransformImageListener.
 */
public class TransformImageView extends ImageView {

    /** Told when the picture has loaded (or failed) and when it is rotated or scaled. */
    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(@NonNull Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    /**
     * Passed as both the requested width and the requested height to decodeSampledBitmap.
     */
    private static final int MAX_BITMAP_SIZE = 2048;

    /**
     * Mirror of the matrix applied to the picture; setImageMatrix keeps it in step, and subclasses
     * may read it.
     */
    protected final Matrix mCurrentImageMatrix = new Matrix();
    protected TransformImageListener mTransformImageListener;
    protected int mThisWidth;
    protected int mThisHeight;
    /**
     * True once the current picture has been fitted to the view; cleared for each new bitmap so
     * the next onLayout fits it.
     */
    protected boolean mBitmapLaidOut;
    /**
     * Scratch buffer for Matrix.getValues, reused by the scale and angle getters so they allocate
     * nothing.
     */
    private final float[] mMatrixValues = new float[9];
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Uri mImageUri;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        mTransformImageListener = listener;
    }

    /**
     * Ignores the requested type whoever asks, so matrix placement cannot be switched off.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // the picture is always placed by the matrix
        super.setScaleType(ScaleType.MATRIX);
    }

    public Uri getImageUri() {
        return mImageUri;
    }

    /**
     * Loads the picture at imageUri in the background. onLoadComplete or onLoadFailure follows on
     * the main thread.
     */
    public void setImageUri(@NonNull final Uri imageUri) throws Exception {
        // Recorded before the thread starts, so when an older load finishes later, the check on
        // the main thread drops its bitmap.
        mImageUri = imageUri;
        final Context context = getContext().getApplicationContext() != null
                ? getContext().getApplicationContext() : getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    bitmap = BitmapLoadUtils.decodeSampledBitmap(context, imageUri,
                            MAX_BITMAP_SIZE, MAX_BITMAP_SIZE);
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Exception failure = error;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A bitmap is shown only if no other URI was set since this load began; a
                        // failure is reported without that check, and a null bitmap with no
                        // exception fires neither callback.
                        if (result != null && imageUri.equals(mImageUri)) {
                            mBitmapLaidOut = false;
                            setImageBitmap(result);
                        } else if (failure != null && mTransformImageListener != null) {
                            mTransformImageListener.onLoadFailure(failure);
                        }
                    }
                });
            }
        }, "crop-image-load").start();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mBitmapLaidOut = false;
        // With a size already known the picture is placed now; otherwise requestLayout leads to
        // onLayout, which places it because mBitmapLaidOut is false.
        if (getWidth() > 0 && getHeight() > 0) {
            layoutBitmap();
        } else {
            requestLayout();
        }
    }

    public Bitmap getViewBitmap() {
        if (getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
            return ((android.graphics.drawable.BitmapDrawable) getDrawable()).getBitmap();
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on a size or position change, or while a picture still waits to be placed;
        // layoutBitmap then refits the picture, which in this class's onImageLaidOut resets any
        // user transform and reports onLoadComplete again.
        if (changed || (getDrawable() != null && !mBitmapLaidOut)) {
            mThisWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            mThisHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            if (getDrawable() != null) {
                layoutBitmap();
            }
        }
    }

    private void layoutBitmap() {
        mThisWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        mThisHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Returns without setting mBitmapLaidOut while the padded area has no size, so a later
        // onLayout tries again.
        if (getDrawable() == null || mThisWidth <= 0 || mThisHeight <= 0) {
            return;
        }
        mBitmapLaidOut = true;
        onImageLaidOut();
        if (mTransformImageListener != null) {
            mTransformImageListener.onLoadComplete();
        }
    }

    /**
     * Called once the picture and the view both have a size; places the picture centred and
     * fitted inside the view. Subclasses adjust the start position.
     */
    protected void onImageLaidOut() {
        float w = getDrawable().getIntrinsicWidth();
        float h = getDrawable().getIntrinsicHeight();
        // Example: a 2000x2000 picture in a 1000x500 area gives scale min(0.5, 0.25) = 0.25, a
        // 500x500 result and offsets (250, 0) plus padding.
        float scale = Math.min(mThisWidth / w, mThisHeight / h);
        mCurrentImageMatrix.reset();
        mCurrentImageMatrix.postScale(scale, scale);
        mCurrentImageMatrix.postTranslate((mThisWidth - w * scale) / 2f + getPaddingLeft(),
                (mThisHeight - h * scale) / 2f + getPaddingTop());
        setImageMatrix(mCurrentImageMatrix);
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        // Every matrix change, including those made by this class, goes through here, which keeps
        // mCurrentImageMatrix equal to what is drawn.
        mCurrentImageMatrix.set(matrix);
    }

    /** The picture's bounds in view coordinates. */
    public RectF getCurrentImageRect() {
        if (getDrawable() == null) {
            return new RectF();
        }
        RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        // Maps the picture's own corners; after a rotation the result is the axis-aligned box
        // around the rotated picture.
        mCurrentImageMatrix.mapRect(rect);
        return rect;
    }

    public float getCurrentScale() {
        mCurrentImageMatrix.getValues(mMatrixValues);
        float scaleX = mMatrixValues[Matrix.MSCALE_X];
        float skewY = mMatrixValues[Matrix.MSKEW_Y];
        // For scale s and rotation a the matrix holds s·cos a and s·sin a in these slots, so the
        // root gives s whatever the angle; e.g. s = 2 at 90° gives 0 and 2, hence 2.
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    public float getCurrentAngle() {
        mCurrentImageMatrix.getValues(mMatrixValues);
        // MSKEW_X holds -s·sin a and MSCALE_X holds s·cos a, so atan2 yields -a and the negation
        // returns a in degrees, between -180 and 180.
        return (float) -(Math.atan2(mMatrixValues[Matrix.MSKEW_X], mMatrixValues[Matrix.MSCALE_X])
                * (180 / Math.PI));
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX != 0 || deltaY != 0) {
            mCurrentImageMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(mCurrentImageMatrix);
        }
    }

    public void postScale(float deltaScale, float px, float py) {
        // deltaScale is a factor applied on top of the current scale about (px, py); zero is
        // ignored because it would collapse the picture.
        if (deltaScale != 0) {
            mCurrentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(mCurrentImageMatrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.onScale(getCurrentScale());
            }
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            mCurrentImageMatrix.postRotate(deltaAngle, px, py);
            setImageMatrix(mCurrentImageMatrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.onRotate(getCurrentAngle());
            }
        }
    }
}
