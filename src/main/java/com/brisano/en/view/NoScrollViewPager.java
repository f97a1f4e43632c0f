package com.brisano.en.view;

import android.content.Context;
import android.util.AttributeSet;

import com.brisano.en.widget.photos.ControlSlipViewPager;

/**
 * ViewPager whose finger swiping can be turned off (off by default) while pages can still be
 * changed from code with setCurrentItem.
 */
public class NoScrollViewPager extends ControlSlipViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
        setSlipEnabled(false);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlipEnabled(false);
    }

    /**
     * Allows or blocks paging by swiping.
     */
    public void setScrollEnabled(boolean enabled) {
        setSlipEnabled(enabled);
    }

    public boolean isScrollEnabled() {
        return isSlipEnabled();
    }
}
