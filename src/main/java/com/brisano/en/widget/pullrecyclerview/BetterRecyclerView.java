/*
 * Keeps a RecyclerView from stealing touches that run across its scroll axis. On down, and when
 * another finger goes down, it records the active pointer and its rounded start point. On a move
 * before dragging begins, it compares the distance moved with touchSlop and the layout manager's
 * scroll directions, and it intercepts only when that check passes and RecyclerView agrees.
 * touchSlop follows setScrollingTouchSlop so both use the same threshold.
 */
package com.brisano.en.widget.pullrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * RecyclerView that only takes over a touch when the drag follows its own scroll direction, so
 * nested lists that scroll the other way keep their gestures.
 */
public class BetterRecyclerView extends RecyclerView {

    private static final int INVALID_POINTER = -1;
    private int scrollPointerId = INVALID_POINTER;
    private int initialTouchX;
    private int initialTouchY;
    private int touchSlop;

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Default threshold; setScrollingTouchSlop replaces it when the list switches slop mode.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Mirrors the slop RecyclerView itself chooses, so this class and its parent decide on the
        // same distance.
        touchSlop = slopConstant == TOUCH_SLOP_PAGING ? vc.getScaledPagingTouchSlop() : vc.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scrollPointerId = e.getPointerId(0);
                // Start and move points are rounded the same way, so dx and dy below compare like
                // with like.
                initialTouchX = Math.round(e.getX() + 0.5f);
                initialTouchY = Math.round(e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_POINTER_DOWN:
                // The newest finger becomes the tracked pointer, and its position becomes the new
                // start.
                scrollPointerId = e.getPointerId(actionIndex);
                initialTouchX = Math.round(e.getX(actionIndex) + 0.5f);
                initialTouchY = Math.round(e.getY(actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_MOVE: {
                final int index = e.findPointerIndex(scrollPointerId);
                // The tracked pointer is no longer in this event, so the move is not intercepted.
                if (index < 0) {
                    return false;
                }
                final int x = Math.round(e.getX(index) + 0.5f);
                final int y = Math.round(e.getY(index) + 0.5f);
                // The slop check runs only until dragging starts; after that RecyclerView alone
                // decides.
                if (getScrollState() != SCROLL_STATE_DRAGGING && getLayoutManager() != null) {
                    final int dx = x - initialTouchX;
                    final int dy = y - initialTouchY;
                    final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    final boolean canScrollVertically = getLayoutManager().canScrollVertically();
                    boolean startScroll = false;
                    // Example with slop 8 in a vertical-only list: dx 30, dy 5 passes neither
                    // test, so the move is refused and a horizontal child keeps the gesture.
                    if (canScrollHorizontally && Math.abs(dx) > touchSlop
                            && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                        startScroll = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > touchSlop
                            && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                        startScroll = true;
                    }
                    // When neither test passes, super is not called for this move.
                    return startScroll && super.onInterceptTouchEvent(e);
                }
                return super.onInterceptTouchEvent(e);
            }
            default:
                return super.onInterceptTouchEvent(e);
        }
    }
}
