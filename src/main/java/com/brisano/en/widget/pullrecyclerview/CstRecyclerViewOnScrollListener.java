package com.brisano.en.widget.pullrecyclerview;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Paged-list scroll listener of a list inside a SwipeRefreshLayout. The layout itself only starts
 * a pull while the list is at its top; the owner reads it through getSwipeRefreshLayout().
 */
public class CstRecyclerViewOnScrollListener extends CstRecyclerViewOnScrollListener1 {

    private final SwipeRefreshLayout swipeRefreshLayout;

    public CstRecyclerViewOnScrollListener(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }
}
