package com.brisano.en.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * GridLayoutManager that keeps the list's vertical scroll distance from the top
 * ({@link #getScrollY()}), used to drive a collapsing header. Like {@link MyGridLayoutManager} it
 * skips a layout pass that fails on changed adapter data.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    private int scrollY;

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumed = super.scrollVerticallyBy(dy, recycler, state);
        scrollY += consumed;
        if (scrollY < 0) {
            scrollY = 0;
        }
        return consumed;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("FullyGridLayoutManager", "layout skipped: " + e.getMessage());
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (getChildCount() == 0 || state.getItemCount() == 0) {
            scrollY = 0;
        } else if (findFirstVisibleItemPosition() == 0 && getChildAt(0) != null) {
            // at the top the exact offset is known from the first child
            scrollY = Math.max(0, getPaddingTop() - getDecoratedTop(getChildAt(0)));
        }
    }

    /**
     * @return how far the content has been scrolled up, in pixels (0 at the top)
     */
    public int getScrollY() {
        return scrollY;
    }
}
