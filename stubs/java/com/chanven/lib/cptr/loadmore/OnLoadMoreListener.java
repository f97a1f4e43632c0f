package com.chanven.lib.cptr.loadmore;

/**
 * Stand-in for the pull-to-refresh library's OnLoadMoreListener: called when the list is scrolled
 * to its end and the next page should be loaded.
 */
public interface OnLoadMoreListener {

    void loadMore();
}
