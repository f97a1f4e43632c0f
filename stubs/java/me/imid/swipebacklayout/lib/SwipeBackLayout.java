package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SwipeBackLayout library's SwipeBackLayout: wraps an activity's content so a drag
 * that starts at a tracked screen edge slides the page away. Releasing past a third of the width
 * (or flinging) finishes the activity; otherwise the page springs back.
 */
public class SwipeBackLayout extends FrameLayout {

    /** Track drags starting at the left edge. */
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    private static final float FINISH_THRESHOLD = 0.3f;
    private static final int SCRIM_ALPHA = 0x99;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private int mTrackingEdges = EDGE_LEFT;
    private int mContentLeft;
    private float mScrollPercent;
    private boolean mTranslucent;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(mTrackingEdges);
        float density = context.getResources().getDisplayMetrics().density;
        mDragHelper.setMinVelocity(400 * density);
    }

    /**
     * Chooses the edges a swipe may start from; only {@link #EDGE_LEFT} is supported.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mTrackingEdges = edgeFlags & EDGE_LEFT;
        mDragHelper.setEdgeTrackingEnabled(mTrackingEdges);
    }

    /**
     * Moves the activity's content view into this layout and puts this layout in its place in the
     * window's decor view. The content keeps the theme's window background, since the window itself
     * is made transparent so the page below can show while dragging.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        Drawable backgroundDrawable = a.getDrawable(0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null || decorChild == this) {
            return;
        }
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        } else if (backgroundDrawable != null) {
            decorChild.setBackgroundDrawable(backgroundDrawable);
        }
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    /**
     * Slides the content off to the right; the activity finishes when it is gone.
     */
    public void scrollToFinishActivity() {
        if (mContentView == null) {
            return;
        }
        setTranslucent(true);
        mDragHelper.smoothSlideViewTo(mContentView, mContentView.getWidth(), 0);
        invalidate();
    }

    private void setTranslucent(boolean translucent) {
        // Activity.setTranslucent is public from API 30; older systems keep the opaque window.
        if (mActivity != null && mTranslucent != translucent && Build.VERSION.SDK_INT >= 30) {
            mActivity.setTranslucent(translucent);
            mTranslucent = translucent;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mContentView == null || mTrackingEdges == 0) {
            return false;
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            // Pointer bookkeeping can get out of step with multi-touch; ignore that event.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mContentView == null || mTrackingEdges == 0) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mContentView != null && mContentLeft != 0) {
            // Keep a dragged page where the finger left it across relayouts.
            mContentView.offsetLeftAndRight(mContentLeft - mContentView.getLeft());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == mContentView && mScrollPercent > 0 && mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            int alpha = (int) (SCRIM_ALPHA * (1 - mScrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(alpha << 24);
            canvas.restore();
        }
        return result;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mContentView && mDragHelper.isEdgeTouched(mTrackingEdges, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child == mContentView ? 1 : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(child.getWidth(), left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            setTranslucent(true);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            int width = changedView.getWidth();
            mScrollPercent = width > 0 ? Math.abs((float) left / width) : 0;
            invalidate();
            if (mScrollPercent >= 1 && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            boolean finish = xvel > 0 || (xvel == 0 && mScrollPercent > FINISH_THRESHOLD);
            mDragHelper.settleCapturedViewAt(finish ? width : 0, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && mContentLeft == 0) {
                setTranslucent(false);
            }
        }
    }
}
