package com.chanven.lib.cptr.loadmore;

import android.view.View;

/**
 * Stand-in for the pull-to-refresh library's load-more footer factory: given to
 * PtrFrameLayout.setFooterView, it makes the footer shown under the list while more pages load.
 */
public interface ILoadMoreViewFactory {

    /**
     * Makes the footer's controller; the frame calls its init once the list is known.
     */
    ILoadMoreView madeLoadMoreView();

    /**
     * The load-more footer: the frame switches it between states.
     */
    interface ILoadMoreView {

        /**
         * Creates the footer view and adds it through adder. A click on it should call
         * onClickLoadMoreListener, which retries loading.
         */
        void init(FootViewAdder adder, View.OnClickListener onClickLoadMoreListener);

        /** More pages may follow; nothing is loading. */
        void showNormal();

        /** The next page is loading. */
        void showLoading();

        /** Loading failed; a click retries. */
        void showFail(Exception e);

        /** There are no more pages. */
        void showNomore();

        void setFooterVisibility(boolean isVisible);
    }

    /**
     * Adds the footer view under the list.
     */
    interface FootViewAdder {

        View addFootView(View view);

        View addFootView(int layoutId);
    }
}
