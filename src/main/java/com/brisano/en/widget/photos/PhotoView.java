/*
 * Shows a picture that can be pinch-zoomed, dragged while zoomed and double-tap zoomed, and lets a
 * parent take over horizontal drags once the picture reaches an edge. What is drawn is the base
 * matrix, which places the picture by the chosen scale type, followed by the supplementary matrix,
 * which holds the user's zoom and pan. Every change to the supplementary matrix goes through
 * checkMatrixBounds, which centres or clamps the picture and records in mScrollEdge which
 * horizontal edge is reached. onTouchEvent feeds each event to a ScaleGestureDetector and a
 * GestureDetector, whose callbacks edit the supplementary matrix and consult the optional touch
 * listener. A new picture, scale type or frame rebuilds the base matrix and discards any zoom.
 */
package com.brisano.en.widget.photos;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView that can be pinch-zoomed, dragged when zoomed, and double-tap zoomed. The picture
 * is first placed by the requested scale type (FIT_CENTER by default); the zoom is kept in an
 * extra matrix on top of that. A PhotoViewAttacherTouchListener decides whether zooming is
 * allowed and hears taps, presses and edge swipes; when the zoomed picture is at its edge the
 * parent (a ViewPager) may take over the drag.
 */
public class PhotoView extends ImageView {

    /**
     * Zoom bounds for the supplementary matrix, where 1 is the base placement; double tap cycles
     * through MIN, MID and MAX.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 4f;
    /**
     * Length of an animated zoom in milliseconds.
     */
    private static final long ZOOM_DURATION = 200;

    /**
     * Which horizontal edge the picture touches. checkMatrixBounds sets it, and onScroll and
     * onFling read it; EDGE_BOTH also covers a picture no wider than the view.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    /**
     * Base places the picture by scale type, supp holds the user's zoom and pan, and draw is their
     * product; getDrawMatrix refills the same draw instance on every call.
     */
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];
    private ScaleType mScaleType;
    private int mScrollEdge = EDGE_BOTH;
    private PhotoViewAttacherTouchListener mTouchListener;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    /**
     * Stays false while the ImageView constructor runs, so the overridden setters it may call skip
     * updateBaseMatrix before the matrices and detectors are initialised.
     */
    private boolean mReady;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Goes to super because the ImageView must draw through setImageMatrix, and the override
        // here ignores MATRIX.
        super.setScaleType(ScaleType.MATRIX);
        // A scale type read from XML by the ImageView constructor has already gone through the
        // override into this field, which has no initializer, so the default applies only when
        // none was given.
        if (mScaleType == null) {
            mScaleType = ScaleType.FIT_CENTER;
        }
        mReady = true;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!isScaleAllowed()) {
                    return false;
                }
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Zooming in is allowed only below MAX_SCALE and zooming out only above 0.75, so a
                // pinch can undershoot 1 until release springs it back; at scale 4 a factor of 1.1
                // is ignored but 0.9 is applied.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE * 0.75f || factor > 1f)) {
                    // Scaling about the focus keeps the point between the fingers still on screen.
                    mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                // Returning true marks the factor as consumed, so the next factor is measured from
                // this event.
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // While a pinch runs, finger movement belongs to the zoom, not to a pan.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX and distanceY are the old position minus the new one, so the picture
                // moves by their negation to follow the finger; the clamp that follows pulls it
                // back at the edges.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                ViewParent parent = getParent();
                // Without a listener the edge hand-off always applies.
                boolean guest = mTouchListener == null || mTouchListener.isGuest();
                if (parent != null && guest) {
                    // at the edge, let the pager take the drag on
                    if (mScrollEdge == EDGE_BOTH
                            || (mScrollEdge == EDGE_LEFT && distanceX < -1f)
                            || (mScrollEdge == EDGE_RIGHT && distanceX > 1f)) {
                        // A distanceX below -1 means the finger moves right, so at the left edge
                        // the drag goes to the parent; above 1 at the right edge does the same.
                        // The 1 px margin ignores jitter.
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only mostly horizontal flings count. A positive velocityX is a swipe to the
                // right and calls onLeft when the left edge is showing; the mirror case calls
                // onRight.
                if (mTouchListener != null && Math.abs(velocityX) > Math.abs(velocityY)) {
                    if (velocityX > 0 && (mScrollEdge == EDGE_LEFT || mScrollEdge == EDGE_BOTH)) {
                        mTouchListener.onLeft();
                    } else if (velocityX < 0 && (mScrollEdge == EDGE_RIGHT || mScrollEdge == EDGE_BOTH)) {
                        mTouchListener.onRight();
                    }
                }
                // The fling itself never moves the picture.
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // With a listener the tap goes only to it; otherwise the view's click listener
                // fires.
                if (mTouchListener != null) {
                    mTouchListener.onSingleTap();
                } else {
                    performClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                boolean doubleZoom = mTouchListener == null || mTouchListener.isDoubleZoom();
                if (!doubleZoom || !isScaleAllowed()) {
                    return false;
                }
                float scale = getScale();
                // Cycles 1 → 2 → 4 → 1. The 0.01 margin absorbs float drift after an animation, so
                // a scale of 1.9995 counts as 2 and goes to 4.
                float target = scale < MID_SCALE - 0.01f ? MID_SCALE
                        : (scale < MAX_SCALE - 0.01f ? MAX_SCALE : MIN_SCALE);
                animateScale(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    /** Sets the listener that controls zooming and hears taps and swipes. */
    public void setPhotoViewAttacherTouchLListener(PhotoViewAttacherTouchListener listener) {
        // May be null; then zooming and double-tap zoom are allowed and the edge hand-off always
        // applies.
        mTouchListener = listener;
    }

    private boolean isScaleAllowed() {
        return mTouchListener == null || mTouchListener.isScale();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // MATRIX is what the ImageView itself draws with here, so it and null are ignored and the
        // previous placement stays.
        if (scaleType == null || scaleType == ScaleType.MATRIX) {
            return;
        }
        mScaleType = scaleType;
        if (mReady) {
            updateBaseMatrix();
        }
    }

    @Override
    public ScaleType getScaleType() {
        // Reports the requested placement, not the MATRIX the ImageView actually uses.
        return mScaleType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Each picture setter rebuilds the base matrix, which also resets the zoom, so a new
        // picture always starts unzoomed.
        super.setImageDrawable(drawable);
        if (mReady) {
            updateBaseMatrix();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mReady) {
            updateBaseMatrix();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (mReady) {
            updateBaseMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Only a real change of size or position rebuilds the placement, so layout passes with the
        // same frame keep the zoom.
        boolean changed = super.setFrame(l, t, r, b);
        if (changed && mReady) {
            updateBaseMatrix();
        }
        return changed;
    }

    /** Current zoom, 1 being the picture as the scale type places it. */
    public float getScale() {
        // The square root of scaleX² plus skewY² is the length of the transformed x unit vector,
        // which is the zoom factor; without rotation it equals scaleX.
        mSuppMatrix.getValues(mMatrixValues);
        return (float) Math.sqrt(mMatrixValues[Matrix.MSCALE_X] * mMatrixValues[Matrix.MSCALE_X]
                + mMatrixValues[Matrix.MSKEW_Y] * mMatrixValues[Matrix.MSKEW_Y]);
    }

    /** The picture's bounds on screen, or null without a picture. */
    public RectF getDisplayRect() {
        // Clamps the supplementary matrix first, so this getter can move the picture. The result
        // is the shared mDisplayRect, which the next call overwrites.
        checkMatrixBounds();
        return getDisplayRect(getDrawMatrix());
    }

    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the picture's intrinsic bounds through the matrix to get screen coordinates.
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private Matrix getDrawMatrix() {
        // Base first, then supp, so zoom and pan act in view coordinates after placement.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Both matrices are reset here, so any zoom or pan is lost.
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        // Without a sized picture or a laid-out view, the identity matrix is shown and no
        // placement is computed.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || viewWidth <= 0 || viewHeight <= 0) {
            setImageMatrix(getDrawMatrix());
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        float widthScale = viewWidth / dw;
        float heightScale = viewHeight / dh;
        if (mScaleType == ScaleType.CENTER) {
            mBaseMatrix.postTranslate((viewWidth - dw) / 2f, (viewHeight - dh) / 2f);
        } else if (mScaleType == ScaleType.CENTER_CROP) {
            // The larger scale fills the view and crops the other axis.
            float scale = Math.max(widthScale, heightScale);
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
        } else if (mScaleType == ScaleType.CENTER_INSIDE) {
            // The extra min with 1 means CENTER_INSIDE never enlarges.
            float scale = Math.min(1f, Math.min(widthScale, heightScale));
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
        } else if (mScaleType == ScaleType.FIT_XY) {
            // Stretches each axis separately.
            mBaseMatrix.postScale(widthScale, heightScale);
        } else {
            // FIT_CENTER, FIT_START and FIT_END. For a 1000×500 view and a 2000×500 picture, the
            // scales are 0.5 and 1, so the scale is 0.5 and the picture becomes 1000×250 at dx 0,
            // dy 125. FIT_START puts it at 0,0 and FIT_END at 0,250.
            float scale = Math.min(widthScale, heightScale);
            float dx = (viewWidth - dw * scale) / 2f;
            float dy = (viewHeight - dh * scale) / 2f;
            if (mScaleType == ScaleType.FIT_START) {
                dx = 0;
                dy = 0;
            } else if (mScaleType == ScaleType.FIT_END) {
                dx *= 2;
                dy *= 2;
            }
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate(dx, dy);
        }
        // Padding is added last, so the placement is relative to the content area.
        mBaseMatrix.postTranslate(getPaddingLeft(), getPaddingTop());
        checkAndDisplayMatrix();
    }

    private void checkAndDisplayMatrix() {
        checkMatrixBounds();
        setImageMatrix(getDrawMatrix());
    }

    /** Keeps the picture centred when it is smaller than the view and flush with its edges otherwise. */
    private void checkMatrixBounds() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return;
        }
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // A picture no taller than the content area is centred vertically; a taller one is shifted
        // so no gap shows above or below it.
        if (height <= viewHeight) {
            deltaY = (viewHeight - height) / 2 - rect.top + getPaddingTop();
        } else if (rect.top > getPaddingTop()) {
            deltaY = getPaddingTop() - rect.top;
        } else if (rect.bottom < viewHeight + getPaddingTop()) {
            deltaY = viewHeight + getPaddingTop() - rect.bottom;
        }
        // Does the same horizontally and records the edge. With content width 1000, padding 0 and
        // a 2000-wide picture whose left is at 20, deltaX is -20 and the edge is LEFT; with left
        // at -500 and right at 1500 the edge is NONE.
        if (width <= viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left + getPaddingLeft();
            mScrollEdge = EDGE_BOTH;
        } else if (rect.left >= getPaddingLeft()) {
            deltaX = getPaddingLeft() - rect.left;
            mScrollEdge = EDGE_LEFT;
        } else if (rect.right <= viewWidth + getPaddingLeft()) {
            deltaX = viewWidth + getPaddingLeft() - rect.right;
            mScrollEdge = EDGE_RIGHT;
        } else {
            mScrollEdge = EDGE_NONE;
        }
        // The correction goes into the supplementary matrix, so the base placement stays intact.
        mSuppMatrix.postTranslate(deltaX, deltaY);
    }

    private void animateScale(final float targetScale, final float focusX, final float focusY) {
        final float startScale = getScale();
        final long startTime = System.currentTimeMillis();
        Compat.postOnAnimation(this, new Runnable() {
            @Override
            public void run() {
                // Linear progress from 0 to 1 over ZOOM_DURATION.
                float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
                float scale = startScale + (targetScale - startScale) * t;
                // The factor is relative to the current scale, so each frame applies only what is
                // left. Going from 1 to 2, the target at 100 ms is 1.5, and a current scale of 1.2
                // gives a factor of 1.25.
                float factor = scale / getScale();
                mSuppMatrix.postScale(factor, factor, focusX, focusY);
                checkAndDisplayMatrix();
                // Reposts itself each frame through Compat.postOnAnimation until progress reaches
                // 1.
                if (t < 1f) {
                    Compat.postOnAnimation(PhotoView.this, this);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture there is nothing to zoom, so the ImageView handles the event.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (parent != null) {
                    // the picture gets the drag first; onScroll hands it back at an edge
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (mTouchListener != null) {
                    mTouchListener.onDown();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchListener != null) {
                    mTouchListener.onUp();
                }
                // A pinch that left the picture below 1 springs back to 1, about the view centre,
                // on release.
                if (getScale() < MIN_SCALE) {
                    animateScale(MIN_SCALE, getWidth() / 2f, getHeight() / 2f);
                }
                break;
            default:
                break;
        }
        // Every event goes to both detectors, the scale one first, so onScroll can see whether a
        // pinch is in progress.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returns true so the view keeps receiving the rest of the gesture.
        return true;
    }
}
