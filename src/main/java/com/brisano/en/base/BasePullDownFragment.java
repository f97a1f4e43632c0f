/*
 * Puts a subclass-supplied view inside a pull-to-refresh scroll view and sends both pull gestures
 * and reload requests to the subclass's onPullDown. initSuccessView builds the content, and
 * onSuccessViewCreated then attaches the pull listener.
 */
package com.brisano.en.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.brisano.en.R;
import com.brisano.en.widget.pull.PullToRefreshScrollView;

public abstract class BasePullDownFragment extends BaseLodingFragment {

    protected PullToRefreshScrollView scrollView;

    @Override
    protected int getSuccessLayoutId() {
        return R.layout.fragment_base_pulldown;
    }

    protected String getTimeTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected void initSuccessView(Bundle savedInstanceState) {
        scrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        // Pull is enabled or disabled before the child is added.
        scrollView.setEnablePullRefresh(getPullDownEnable());
        View view = getChildView();
        if (view != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            scrollView.addView(view, params);
        }
        // Called even when getChildView returned null, so subclasses must handle a null view.
        initSelfView(view);
    }

    protected abstract void initSelfView(View v);

    protected abstract View getChildView();

    protected abstract boolean getPullDownEnable();


    @Override
    void onSuccessViewCreated() {
        scrollView.setOnPullToReFreshListener(new PullToRefreshScrollView.OnPullToReFreshListener() {
            @Override
            public void onReFresh() {
                BasePullDownFragment.this.onPullDown();
            }
        });
    }

    @Override
    public void onReloadData() {
        // A reload uses the same path as a manual pull.
        onPullDown();

    }

    /**
     * 自动下拉刷新
     */
    public void onAutoPullDown(){
        if(scrollView != null){
            scrollView.onAutoPullDown();
        }
    }


    protected abstract void onPullDown();


    /**
     * scrollView is only set in initSuccessView, so this must not be called earlier.
     */
    protected void setOnScrollerListener(PullToRefreshScrollView.OnScrollListener onScrollListener) {
        scrollView.setOnScrollListener(onScrollListener);
    }
}
