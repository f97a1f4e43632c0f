/*
 * A horizontal ViewPager with an on/off paging switch. With the flag false, touch events are
 * consumed before they reach the pager and scrollTo calls are ignored, so the current page stays
 * put. Paging is on by default, and each change of the flag is logged.
 */
package com.brisano.en.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brisano.en.utils.LogUtils;

public class MyViewPager extends ViewPager {

    private boolean isCanScroll = true;
    private Context context;

    public MyViewPager(Context context) {

        super(context);
        this.context = context;
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public boolean isCanScroll() {
        return isCanScroll;
    }

    /**
     * 设置ViewPager是否可以滚动
     *
     * @param canScroll
     */

    public void setIsCanScroll(boolean canScroll) {
        isCanScroll = canScroll;
        LogUtils.e("isCanScroll = "+isCanScroll);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 先判断一下ViewPager能否滚动
        if (!isCanScroll) {
            // Consuming the event here keeps the base pager from starting a page drag.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int i, int j) {
        // The flag is checked on every call, so turning it back on lets the next scroll through
        // without resetting anything.
        if (isCanScroll) {
            super.scrollTo(i, j);
        }
    }
}
