package com.brisano.en.widget.pullrecyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Scroll listener of a paged list: reports the last visible position while scrolling and asks for
 * the next page when the list comes to rest on its last row.
 */
public class CstRecyclerViewOnScrollListener1 extends RecyclerView.OnScrollListener {

    private int lastVisibleItemPosition = -1;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        lastVisibleItemPosition = findLastVisiblePosition(recyclerView.getLayoutManager());
        onLastVisiblePosition(lastVisibleItemPosition);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null || newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        lastVisibleItemPosition = findLastVisiblePosition(layoutManager);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        if (visibleItemCount > 0 && totalItemCount > 0 && lastVisibleItemPosition >= totalItemCount - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    /**
     * Called with the adapter position of the last visible row after each scroll step.
     */
    public void onLastVisiblePosition(int lastVisiblePosition) {
    }

    /**
     * Called when the list stops on its last row.
     */
    public void onLoadNextPage(android.view.View view) {
    }

    /**
     * Last visible adapter position for linear, grid and staggered layouts; -1 when unknown.
     */
    protected static int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            int[] positions = staggered.findLastVisibleItemPositions(null);
            int max = -1;
            for (int position : positions) {
                max = Math.max(max, position);
            }
            return max;
        }
        return -1;
    }
}
