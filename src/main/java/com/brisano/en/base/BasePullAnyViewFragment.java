/*
 * Builds a pull-to-refresh screen by inflating a layout from the subclass into a ScrollView that
 * sits inside a SwipeRefreshLayout. A touch listener tracks the scroll position and allows the
 * pull gesture only while the content is scrolled to the top. A pull calls onReloadData.
 * initSuccessView runs in this order: find views, inflate content, set listeners, call initView,
 * then onAutoRefresh, which loads data straight away. Subclasses call onLoadFinish to hide the
 * spinner.
 */
package com.brisano.en.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.brisano.en.R;
import com.brisano.en.net.env.Constant;

/**
 * 下拉刷新，任意view注入
 */
public abstract class BasePullAnyViewFragment extends BaseLodingFragment implements OnReloadListener {

    /**
     * initSuccessView中初始化 SwipeRefreshLayout
     */
    protected SwipeRefreshLayout refreshLayout;
    /**
     * initSuccessView中初始化 ScrollView
     */
    protected ScrollView scrollView;

    /**
     * Starts at Top to match the unscrolled view when it is first shown.
     */
    private State state = State.Top;

    private enum State {
        Top,
        Bottom,
        None
    }


    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            onReloadData();
        }
    };

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int scrollY = v.getScrollY();
                    int height = v.getHeight();
                    // The measured height of the ScrollView's single child, which is the inflated
                    // content.
                    int scrollViewMeasuredHeight = scrollView.getChildAt(0).getMeasuredHeight();

                    if (scrollY == 0) {
                        state = State.Top;
                        if (null != refreshLayout) {
                            refreshLayout.setEnabled(getRefreshEnable());
                        }
                    } else if ((scrollY + height) == scrollViewMeasuredHeight) {
                        state = State.Bottom;
                        if (null != refreshLayout) {
                            refreshLayout.setEnabled(false);
                        }
                    } else {
                        state = State.None;
                        if (null != refreshLayout) {
                            refreshLayout.setEnabled(false);
                        }
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
            return false;
        }
    };

    protected boolean getRefreshEnable() {
        return true;
    }

    protected abstract int getLayoutById();

    @Override
    protected int getSuccessLayoutId() {
        return R.layout.base_pull_any_view_fragment;
    }

    @Override
    protected void initSuccessView(Bundle savedInstanceState) {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.base_pull_any_view_fragment_srf);
        scrollView = (ScrollView) findViewById(R.id.base_pull_any_view_fragment_scrollview);

        if (null == refreshLayout || null == scrollView) {
            // If either view is missing from the layout, nothing is inflated, and neither initView
            // nor the auto-refresh runs.
            return;
        }

        // With attachToRoot set to true, the content is added straight into scrollView.
        LayoutInflater.from(getActivity()).inflate(getLayoutById(), scrollView, true);

        // When refresh is turned off, no colors or listener are set and the layout is disabled
        // below.
        if (getRefreshEnable()) {
            refreshLayout.setColorSchemeResources(Constant.MD_RF_COLOR);
            refreshLayout.setOnRefreshListener(onRefreshListener);
        }

        scrollView.setOnTouchListener(onTouchListener);
        refreshLayout.setEnabled(getRefreshEnable());

        initView();

        onAutoRefresh();

    }


    protected abstract void initView();

    protected void onAutoRefresh() {
        if (null != refreshLayout && !refreshLayout.isRefreshing()) {
            if (getRefreshEnable()) {
                // The spinner is only shown when refresh is on, but onReloadData runs either way.
                refreshLayout.post(tureRunnable);
            }
            onReloadData();
        }
    }

    protected void onLoadFinish() {
        if (null != refreshLayout) {
            // Turns refresh back on only if the last move left the content at the top.
            if (State.Top == state) {
                refreshLayout.setEnabled(getRefreshEnable());
            }
            refreshLayout.isRefreshing();
            // Hides the spinner through a posted runnable. The view queue runs posts in order, so
            // this comes after any show-spinner runnable posted earlier.
            refreshLayout.post(falseRunnable);
        }
    }

    private Runnable tureRunnable = new Runnable() {
        @Override
        public void run() {
            refreshLayout.setRefreshing(true);
        }
    };

    private Runnable falseRunnable = new Runnable() {
        @Override
        public void run() {
            refreshLayout.setRefreshing(false);
        }
    };
}
