/*
 * A vertical pager whose paging can be switched off. While the flag is false, touch events are
 * consumed without reaching the pager, and every scrollTo call, including calls from the pager's
 * own code, is dropped. The flag starts true, so a new pager scrolls normally.
 */
package com.brisano.en.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class MyVerticalViewPager extends VerticalViewPager {

    private boolean isCanScroll = true;

    public MyVerticalViewPager(Context context) {
        super(context);
    }

    public MyVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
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
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 先判断一下ViewPager能否滚动
        if (!isCanScroll) {
            // Returning true still claims the gesture, so the pager never sees these events.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int i, int j) {
        // Scrolls requested from code through scrollTo are blocked too, not only drags.
        if (isCanScroll) {
            super.scrollTo(i, j);
        }
    }
}
