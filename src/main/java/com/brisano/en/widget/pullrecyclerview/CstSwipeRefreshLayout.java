/*
 * Keeps a SwipeRefreshLayout from starting a refresh on sideways swipes. ACTION_DOWN records the
 * start point and clears the horizontal flag. The first move that passes the slop mostly sideways
 * sets the flag, and every later move in that gesture is then refused. Up and cancel clear the
 * flag; all other events go to SwipeRefreshLayout.
 */
package com.brisano.en.widget.pullrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that leaves mostly horizontal drags to its children (pagers, banners), so
 * only a vertical pull starts a refresh.
 */
public class CstSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontalDrag;

    public CstSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CstSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once set, the flag holds for the rest of the gesture, so later vertical travel
                // cannot start a pull.
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // With slop 8, dx 20 and dy 10 marks a horizontal drag; dx 20 and dy 25 falls
                // through to the normal pull handling.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalDrag = false;
                break;
            default:
                break;
        }
        // Down, undecided moves and the end of a gesture still reach SwipeRefreshLayout, which
        // keeps its own tracking state.
        return super.onInterceptTouchEvent(ev);
    }
}
