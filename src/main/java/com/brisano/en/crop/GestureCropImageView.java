/*
 * updateCropRect fits the crop rectangle of the target ratio into the padded view. onImageLaidOut
 * then sets a matrix that makes the picture just cover that rectangle at the minimum scale. Touch
 * events go to a ScaleGestureDetector (pinch, capped by zoomBy at ten times the minimum scale) and
 * a GestureDetector (drag and double tap). On release setImageToWrapCropBounds snaps the picture
 * back, and cropImage maps the rectangle through the inverse of the inherited image matrix to cut
 * the result out of the view's bitmap.
 */
package com.brisano.en.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Crop image view: a crop rectangle of the target aspect ratio sits in the middle of the view,
 * and the picture under it can be dragged and pinch-zoomed (double tap zooms in). On release the
 * picture snaps back so that it always covers the crop rectangle. cropImage returns the part of
 * the picture inside the rectangle.
 */
public class GestureCropImageView extends TransformImageView {

    /** Told when a finger first touches the view. */
    public interface onTouchDownListener {
        void onTouchDown();
    }

    /** Told when the crop rectangle changes, so an overlay can draw it. */
    public interface CropBoundsChangeListener {
        void onCropRectUpdated(RectF cropRect);
    }

    /**
     * Zero is the marker for "use the picture's own ratio"; setTargetAspectRatio and
     * onImageLaidOut compare against it.
     */
    public static final float SOURCE_IMAGE_ASPECT_RATIO = 0f;
    /**
     * The maximum scale is the minimum scale times this value; a minimum of 0.5 gives a maximum of
     * 5.
     */
    private static final float MAX_SCALE_MULTIPLIER = 10f;
    /**
     * Each double tap multiplies the current scale by 1.5, still capped by zoomBy.
     */
    private static final float DOUBLE_TAP_ZOOM = 1.5f;

    private final RectF mCropRect = new RectF();
    private float mTargetAspectRatio = SOURCE_IMAGE_ASPECT_RATIO;
    private int mMaxResultImageSizeX;
    private int mMaxResultImageSizeY;
    private boolean mScaleEnabled = true;
    private boolean mRotateEnabled = true;
    /**
     * This is the scale at which the picture just covers the crop rectangle. zoomBy does not
     * enforce it when zooming out; a picture pinched smaller is scaled back up on release by
     * setImageToWrapCropBounds.
     */
    private float mMinScale;
    private float mMaxScale;
    private onTouchDownListener mOnTouchDownListener;
    private CropBoundsChangeListener mCropBoundsChangeListener;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mScaleEnabled) {
                    zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                }
                // Returning true makes the detector measure the next factor from this event, so
                // each call applies only the change since the previous one.
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous position minus the current one, so they are
                // negated to move the picture with the finger.
                postTranslate(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mScaleEnabled) {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }
        }, null, true);
    }

    public void setmOnTouchDownListener(onTouchDownListener listener) {
        mOnTouchDownListener = listener;
    }

    public void setCropBoundsChangeListener(@Nullable CropBoundsChangeListener listener) {
        mCropBoundsChangeListener = listener;
        // A listener set after layout gets the current rectangle at once; otherwise its first call
        // comes from updateCropRect.
        if (listener != null && !mCropRect.isEmpty()) {
            listener.onCropRectUpdated(new RectF(mCropRect));
        }
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        mScaleEnabled = scaleEnabled;
    }

    public boolean isScaleEnabled() {
        return mScaleEnabled;
    }

    /** Rotation is not offered by the gestures; the flag is kept for callers that set it. */
    public void setRotateEnabled(boolean rotateEnabled) {
        mRotateEnabled = rotateEnabled;
    }

    public boolean isRotateEnabled() {
        return mRotateEnabled;
    }

    /** Width over height of the crop rectangle; 0 uses the picture's own ratio. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        // Before the view has a size only the ratio is stored; the rectangle is built later when
        // onImageLaidOut calls updateCropRect.
        if (getWidth() > 0 && getHeight() > 0) {
            updateCropRect();
            if (getDrawable() != null) {
                setImageToWrapCropBounds();
            }
        }
    }

    public float getTargetAspectRatio() {
        return mTargetAspectRatio;
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        mMaxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        mMaxResultImageSizeY = maxResultImageSizeY;
    }

    /** The crop rectangle in view coordinates. */
    public RectF getCropRect() {
        return new RectF(mCropRect);
    }

    @Override
    protected void onImageLaidOut() {
        // Once set here the ratio is no longer 0, so later layouts keep it.
        if (mTargetAspectRatio == SOURCE_IMAGE_ASPECT_RATIO && getDrawable() != null) {
            mTargetAspectRatio = getDrawable().getIntrinsicWidth() / (float) getDrawable().getIntrinsicHeight();
        }
        updateCropRect();
        float w = getDrawable().getIntrinsicWidth();
        float h = getDrawable().getIntrinsicHeight();
        // start with the picture just covering the crop rectangle, centred on it
        mMinScale = Math.max(mCropRect.width() / w, mCropRect.height() / h);
        mMaxScale = mMinScale * MAX_SCALE_MULTIPLIER;
        // Example: a 1000x500 picture and a 600x600 rectangle at (0,100) give a minimum scale of
        // max(0.6, 1.2) = 1.2, so the picture is 1200x600 and is moved by (300 - 600, 400 - 300) =
        // (-300, 100).
        Matrix m = new Matrix();
        m.postScale(mMinScale, mMinScale);
        m.postTranslate(mCropRect.centerX() - w * mMinScale / 2f, mCropRect.centerY() - h * mMinScale / 2f);
        setImageMatrix(m);
    }

    private void updateCropRect() {
        float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (viewW <= 0 || viewH <= 0) {
            return;
        }
        // A ratio of 0 or less falls back to the padded view's own ratio, so the rectangle fills
        // the whole area.
        float ratio = mTargetAspectRatio > 0 ? mTargetAspectRatio : viewW / viewH;
        float cropW = viewW;
        float cropH = cropW / ratio;
        // Example: a 1080x1600 area with ratio 0.5 first gives a height of 2160, which is too
        // tall, so the height becomes 1600 and the width 800, centred 140 pixels in from the left
        // padding.
        if (cropH > viewH) {
            cropH = viewH;
            cropW = cropH * ratio;
        }
        float left = getPaddingLeft() + (viewW - cropW) / 2f;
        float top = getPaddingTop() + (viewH - cropH) / 2f;
        mCropRect.set(left, top, left + cropW, top + cropH);
        // The scale limits follow the new rectangle; the current picture matrix is left unchanged
        // here.
        if (getDrawable() != null) {
            float w = getDrawable().getIntrinsicWidth();
            float h = getDrawable().getIntrinsicHeight();
            mMinScale = Math.max(mCropRect.width() / w, mCropRect.height() / h);
            mMaxScale = mMinScale * MAX_SCALE_MULTIPLIER;
        }
        if (mCropBoundsChangeListener != null) {
            mCropBoundsChangeListener.onCropRectUpdated(new RectF(mCropRect));
        }
    }

    private void zoomBy(float factor, float px, float py) {
        float current = getCurrentScale();
        float target = current * factor;
        // Example: minimum 1, maximum 10, current 8 and factor 1.5 give a target of 12, so the
        // factor becomes 1.25 and the scale lands on 10. A maximum of 0, before the first layout,
        // means no cap.
        if (mMaxScale > 0 && target > mMaxScale) {
            factor = mMaxScale / current;
        }
        postScale(factor, px, py);
    }

    /**
     * Scales the picture up if it is smaller than the crop rectangle and moves it so that it
     * covers the rectangle completely.
     */
    public void setImageToWrapCropBounds() {
        if (getDrawable() == null || mCropRect.isEmpty()) {
            return;
        }
        RectF image = getCurrentImageRect();
        if (image.width() < mCropRect.width() || image.height() < mCropRect.height()) {
            // The larger of the two ratios makes both sides fit: a 500x400 picture under a 600x600
            // rectangle is scaled by max(1.2, 1.5) = 1.5 to 750x600.
            float scale = Math.max(mCropRect.width() / image.width(), mCropRect.height() / image.height());
            postScale(scale, mCropRect.centerX(), mCropRect.centerY());
            image = getCurrentImageRect();
        }
        float dx = 0;
        float dy = 0;
        // Each axis is corrected at most once: a gap on the left moves the picture left, otherwise
        // a gap on the right moves it right. After the scale above the picture is at least as
        // large as the rectangle, so closing one side cannot open the other.
        if (image.left > mCropRect.left) {
            dx = mCropRect.left - image.left;
        } else if (image.right < mCropRect.right) {
            dx = mCropRect.right - image.right;
        }
        if (image.top > mCropRect.top) {
            dy = mCropRect.top - image.top;
        } else if (image.bottom < mCropRect.bottom) {
            dy = mCropRect.bottom - image.bottom;
        }
        postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The down listener is told before the picture check, so it fires even when no picture is
        // set.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mOnTouchDownListener != null) {
            mOnTouchDownListener.onTouchDown();
        }
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The picture snaps back only when the gesture ends or is cancelled, so it can be
            // dragged past the rectangle while the finger is down.
            setImageToWrapCropBounds();
        }
        // Consuming every event while a picture is set keeps the rest of each gesture coming to
        // this view.
        return true;
    }

    /**
     * The part of the picture inside the crop rectangle, scaled down to the maximum result size
     * when one is set. Null when there is no picture.
     */
    @Nullable
    public Bitmap cropImage() {
        Bitmap source = getViewBitmap();
        if (source == null || source.isRecycled() || mCropRect.isEmpty()) {
            return null;
        }
        // Snapping first keeps the rectangle inside the picture before it is mapped.
        setImageToWrapCropBounds();
        Matrix inverse = new Matrix();
        // The inverse matrix turns view coordinates into source bitmap coordinates; a matrix that
        // cannot be inverted, such as one with scale 0, gives null.
        if (!mCurrentImageMatrix.invert(inverse)) {
            return null;
        }
        RectF srcRect = new RectF(mCropRect);
        inverse.mapRect(srcRect);
        // Rounding and clamping keep the area inside the bitmap; an empty result gives null below.
        int left = Math.max(0, Math.round(srcRect.left));
        int top = Math.max(0, Math.round(srcRect.top));
        int right = Math.min(source.getWidth(), Math.round(srcRect.right));
        int bottom = Math.min(source.getHeight(), Math.round(srcRect.bottom));
        if (right <= left || bottom <= top) {
            return null;
        }
        int width = right - left;
        int height = bottom - top;
        float scale = 1f;
        // Example: a 2000x1000 area with a 1080x1080 maximum gives a scale of 0.54 from the width,
        // while the height is within the limit, so the result is 1080x540. One factor for both
        // axes keeps the ratio.
        if (mMaxResultImageSizeX > 0 && width > mMaxResultImageSizeX) {
            scale = Math.min(scale, mMaxResultImageSizeX / (float) width);
        }
        if (mMaxResultImageSizeY > 0 && height > mMaxResultImageSizeY) {
            scale = Math.min(scale, mMaxResultImageSizeY / (float) height);
        }
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scale, scale);
        return Bitmap.createBitmap(source, left, top, width, height, scaleMatrix, true);
    }
}
