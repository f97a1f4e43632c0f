/*
 * Lets the user drag the layout's first child horizontally between the left padding and the right
 * edge, and reports each clamped left position to an optional listener. A ViewDragHelper built in
 * the two-argument constructor does the drag work. onInterceptTouchEvent asks it whether to take
 * events from the children, onTouchEvent feeds it every event, and its callback captures only the
 * first child and clamps that child's left edge. onFinishInflate must run before any drag, because
 * the clamp reads that child's width. The listener also hears when a touch starts and when it ends
 * or is cancelled.
 */
package com.brisano.en.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.brisano.en.utils.LogUtils;

public class HorizontalViewDrag extends LinearLayout {
    private ViewDragHelper viewDragHelper;
    /**
     * First child after inflation. It is the only view the helper will capture, and its width sets
     * the right bound.
     */
    private View mDragView;
    private OnScrollXPointListener mScrollXPointListener;
    private boolean isDown;
    private boolean isUp;

    public HorizontalViewDrag(Context context) {
        this(context, null);
    }

    public HorizontalViewDrag(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A sensitivity of 1.0 keeps the helper's normal touch slop.
        viewDragHelper = ViewDragHelper.create(this, 1.0F, new ViewDragHelper.Callback() {

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                LogUtils.e("left=" + left + " --- dx = " + dx);
                int paddingLeft = getPaddingLeft();
                // largest left position that keeps the drag view inside this layout
                int paddingRight = getWidth() - mDragView.getWidth() - paddingLeft;
                // Clamps to the range from the padding to the right bound, then reports the result
                // before returning it, so the listener sees the position the child will actually
                // take. Example: layout width 500, child width 100 and padding 20 give a right
                // bound of 380, so left 400 becomes 380 and left 5 becomes 20.
                int newNeft = Math.max(left, paddingLeft);
                newNeft = Math.min(newNeft, paddingRight);
                LogUtils.e("newNeft=" + newNeft);
                if (mScrollXPointListener != null) {
                    mScrollXPointListener.onXPointCallBack(newNeft);
                }
                return newNeft;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // The default callback returns 0, so the drag gives the child no vertical
                // movement.
                return super.clampViewPositionVertical(child, top, dy);
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                if (capturedChild == mDragView) {
                    LogUtils.e("seekView被捕获");
                }
                super.onViewCaptured(capturedChild, activePointerId);
            }

            @Override
            public void onViewReleased(View releasedView, float xvel, float yvel) {
                // No settle is started on release, so the child stays where the finger left it.
                if (releasedView == mDragView) {
                    LogUtils.e("seekVIEW抬起");
                }
            }

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Limits capture to the first child; touches on other children never start a drag.
                return child == mDragView;
            }
        });

    }

    public HorizontalViewDrag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Keeps asking for a redraw each animation frame while the helper reports that a settle is
        // still running.
        if (viewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must be inflated with at least one child; otherwise this stays null.
        mDragView = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the helper take the gesture away from child views once it detects a drag it wants.
        return viewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mScrollXPointListener != null) {
                    mScrollXPointListener.onStartTouch();
                }
                isDown = true;
                LogUtils.e("seekVIEW按下");
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.e("seekVIEW移动");
                break;
            case MotionEvent.ACTION_CANCEL:
            // Cancel is handled like a lift, so onStopTouch is sent however the gesture ends.
            case MotionEvent.ACTION_UP:

                LogUtils.e("seekVIEW抬起");
                if (mScrollXPointListener != null) {
                    mScrollXPointListener.onStopTouch();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;

        }

        viewDragHelper.processTouchEvent(event);
        // Returning true for every event, including ACTION_DOWN, keeps the move and up events of
        // the gesture coming to this view.
        return true;
    }

    public void setmScrollXPointListener(OnScrollXPointListener scrollXPointListener) {
        // Replaces any earlier listener. Null turns off all three callbacks, since each call site
        // checks for it.
        this.mScrollXPointListener = scrollXPointListener;
    }

    public interface OnScrollXPointListener {
        /**
         * seeDar左侧距离
         *
         * @param xPoint int
         */
        void onXPointCallBack(int xPoint);

        void onStartTouch();

        void onStopTouch();
    }
}
