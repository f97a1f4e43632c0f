/*
 * Lays the content at the padding origin and the menu just left of it, at x from -width to 0, so a
 * negative scrollX slides the menu into view. Horizontal moves past the touch slop are
 * intercepted, dragged through the swiper's checkXY clamp, and on release settled open or closed
 * by an OverScroller that computeScroll drives frame by frame. mScrollSign, set by whichever call
 * started the scroller, tells computeScroll how to turn the scroller's x into scrollX. Each scroll
 * change reports the open fraction to the listener.
 */
package com.brisano.en.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * Row whose content can be swiped right to show a menu on its left. The first child is the menu
 * and the second the content (a single child is content only). Letting go past half the menu
 * width opens it, otherwise it closes; a SwipeFractionListener hears how far it is open.
 */
public class SwipeMenuLayout extends FrameLayout {

    /**
     * Animation length in ms for the settle scroll on release, also passed to the swiper's open
     * and close.
     */
    private static final int DEFAULT_SCROLLER_DURATION = 200;

    private final OverScroller mScroller;
    private final int mTouchSlop;
    private Swiper mBeginSwiper;
    private View mContentView;
    private SwipeFractionListener mSwipeFractionListener;
    private boolean mSwipeEnable = true;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    /** 0: the scroller runs in layout scrollX; otherwise in the swiper's range, mapped to -|x|. */
    private int mScrollSign = 1;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupChildren();
    }

    private void setupChildren() {
        // With two or more children only the first two get roles; with none, the fields stay as
        // they were.
        if (getChildCount() >= 2) {
            mBeginSwiper = new LeftHorizontalSwiper(getChildAt(0));
            mContentView = getChildAt(1);
        } else if (getChildCount() == 1) {
            mBeginSwiper = null;
            mContentView = getChildAt(0);
        }
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
    }

    public boolean isSwipeEnable() {
        return mSwipeEnable;
    }

    public void setSwipeFractionListener(SwipeFractionListener listener) {
        mSwipeFractionListener = listener;
    }

    public View getContentView() {
        return mContentView;
    }

    public boolean isMenuOpen() {
        // The width check keeps a menu that has not been measured yet from counting as open.
        return mBeginSwiper != null && mBeginSwiper.getMenuWidth() > 0
                && mBeginSwiper.isMenuOpen(getScrollX());
    }

    public void smoothOpenMenu() {
        if (mBeginSwiper == null) {
            return;
        }
        mBeginSwiper.autoOpenMenu(mScroller, getScrollX(), DEFAULT_SCROLLER_DURATION);
        // the swiper scrolls a positive range; the layout shows the left menu at negative scrollX
        mScrollSign = -1;
        invalidate();
    }

    public void smoothCloseMenu() {
        if (mBeginSwiper == null) {
            return;
        }
        mBeginSwiper.autoCloseMenu(mScroller, getScrollX(), DEFAULT_SCROLLER_DURATION);
        mScrollSign = 1;
        invalidate();
    }

    /** Closes the menu at once, without animation. */
    public void quickClose() {
        // The animation is stopped first so computeScroll cannot move the view away from zero
        // afterwards.
        mScroller.abortAnimation();
        scrollTo(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Covers children added in code rather than inflated, which onFinishInflate never saw.
        if (mContentView == null) {
            setupChildren();
        }
        if (mContentView != null) {
            mContentView.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + mContentView.getMeasuredWidth(),
                    getPaddingTop() + mContentView.getMeasuredHeight());
        }
        if (mBeginSwiper != null) {
            View menu = mBeginSwiper.getMenuView();
            int w = menu.getMeasuredWidth();
            // The menu sits off-screen to the left; e.g. a 120px menu is fully shown at scrollX
            // -120.
            menu.layout(-w, getPaddingTop(), 0, getPaddingTop() + menu.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable || mBeginSwiper == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // Returning false on down leaves taps to the children until a horizontal drag is
                // recognised.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Only a move longer than the slop and more horizontal than vertical is claimed,
                // so vertical list scrolling still works.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    // Keeps a scrolling parent from intercepting the rest of this gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable || mBeginSwiper == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // A finger moving right gives a negative delta and so a more negative scrollX,
                // opening the menu; e.g. 10px right at -30 requests -40, which checkXY then
                // clamps.
                int delta = (int) (mLastX - ev.getX());
                mLastX = ev.getX();
                Checker checker = mBeginSwiper.checkXY(getScrollX() + delta, 0);
                scrollTo(checker.x, 0);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mDragging = false;
                int menuWidth = mBeginSwiper.getMenuWidth();
                // Past half the menu width it opens: width 120 and scrollX -70 scroll by -50 to
                // -120; at -50 it scrolls by +50 back to 0.
                if (-getScrollX() > menuWidth / 2) {
                    mScroller.startScroll(getScrollX(), 0, -menuWidth - getScrollX(), 0, DEFAULT_SCROLLER_DURATION);
                } else {
                    mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, DEFAULT_SCROLLER_DURATION);
                }
                // These start and end values are already in scrollX terms, so computeScroll must
                // not remap them.
                mScrollSign = 0;
                invalidate();
                // A tap that barely moved on the visible content of an open menu closes it,
                // replacing the settle animation just started.
                if (Math.abs(ev.getX() - mDownX) < mTouchSlop && isMenuOpen()
                        && mBeginSwiper.isClickOnContentView(mContentView, ev.getX())) {
                    smoothCloseMenu();
                }
                return true;
            }
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            // Both swiper-driven directions are mapped to -|x|, since the menu only ever shows at
            // negative scrollX.
            if (mScrollSign == -1 || mScrollSign == 1) {
                // swiper scrolls run in the menu's positive range
                x = -Math.abs(x);
            }
            scrollTo(x, 0);
            // Requests another frame so the animation continues until the scroller finishes.
            postInvalidate();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mSwipeFractionListener != null && mBeginSwiper != null && mBeginSwiper.getMenuWidth() > 0) {
            // Open fraction capped at 1, e.g. scrollX -60 with a 120px menu gives 0.5; the width
            // check above avoids dividing by zero.
            float fraction = Math.min(1f, Math.abs(l) / (float) mBeginSwiper.getMenuWidth());
            mSwipeFractionListener.beginMenuSwipeFraction(this, fraction);
        }
    }
}
