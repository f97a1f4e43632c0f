/*
 * Loads a paged list into a RecyclerView, with pull-down refresh, scroll-triggered next-page
 * loading and a load view for the loading, error and no-data states. initView finds the views,
 * wires the listeners, the adapter and the layout manager, and then starts the first onLoad if
 * auto-load is on. onLoad adds paging parameters to the subclass's request, and the response goes
 * to onSuccess or onFailure. These methods share pageNo, the currentNt/lastNt cursor pair, isEnd
 * and list. befRefPageNo marks a refresh in progress, and onRefresh saves the old paging state so
 * a failed refresh can restore it.
 */
package com.brisano.en.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.brisano.en.R;
import com.brisano.en.net.RequestParem;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.net.env.Constant;
import com.brisano.en.net.env.UrlAddress;
import com.brisano.en.net.ion.IonNetInterface;
import com.brisano.en.widget.loadview.CstLoadView;
import com.brisano.en.widget.pullrecyclerview.BetterRecyclerView;
import com.brisano.en.widget.pullrecyclerview.CstRecyclerViewOnScrollListener;
import com.brisano.en.widget.pullrecyclerview.CstSwipeRefreshLayout;
import com.brisano.en.widget.pullrecyclerview.IRecyclerViewPull;
import com.brisano.en.widget.pullrecyclerview.LoadingFooter;
import com.brisano.en.widget.pullrecyclerview.OnRecyclerViewItemLongClickListener;
import com.brisano.en.widget.pullrecyclerview.RecyclerViewStateUtils;
import com.brisano.en.widget.pullrecyclerview.RecyclerViewUtils;
import com.brisano.en.widget.toast.SWToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、分页功能
 */
public abstract class BasePullBetterRecyclerViewFragment<T extends DataListener<K>, K> extends BaseFragment implements IRecyclerViewPull<T,K> {
    protected BetterRecyclerView recyclerView;
    protected CstSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Holds the server-reported total when one is sent; otherwise it is built up from the sizes of
     * the pages received.
     */
    protected int total = 0;
    protected List<K> list = new ArrayList<>();
    //设置分页参数
    protected int FIRST_PAGENO = 0;

    /**
     * currentNt is the cursor sent as "nt" with the next request; lastNt keeps the previous one so
     * a failure can roll back.
     */
    private String currentNt;
    private String lastNt;
    /**
     * Set while FIRST_PAGENO still has its field value 0; initView resets it once getFirstPageNo
     * is known.
     */
    private int pageNo = FIRST_PAGENO;
    private int pageSize = UrlAddress.PAGE_SIZE;
    /**
     * Stays -1 except between onRefresh and the next success or failed refresh, when it holds the
     * page number from before the refresh.
     */
    private int befRefPageNo;
    /**
     * Set once a page comes back empty, short, or reaching total; it blocks further
     * scroll-triggered loads.
     */
    private boolean isEnd;

    protected RecyclerView.LayoutManager layoutManager;

    protected BaseRecyclerViewAdapter<K> adapter;
    private CstLoadView rcyLoadView;

    private LoadingFooter footer;

    @Override
    protected void initView(Bundle bundle) {
        swipeRefreshLayout = (CstSwipeRefreshLayout) findViewById(R.id.pull_resylerview_srf);
        recyclerView = (BetterRecyclerView) findViewById(R.id.pull_resylerview);
        rcyLoadView = (CstLoadView) findViewById(R.id.pull_resylerview_loadview);
        // If the layout lacks any of the three views, the method warns and returns before the
        // adapter is created or any load starts, so later methods must tolerate null fields.
        if (recyclerView == null || swipeRefreshLayout == null || rcyLoadView == null) {
            SWToast.showWarningToast(getStringByRes(R.string.base_page_error));
            return;
        }
        rcyLoadView.setOnReLoadListener(onReloadListener);
        rcyLoadView.setVisible(true, false, false);
        footer = new LoadingFooter(getActivity(), onPullUpLoadErrorClickListener);
        // These resets run while FIRST_PAGENO is still 0; the subclass's first page number is
        // applied further down.
        initBefRefPageNo();
        initPageNo();
        if (isAutoLoad()) {
            showLodingView();
        } else {
            hideLoadingView();
        }
        if (isPullDown()) {
            //设置顶部刷新控件颜色
            swipeRefreshLayout.setColorSchemeResources(Constant.MD_RF_COLOR);
            //设置下拉刷新的监听
            swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
        //滑动事件
        recyclerView.addOnScrollListener(new CstRecyclerViewOnScrollListener(swipeRefreshLayout) {
            @Override
            public void onScrolled(RecyclerView rcy, int dx, int dy) {
                super.onScrolled(rcy, dx, dy);
            }

            @Override
            public void onLastVisiblePosition(int position) {
                super.onLastVisiblePosition(position);
                // While a page load is running, the footer animates only when the last visible
                // position is the footer itself, and pauses when the footer is scrolled away.
                if (adapter != null && footer != null) {
                    //最后一项非footer，但正在加载 则停止加载
                    if (isPullUping()) {
                        View tempAfooter = adapter.getFooter(position);
                        if (tempAfooter != null && footer == tempAfooter) {
                            footer.onResumeLoading();
                        } else {
                            footer.onPauseLoading();
                        }
                    }
                }
            }

            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // Ignores scroll-end events while a page load is already in flight or when pull-up
                // loading is disabled.
                if (isPullUping() || !isPullUp()) {
                    return;
                }
                if (!BasePullBetterRecyclerViewFragment.this.isEnd()) {
                    // The footer spinner is shown only when rows exist; an empty list is covered
                    // by the load view.
                    if (!list.isEmpty()) {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, pageSize, LoadingFooter.State.Loading, null);
                    }
                    // The load waits 600 ms, and is skipped while a pull-down refresh is spinning
                    // or when the list is empty.
                    if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing() && !list.isEmpty()) {
                        //设置延迟   防止刷新加载同时出现
                        onDelayLoad(600);
                    }
                } else {
                    //the end
                    if (footer != null && LoadingFooter.State.End != footer.getState()) {
                        // The End-state check stops this from running again on every scroll to the
                        // bottom once the footer already shows End.
                        if (list.isEmpty()) {
                            onNoData();
                        } else {
                            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, pageSize, LoadingFooter.State.End, null);
                        }
                    }
                }
            }
        });
        // The built-in loading footer is added before any subclass headers or footers, so it is
        // always the first footer; onNoData relies on this.
        adapter = getAdapter();
        if (adapter != null) {
            //若没有头部和底部,直接添加底部
            adapter.addFooterView(footer);
            addHeaderFooterView();
            adapter.setOnItemClickListener(getOnItemClickListener());
            adapter.setOnItemLongClickListener(getOnItemLongClickListen());
            RecyclerViewUtils.setFooterView(recyclerView, footer);
            recyclerView.setAdapter(adapter);
        }
        layoutManager = getLayoutManager();
        if (layoutManager != null) {
            // The span lookup must be installed before the layout manager is attached so headers
            // and footers lay out full-width from the first pass.
            setHeaderFooterLayout(layoutManager);
            recyclerView.setLayoutManager(layoutManager);
        }

        //设置recycleView
        initRecylerView(recyclerView);
        // pageSize now comes from getPageSize, while initPageNo and onRefresh take it from
        // getReqPageSize; both return UrlAddress.PAGE_SIZE unless overridden.
        FIRST_PAGENO = getFirstPageNo();
        pageNo = FIRST_PAGENO;
        pageSize = getPageSize();
        // lastNt is "" after initPageNo, so the first request goes out without an "nt" value.
        currentNt = lastNt;
        if (isAutoLoad()) {
            onLoad();
        }
    }

    //自定义sw以及recyleview
    protected void initRecylerView(BetterRecyclerView view) {
    }

    /**
     * 将每一项GridItem设置为一项。
     *
     * @param layoutManager 布局管理器
     */
    private void setHeaderFooterLayout(RecyclerView.LayoutManager layoutManager) {
        // With a span count of 3, a header or footer position returns 3 and fills its own row,
        // while each data item returns 1 and three share a row.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 如果是头或者尾，让它占据单独一行
                    if (adapter.isHeader(position) || adapter.isFooter(position)) {
                        return ((GridLayoutManager) layoutManager).getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    protected void addHeaderFooterView() {
    }

    protected void addHeaderView(View view) {
        if (view != null && adapter != null) {
            adapter.addHeaderView(view);
        }
    }

    protected void addFooterView(View view) {
        if (view != null && adapter != null) {
            adapter.addFooterView(view);
        }
    }

    protected boolean isAutoLoad() {
        return true;
    }

    /**
     * 是否显示无数据view
     *
     * @return
     */
    protected boolean isNoDataShow() {
        // When false, onNoData shows an End footer instead of the empty view if the adapter has
        // headers or extra footers that still give the page content.
        return false;
    }

    /**
     * Shows the refresh spinner at once and starts the refresh 600 ms later.
     */
    protected void onAutoPullDown() {
        if (swipeRefreshLayout != null) {
            setRefreshing(true);
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            }, 600);
        }
    }

    //刷新之后响应的其他load
    protected void onLoadOther() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pull_better_recyclerview_fragment;
    }

    /**
     * 重新加载
     */
    private CstLoadView.OnReloadListener onReloadListener = new CstLoadView.OnReloadListener() {
        @Override
        public void reLoad() {
            // Hides the list behind the loading view and retries the same page after 800 ms,
            // because a failure leaves pageNo unchanged.
            showLodingView();
            onDelayLoad(800);
        }
    };

    //loadview 显示
    @Override
    public void showLodingView() {
        if (rcyLoadView != null) {
            rcyLoadView.setVisible(true, false, false);
            // Pull-down stays disabled while the load view covers the list; setRefreshing turns it
            // back on after a response.
            swipeRefreshLayout.setEnabled(false);
        }
        hideRecyclerView();
    }

    //loadview 不显示
    public void hideLoadingView() {
        if (rcyLoadView != null) {
            rcyLoadView.setVisible(false, false, false);
            swipeRefreshLayout.setEnabled(false);
        }
        showRecyclerView();
    }

    //loadview 错误显示
    @Override
    public void showErrorView() {
        if (rcyLoadView != null) {
            rcyLoadView.setVisible(false, true, false);
        }
    }

    //loadview 无数据显示
    @Override
    public void showNoDataView() {
        if (rcyLoadView != null) {
            rcyLoadView.setVisible(false, false, true);
            // Resets the footer to Normal and re-enables pull-down, so an empty page can still be
            // refreshed by hand; nothing happens if rcyLoadView is null.
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, pageSize, LoadingFooter.State.Normal, null);
            if (isPullDown()) {
                swipeRefreshLayout.setEnabled(true);
            }
        }
    }

    //重置刷新之前的页码
    private void initBefRefPageNo() {
        // -1 is the "no refresh in progress" sentinel that onFailure tests.
        befRefPageNo = -1;
        lastNt = "";
    }

    private void initPageNo() {
        currentNt = "";
        lastNt = "";
        pageNo = FIRST_PAGENO;
        // Clears both cursors and returns to the first page; onRefresh puts lastNt back right
        // after calling this.
        pageSize = getReqPageSize();
    }

    //获取开始页码
    protected int getFirstPageNo() {
        return 0;
    }

    protected int getPageSize() {
        return UrlAddress.PAGE_SIZE;
    }

    protected int getReqPageSize() {
        return UrlAddress.PAGE_SIZE;
    }

    private boolean isEnd() {
        return isEnd;
    }

    //显示recyleView
    private void showRecyclerView() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    //隐藏recyleView
    private void hideRecyclerView() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }

    }

    private void onDelayLoad(int delayMillis) {
        // Negative delays are ignored; all delayed loads share onLoadRunnable and are posted on
        // the load view.
        if (rcyLoadView != null && delayMillis >= 0) {
            rcyLoadView.postDelayed(onLoadRunnable, delayMillis);
        }
    }

    private Runnable onLoadRunnable = new Runnable() {
        @Override
        public void run() {
            onLoad();
        }
    };

    private void onLoad() {
        // A null request from the subclass means no request is made. Example: with pageNo 2 and
        // pageSize 20, pageNum is "2", pageSize is "20" and ps is the int 20; "nt" is added only
        // when a cursor is present.
        RequestParem requestParem = getRequestParem();
        if (requestParem != null) {
            requestParem.put("pageNum", String.valueOf(pageNo));
            requestParem.put("pageSize", String.valueOf(pageSize));
            if (!TextUtils.isEmpty(currentNt)) {
                requestParem.put("nt", currentNt);
            }
            requestParem.put("ps", pageSize);
            requestParem.setInterceptNet(new PullListIntercept());
            // onEnd passes each result it receives to onFailure, which first stops the refresh
            // spinner and then ignores null or successful results.
            IonNetInterface.get().doRequest(requestParem, new TagRequestListner<T>(getDataClass()) {
                @Override
                public void onEnd(ResultMessage rm) {
                    super.onEnd(rm);
                    BasePullBetterRecyclerViewFragment.this.onFailure(rm);
                }

                @Override
                public boolean onSuccess(T t) throws Exception {
                    BasePullBetterRecyclerViewFragment.this.onSuccess(t);
                    return true;
                }
            });
        }
    }

    //结束
    private void onNoData() {
        if (isNoDataShow()) {
            showNoDataView();
        } else {
            // More than one footer means the subclass added its own besides the loading footer.
            // With that or any header the page still has content, so the End footer replaces the
            // empty view.
            if (adapter.getHeaderViewsCount() > 0 || adapter.getFooterViewsCount() > 1) {
                isEnd = true;
                setFooterState(LoadingFooter.State.End);
            } else {
                showNoDataView();
            }
        }
    }

    protected void onSuccess(T t) {
        // A successful response ends any refresh in progress, so befRefPageNo goes back to -1.
        initBefRefPageNo();
        //状态显示
        hideLoadingView();
        if (t != null) {
            List<K> tempL = t.getList();
            if (tempL != null) {
                if (tempL.isEmpty()) {
                    //list无数据
                    isEnd = true;
                }
                // Compared before pageNo is increased below, so it reflects the page that was just
                // requested.
                boolean isFirstPage = pageNo == FIRST_PAGENO;
                if (tempL.isEmpty() && isFirstPage) {
                    //list无数据
                    list.clear();
                    notifyDataSetChanged();
                    onNoData();
                } else {
                    if (isFirstPage) {
                        list.clear();
                    }
                    // The cursor that produced this page becomes lastNt, and the server's next
                    // cursor is used for the following request.
                    lastNt = currentNt;
                    currentNt = t.getNextNt();
                    pageNo++;
                    list.addAll(tempL);
                    notifyDataSetChanged();
                    if (isFirstPage) {
                        //下拉刷新
                        onPullDownSucess();
                    } else {
                        //上拉加载更多
                        onPullUpSucess();
                    }

                    // Without a server total, a short page ends the list: with pageSize 20, a page
                    // of 15 adds 15 to total and sets isEnd. With total 45, pages of 20, 20 and 5
                    // bring the list to 45, and 45 >= 45 sets isEnd.
                    if (t.getTotal() == 0) {
                        total += tempL.size();
                        //若后台咩有返回total的数据   则根据添加list的数据是否小于每页显示个数来判断是否加载完成
                        if (tempL.size() < pageSize) {
                            isEnd = true;
                        }
                    } else {
                        total = t.getTotal();
                        //list数据大于total则加载完成
                        if (list.size() >= total) {
                            isEnd = true;
                        }
                    }
                    if (isEnd) {
                        //to the end of data
                        if (list.isEmpty()) {
                            onNoData();
                        } else {
                            setFooterState(LoadingFooter.State.End);
                        }
                    }
                }
            } else {
                // A null list from the server is treated as the end of the data: rows already
                // shown get an End footer, and an empty list goes to onNoData.
                if (!list.isEmpty()) {
                    boolean isFirstPage = pageNo == FIRST_PAGENO;
                    if (isFirstPage) {
                        onPullDownSucess();
                    } else {
                        onPullUpSucess();
                    }
                    isEnd = true;
                    setFooterState(LoadingFooter.State.End);
                } else {
                    //list无数据
                    boolean isFirstPage = pageNo == FIRST_PAGENO;
                    if (isFirstPage) {
                        onPullDownSucess();
                    } else {
                        onPullUpSucess();
                    }
                    onNoData();
                }
            }
        } else {
            //若返回数据为空
            if (list.isEmpty()) {
                onNoData();
            }
        }
    }

    private void onFailure(ResultMessage rm) {
        setRefreshing(false);
        if (rm == null || rm.isSuccess()) {
            return;
        }
        // Rolls the cursor back so the next attempt asks for the same page.
        currentNt = lastNt;
        // With nothing on screen, the error view, an Error footer and a warning toast are shown.
        // With rows present, only a failed page load marks the footer as Error.
        if (list.isEmpty()) {
            showErrorView();
            setState(LoadingFooter.State.Error);
        } else {
            //若list有数据，则不显示error view，加载更多失败时底部显示错误并toast
            hideLoadingView();
            if (isPullUping()) {
                setState(LoadingFooter.State.Error);
            }
        }
        // befRefPageNo is -1 unless a refresh is under way, since onRefresh sets it and every
        // success resets it. So -1 means the failed request was a page load, and
        // anything else means a failed refresh, which restores the old paging.
        if (befRefPageNo == -1) {
            onPullUpFailure();
        } else {
            onPullDownFailure();
        }
    }

    //下拉加载失败
    private void onPullDownFailure() {
        // Restores the page number and cursor saved by onRefresh, so a failed refresh leaves
        // paging where it was before the pull.
        pageNo = befRefPageNo;
        currentNt = lastNt;
        initBefRefPageNo();
    }

    //下拉加载成功
    private void onPullDownSucess() {
        // If a page load was running when the refresh finished, another load starts right away,
        // now for the page after the refreshed first page.
        isEnd = false;
        setRefreshing(false);
        if (isPullUping()) {
            onLoad();
        }
    }

    //上拉加载更多加载失败
    private void onPullUpFailure() {
        currentNt = lastNt;
    }

    //上拉加载更多加载成功
    private void onPullUpSucess() {
        // If a refresh began while this page was loading, it now runs.
        setFooterState(LoadingFooter.State.Normal);
        if (isPullDowning()) {
            onRefresh();
        }
    }

    //下拉状态
    private boolean isPullDowning() {
        return swipeRefreshLayout != null ? swipeRefreshLayout.isRefreshing() : false;
    }

    //上拉加载更多正在加载中
    private boolean isPullUping() {
        // Whether a page load is in progress is judged only by the footer being in the Loading
        // state.
        return LoadingFooter.State.Loading == RecyclerViewStateUtils.getFooterViewState(recyclerView);
    }

    //刷新
    protected void onRefresh() {
        // Example: on page 3 with cursor c, befRefPageNo becomes 3 and lastNt keeps c, while the
        // request goes out for the first page with no cursor; on failure both are restored.
        befRefPageNo = pageNo;
        String befRefNt = currentNt;
        initPageNo();
        lastNt = befRefNt;
        onLoad();
        // Runs right after the refresh request is sent, not after it completes.
        onLoadOther();
    }

    private void setFooterState(LoadingFooter.State state) {
        RecyclerViewStateUtils.setFooterViewState(recyclerView, adapter, state);
    }

    private void setRefreshing(boolean b) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(b);
            setSwipeRefreshLayoutEnable();
        }
    }

    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // While a page load is running, a pull is ignored when pull-up is enabled; otherwise a
            // page load is queued after 600 ms instead of refreshing.
            if (isPullUp() && isPullUping()) {
                return;
            } else if (isPullUping() && swipeRefreshLayout != null) {
                onDelayLoad(600);
            } else {
                BasePullBetterRecyclerViewFragment.this.onRefresh();
            }
        }
    };

    /**
     * 上拉加载更多error比如网络错误
     */
    private LoadingFooter.OnLoadErrorClickListener onPullUpLoadErrorClickListener = new LoadingFooter.OnLoadErrorClickListener() {
        @Override
        public void onClick() {
            // Tapping the error footer shows Loading at once and retries the same page after 800
            // ms.
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, pageSize, LoadingFooter.State.Loading, null);
            onDelayLoad(800);
        }
    };
    //刷新控件可用状态的检查延迟
    private final int TIME = 200;

    private void setSwipeRefreshLayoutEnable() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Pull-down is enabled only when it is allowed and the list is scrolled to the
                    // top, so swipes in mid-list scroll instead of refreshing.
                    if (isPullDown() && RecyclerViewUtils.isTop(recyclerView)) {
                        swipeRefreshLayout.setEnabled(true);
                    } else {
                        swipeRefreshLayout.setEnabled(false);
                    }
                }
            }, TIME);
        }
    }

    private void setState(LoadingFooter.State state) {
        setFooterState(state);
        if (state == LoadingFooter.State.Error) {
            // The toast is skipped when the activity is gone or finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                SWToast.showWarningToast(getStringByRes(R.string.base_refresh_error));
            }
        }
    }

    protected OnRecyclerViewItemLongClickListener<K> getOnItemLongClickListen() {
        return null;
    }

    protected void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
