package com.brisano.en.widget.photos;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for the photo pages whose swiping can be turned off. It also swallows the pointer
 * index errors a ViewPager throws when a child zooms with two fingers.
 */
public class ControlSlipViewPager extends ViewPager {

    private boolean mSlipEnabled = true;

    public ControlSlipViewPager(Context context) {
        super(context);
    }

    public ControlSlipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Allows or blocks paging by swiping. */
    public void setSlipEnabled(boolean slipEnabled) {
        mSlipEnabled = slipEnabled;
    }

    public boolean isSlipEnabled() {
        return mSlipEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSlipEnabled) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSlipEnabled) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
