/*
 * Runs a paged list screen on top of a subclass-supplied adapter, request and data class. initView
 * wires the swipe-refresh layout, the list, a load-state view and a loading footer. onLoad then
 * sends pageNum, pageSize, ps and an optional nt token, and feeds the reply to onSuccess or
 * onFailure. Pull-down refresh restarts from the first page, and scrolling to the end loads the
 * next page. pageNo, the nt tokens, isEnd and the footer state are shared by both paths, and a
 * refresh saves page and token so that a failed refresh can put them back.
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
 * 类描述：列表 base
 */
public abstract class BasePullRecyclerViewFragment<T extends DataListener<K>, K> extends BaseFragment implements IRecyclerViewPull<T,K> {
    @Override
    protected int getLayoutId() {
        // The layout must hold the refresh layout, list and load view that initView looks up by
        // id; if any is missing, initView shows a warning toast and sets up nothing else.
        return R.layout.pull_recyclerview_fragment;
    }

    /**
     * 下拉刷新 view
     */
    protected CstSwipeRefreshLayout swipeRefreshLayout;
    /**
     * 列表
     */
    protected RecyclerView recyclerView;
    /**
     * 列表加载失败等 view
     */
    private CstLoadView rcyLoadView;
    /**
     * 布局管理器
     */
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * 适配器
     */
    protected BaseRecyclerViewAdapter<K> adapter;
    /**
     * 元素
     */
    protected List<K> list = new ArrayList<>();
    /**
     * 当前下一个集合的请求地址标识
     */
    private String currentNt;
    /**
     * 上一个集合的请求地址标识
     */
    private String lastNt;
    /**
     * 开始请求页下标
     */
    protected int FIRST_PAGENO = 0;
    /**
     * 当前页下标
     */
    private int pageNo = FIRST_PAGENO;
    /**
     * 当前页size
     */
    private int pageSize = UrlAddress.PAGE_SIZE;
    /**
     * 上拉等 view
     */
    private LoadingFooter footer;
    /**
     * 是否是最后一页
     */
    private boolean isEnd;
    /**
     * 动画下拉执行的时间
     */
    private final int TIME = 200;
    /**
     * 集合总数
     */
    protected int total;
    /**
     * 参数对象
     */
    private RequestParem mRequestParem;
    /**
     * 上一页的下标
     */
    private int befRefPageNo;
    /**
     * 刷新前的请求地址标识
     */
    private String befRefNt;
    /**
     * 是否自动加载
     * @return
     */
    protected boolean isAutoLoad(){
        // When false, initView shows the list instead of the loading view and sends no first
        // request of its own.
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        swipeRefreshLayout = (CstSwipeRefreshLayout) findViewById(R.id.pull_resylerview_srf);
        recyclerView = (RecyclerView) findViewById(R.id.pull_resylerview);
        rcyLoadView = (CstLoadView) findViewById(R.id.pull_resylerview_loadview);
        if (recyclerView == null || swipeRefreshLayout == null || rcyLoadView == null) {
            SWToast.showWarningToast(getStringByRes(R.string.base_page_error));
            return;
        }
        rcyLoadView.setOnReLoadListener(onReloadListener);
        rcyLoadView.setVisible(true,false,false);
        footer = new LoadingFooter(getActivity(), onPullUpLoadErrorClickListener);
        initBefRefPageNo();
        // Clears the refresh marker and both nt tokens; pageNo and pageSize set here are
        // overwritten below once the subclass hooks are read.
        initPageNo();
        if (isAutoLoad()){
            showLodingView();
        }else {
            hideLoadingView();
        }
        // With pull-down off the gesture is disabled, so onRefresh runs only when called directly,
        // as onAutoPullDown does.
        if (isPullDown()) {
            swipeRefreshLayout.setColorSchemeResources(Constant.MD_RF_COLOR);
            swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }

        recyclerView.addOnScrollListener(new CstRecyclerViewOnScrollListener(swipeRefreshLayout) {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // Nothing to do while a load-more already shows its Loading footer, or when the
                // subclass turns pull-up off.
                if (isPullUping() || !isPullUp()) {
                    return;
                }
                if (!isEnd) {
                    // An empty list is handled by the load view, so the footer turns to Loading
                    // only when items are shown; while a refresh runs, the request is held back
                    // and onPullDownSucess sends it when the refresh succeeds.
                    if(!list.isEmpty()) {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, pageSize, LoadingFooter.State.Loading, null);
                    }
                    if (swipeRefreshLayout != null&&!swipeRefreshLayout.isRefreshing()) {
                        if(!list.isEmpty()) {
                            onDelayLoad(TIME * 3);
                        }
                    }
                } else {
                    // At the end of data the footer is set to End once; with no items the no-data
                    // handling runs instead.
                    if (footer != null&&LoadingFooter.State.End != footer.getState()) {
                        if (!list.isEmpty()) {
                            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, pageSize, LoadingFooter.State.End, null);
                        } else {
                            onNoData();
                        }
                    }
                }
            }

            @Override
            public void onLastVisiblePosition(int position) {
                super.onLastVisiblePosition(position);
                // While a load-more runs, the footer animation resumes when the view the adapter
                // returns for the last visible position is this footer, and pauses otherwise.
                if (adapter != null && footer != null&&isPullUping()) {
                    View view = adapter.getFooter(position);
                    if (view != null && footer == view) {
                        footer.onResumeLoading();
                    } else {
                        footer.onPauseLoading();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The loading footer is added before addHeaderFooterView runs, so it is the adapter's
        // first footer; onNoData relies on this when it counts more than one footer as subclass
        // content.
        adapter = getAdapter();
        if (adapter != null) {
            adapter.addFooterView(footer);
            addHeaderFooterView();
            adapter.setOnItemClickListener(getOnItemClickListener());
            adapter.setOnItemLongClickListener(getOnItemLongClickListen());
            RecyclerViewUtils.setFooterView(recyclerView, footer);
            recyclerView.setAdapter(adapter);
        }
        layoutManager = getLayoutManager();
        if (layoutManager != null) {
            // For a grid, header and footer positions are given the full span count before the
            // manager is attached.
            setHeaderFooterLayout(layoutManager);
            recyclerView.setLayoutManager(layoutManager);
        }
        initRecylerView(recyclerView);
        // Hook values replace the defaults used above; pageSize comes from getPageSize here, while
        // later refreshes take it from getReqPageSize through initPageNo.
        FIRST_PAGENO = getFirstPageNo();
        pageNo = FIRST_PAGENO;
        pageSize = getPageSize();
        // Both init calls above emptied lastNt, so the first request carries no nt.
        currentNt = lastNt;
        if (isAutoLoad()){
            onLoad();
        }
    }

    /**
     * 添加 header view
     *
     * @param view
     */
    protected void addHeaderView(View view) {
        // Works only once the adapter exists, so calls belong in addHeaderFooterView or later;
        // earlier calls are dropped.
        if (view == null || adapter == null) return;
        adapter.addHeaderView(view);
    }

    /**
     * 添加 footer view
     *
     * @param view
     */
    protected void addFooterView(View view) {
        if (view == null || adapter == null) return;
        adapter.addFooterView(view);
    }

    /**
     * 添加 footer header
     */
    protected void addHeaderFooterView() {
    }

    /**
     * 对列表 view 处理
     *
     * @param recyclerView
     */
    protected void initRecylerView(RecyclerView recyclerView) {

    }

    /**
     * 获得第一页 默认值为0
     *
     * @return
     */
    protected int getFirstPageNo() {
        // Assigned to FIRST_PAGENO in initView; onSuccess compares pageNo with it to tell a first
        // page from a later one.
        return 0;
    }

    /**
     * 请求时加载的
     * @return 请求每页多少条数据
     */
    protected int getReqPageSize() {
        // Read by initPageNo, so it sets the request size after each refresh.
        return UrlAddress.PAGE_SIZE;
    }
    /**
     * 获得页size
     *
     * @return
     */
    protected int getPageSize() {
        // Read once in initView; onSuccess compares page lengths with this size to detect the last
        // page when the server reports no total.
        return UrlAddress.PAGE_SIZE;
    }

    /**
     * 获得条目长按事件
     *
     * @return
     */
    protected OnRecyclerViewItemLongClickListener<K> getOnItemLongClickListen() {
        return null;
    }

    /**
     * 下拉刷新监听
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh gesture is dropped while pull-up is on and a load-more runs;
            // onPullUpSucess starts the refresh afterwards if the spinner is still showing.
            if (isPullUp() && isPullUping()) {
                return;
            }
            // Reached with the footer loading only when pull-up is off; onLoad is then repeated
            // after 600 ms instead of a refresh.
            if (isPullUping() && swipeRefreshLayout != null) {
                onDelayLoad(TIME * 3);
            } else {
                BasePullRecyclerViewFragment.this.onRefresh();
            }
        }
    };

    /**
     * onNoData treats -1 as no custom image.
     */
    private int NO_SET_BG = -1;

    /**
     * onNoData treats an empty text as no custom text.
     */
    private String NO_DATTA = "";

    /**
     * 加载失败回调
     */
    private CstLoadView.OnReloadListener onReloadListener = new CstLoadView.OnReloadListener() {
        @Override
        public void reLoad() {
            // Retries the same page after 800 ms, since pageNo only advances on success and
            // onFailure restored the nt token.
            showLodingView();
            onDelayLoad(TIME*4);
        }
    };
    /**
     * 上拉加载失败的回调
     */
    private LoadingFooter.OnLoadErrorClickListener onPullUpLoadErrorClickListener = new LoadingFooter.OnLoadErrorClickListener() {
        @Override
        public void onClick() {
            //loadmore error
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, pageSize, LoadingFooter.State.Loading, null);
            // The footer goes back to Loading first, so isPullUping is true during the 800 ms wait
            // and onLoadNextPage does not send a second request.
            onDelayLoad(TIME*4);
        }
    };

    /**
     * 设置没有数据 时的图
     *
     * @return 为-1时不显示图片
     */
    protected int setNoDataBackgroundResource() {
        return NO_SET_BG;
    }

    /**
     * 设置没有数据 时的文字
     *
     * @return 为空时不显示文字信息
     */
    protected String setNoDataText() {
        return NO_DATTA;
    }

    /**
     * 是否显示无数据提示
     *
     * @return 返回true时，将会消耗掉底部的view 来显示提示
     */
    protected boolean isNoDataShow() {
        return false;
    }

    /**
     * 没有更多数据时回调
     */
    private void onNoData() {
        // With no prompt wanted and other headers or footers besides the loading footer present,
        // the load view is not laid over them; the list is just marked as ended.
        if (!isNoDataShow() && (adapter.getHeaderViewsCount() > 0 || adapter.getFooterViewsCount() > 1)) {
            isEnd = true;
            setFooterState(LoadingFooter.State.End);
            return;
        }
        // A custom image or text is shown through the load view, otherwise the default no-data
        // view; the footer returns to Normal in both cases.
        if (setNoDataBackgroundResource() != -1 || !TextUtils.isEmpty(setNoDataText())) {
            rcyLoadView.setNoDataBgResource(setNoDataBackgroundResource(), setNoDataText(), true);
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, pageSize, LoadingFooter.State.Normal, null);
            isPullDown();
        } else {
            showNoDataView();
        }
    }

    /**
     * 显示没有数据的 View
     */
    @Override
    public void showNoDataView() {
        if (rcyLoadView != null) {
            rcyLoadView.setVisible(false,false,true);
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, pageSize, LoadingFooter.State.Normal, null);
            isPullDown();
        }
    }

    /**
     * 显示错误 View
     */
    @Override
    public void showErrorView(){
        if (rcyLoadView != null) {
            rcyLoadView.setVisible(false,true,false);
        }
    }
    /**
     * 是否加载中
     *
     * @return
     */
    private boolean isPullUping() {
        // The footer's Loading state serves as the load-more-in-progress flag: onLoadNextPage and
        // the retry set it before a request, and the reply handlers replace it.
        return LoadingFooter.State.Loading == RecyclerViewStateUtils.getFooterViewState(recyclerView);
    }

    /**
     * 是否刷新中
     *
     * @return
     */
    private boolean isPullDowning() {
        // The refresh spinner doubles as the refresh-in-progress flag.
        return swipeRefreshLayout != null ? swipeRefreshLayout.isRefreshing() : false;
    }

    /**
     * 成功回调
     *
     * @param result
     */
    protected void onSuccess(T result) {
          // A successful reply ends any pending refresh, so the marker goes back to -1; lastNt is
          // emptied here and set again below when a page is kept.
          initBefRefPageNo();
        hideLoadingView();
        // A null result changes nothing when items are shown; with an empty list the no-data
        // handling runs.
        if (result == null) {
            // 异常数据
            if (list.isEmpty()) {
                onNoData();
            }
        } else {
            List<K> vos = result.getList();
            if (vos != null) {
                if (vos.isEmpty()) {
                    isEnd = true;
                }
                // pageNo only advances after a success, so it still names the page just loaded;
                // equal to FIRST_PAGENO means a first page from the initial load or a refresh.
                boolean isPullDown = pageNo==FIRST_PAGENO;
                // An empty first page also clears the items a refresh had left in place.
                if (vos.isEmpty() && isPullDown) {
                    // 没有数据
                    list.clear();
                    notifyDataSetChanged();
                    onNoData();
                } else {
                    // A refresh keeps the old items until its first page arrives, so a failed
                    // refresh still shows them.
                    if (isPullDown) {
                        list.clear();
                        total = 0;
                    }
                    // lastNt keeps the token this request used, so a failed next load can fall
                    // back to it; currentNt becomes the token for the next page.
                    lastNt = currentNt;
                    currentNt = result.getNextNt();
                    pageNo++;
                    list.addAll(vos);
                    notifyDataSetChanged();

                    // These run before the end check because onPullDownSucess resets isEnd to
                    // false; the check below can then set it again for the new data.
                    if (isPullDown) {
                        onPullDownSucess();
                    } else {
                        onPullUpSucess();
                    }
                    // 判断是否有更多数据
                    if (result.getTotal() == 0) {
                        // With no server total, the count is summed per page and a short page ends
                        // the list: with pageSize 20, pages of 20 and 7 give total 27, and the 7
                        // marks the end.
                        total += vos.size();
                        if (vos.size() < pageSize) {
                            isEnd = true;
                        }
                    } else {
                        // With a server total, the list ends once it holds that many: with total
                        // 45, pages of 20, 20 and 5 reach 45 items and end it.
                        total = result.getTotal();
                        if (list.size() >= total) {
                            isEnd = true;
                        }
                    }
                    if (isEnd) {
                        if (list.isEmpty()) {
                            onNoData();
                        } else {
                            setFooterState(LoadingFooter.State.End);
                        }
                    }
                }
            } else {
                // 异常数据
                if (!list.isEmpty()) {
                    // A null list is taken as the end of data; the success callbacks still run to
                    // stop the spinner or reset the footer.
                    boolean isPullDown = pageNo==FIRST_PAGENO;
                    if (isPullDown) {
                        onPullDownSucess();
                    } else {
                        onPullUpSucess();
                    }
                    isEnd = true;
                    setFooterState(LoadingFooter.State.End);
                } else {
                    boolean isPullDown = pageNo==FIRST_PAGENO;
                    if (isPullDown) {
                        onPullDownSucess();
                    } else {
                        onPullUpSucess();
                    }
                    onNoData();
                }
            }
        }
    }

    /**
     * 失败回调
     */
    private void onFailure(ResultMessage result) {
        // Stops the spinner before the early return, so it is cleared whenever this runs, even for
        // a null or successful result.
        setRefreshing(false);
        if (result == null || result.isSuccess()) {
            return;
        }
        // currentNt is restored to the token that the last loaded page used. pageNo only grows on
        // success, so it already names the page that failed.
        currentNt = lastNt;
        // With nothing shown the load view switches to its error state; otherwise the list stays
        // and only a running load-more footer turns to Error, which also shows a toast.
        if (list.isEmpty()) {
            showErrorView();
            setState(LoadingFooter.State.Error);
        } else {
            hideLoadingView();
            if (isPullUping()) {
                setState(LoadingFooter.State.Error);
            }
        }

        // A failure counts as a load-more failure only when no refresh is pending: befRefPageNo is
        // -1. onRefresh sets befRefPageNo to the current page, and onSuccess
        // resets it to -1 through initBefRefPageNo.
        boolean isPullUp = -1==befRefPageNo;
        if (isPullUp) {
            onPullUpFailure();
        } else {
            onPullDownFailure();
        }
    }

    /**
     * 下拉失败操作
     */
    private void onPullDownFailure() {
        // Example: on page 3 with token X, a refresh sets the first page and no token; if it
        // fails, page 3 and X come back, and since the old items were never cleared, the next
        // load-more continues after them.
        pageNo = befRefPageNo;
        currentNt = befRefNt;
        initBefRefPageNo();
    }

    /**
     * 上拉失败操作
     */
    private void onPullUpFailure() {
        currentNt = lastNt;
    }

    /**
     * 下拉成功操作
     */
    private void onPullDownSucess() {
        // A refresh starts a new sequence, so the end flag of the old data is dropped, and a
        // load-more held back during the refresh is sent now.
        isEnd = false;
        setRefreshing(false);
        if (isPullUping()) {
            onLoad();
        }
    }

    /**
     * 上拉成功操作
     */
    private void onPullUpSucess() {
        // The footer leaves Loading, and a refresh gesture made during the load-more is carried
        // out now.
        setFooterState(LoadingFooter.State.Normal);
        if (isPullDowning()) {
            onRefresh();
        }
    }

    private void setHeaderFooterLayout(RecyclerView.LayoutManager manager) {
        RecyclerView.LayoutManager layoutManager = manager;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with 3 spans, a header or footer returns 3 and fills its row, while
                    // each item returns 1.
                    return (adapter.isHeader(position) || adapter.isFooter(position))
                            ? ((GridLayoutManager) manager).getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * 设置 footer view 状态
     *
     * @param state
     */
    private void setFooterState(LoadingFooter.State state) {
        RecyclerViewStateUtils.setFooterViewState(recyclerView, adapter, state);
    }

    private void setState(LoadingFooter.State state) {
        setFooterState(state);
        // The toast is skipped when the activity is gone or finishing.
        if(state == LoadingFooter.State.Error&&getActivity()!=null&&!getActivity().isFinishing()) {
            SWToast.showWarningToast(getStringByRes(R.string.base_refresh_error));
        }
    }

    /**
     * 设置刷新的开关
     *
     * @param refreshing
     */
    public void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout != null) {
            // Each spinner change schedules RecyclerViewUtils.isTop on the list TIME (200 ms)
            // later.
            swipeRefreshLayout.setRefreshing(refreshing);
            setSwipeRefreshLayoutEnable();
        }
    }

    /**
     * 延时检查列表是否处于顶部
     */
    private void setSwipeRefreshLayoutEnable() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RecyclerViewUtils.isTop(recyclerView);
                }
            }, TIME);
        }
    }

    /**
     * 刷新数据
     */
    protected void onRefresh() {
        // The page and token are saved before resetting so that onPullDownFailure can restore them. initPageNo
        // also clears both tokens, so the refresh request carries no nt.
        befRefPageNo = pageNo;
        befRefNt = currentNt;
        initPageNo();
        // onLoadOther runs right after the request is sent, letting a subclass reload other
        // content with each refresh.
        onLoad();
        onLoadOther();
    }

    /**
     * 对列表下拉刷新时其他操作
     */
    protected void onLoadOther() {
    }

    /**
     * 初始化信息
     */
    private void initBefRefPageNo() {
        // -1 marks no refresh pending, which onFailure tests for.
        befRefPageNo = -1;
        lastNt = "";
    }

    /**
     * 初始化页信息
     */
    private void initPageNo() {
        // Both tokens are emptied so onLoad sends no nt for the first page.
        currentNt = "";
        lastNt = "";
        pageNo = FIRST_PAGENO;
        pageSize = getReqPageSize();
    }

    /**
     * 加载数据
     */
    private void onLoad() {
        RequestParem params;
        // A request set through setmRequestParem takes priority over the subclass's
        // getRequestParem; with neither, no request is sent and the views stay as they are.
        if (getmRequestParem() == null) {
            params = getRequestParem();
        }else{
            params = getmRequestParem();
        }
        if (params == null) {
            return;
        }
        params.put("pageNum", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        // nt is only sent when the last kept reply supplied a non-empty token.
        if (!TextUtils.isEmpty(currentNt)) {
            params.put("nt", currentNt);
        }
        // The page size is sent twice, as the string pageSize and as ps.
        params.put("ps", pageSize);
        params.setInterceptNet(new PullListIntercept());
        // The reply is parsed into getDataClass(); onSuccess hands it on, and onEnd passes the
        // result to onFailure, which acts only when it is not successful.
        IonNetInterface.get().doRequest(params, new TagRequestListner<T>(getDataClass()) {
            @Override
            public boolean onSuccess(T data) throws Exception {
                BasePullRecyclerViewFragment.this.onSuccess(data);
                return true;
            }
            @Override
            public void onEnd(ResultMessage result) {
                super.onEnd(result);
                BasePullRecyclerViewFragment.this.onFailure(result);
            }

        });
    }

    /**
     * 延时刷新
     *
     * @param delay
     */
    private void onDelayLoad(int delay) {
        if(rcyLoadView!=null) {
            // A negative delay is ignored; the same onLoadRunnable is posted each time.
            if (delay >= 0) {
                rcyLoadView.postDelayed(onLoadRunnable, delay);
            }
        }
    }

    private Runnable onLoadRunnable = new Runnable() {
        @Override
        public void run() {
            onLoad();
        }
    };

    /**
     * 隐藏列表
     */
    private void hideRecyclerView() {
        if(recyclerView!=null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示列表
     */
    private void showRecyclerView() {
        if(recyclerView!=null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示加载 view
     */
    @Override
    public void showLodingView() {
        if(rcyLoadView!=null) {
            rcyLoadView.setVisible(true,false,false);
        }
        // The list is hidden while the full loading view shows; hideLoadingView makes it visible
        // again.
        hideRecyclerView();
    }

    /**
     * 隐藏加载 view
     */
    public void hideLoadingView() {
        if(rcyLoadView!=null) {
            rcyLoadView.setVisible(false,false,false);
        }
        showRecyclerView();
    }
    /**
     * 刷新通知数据更新
     */
    protected void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 自动下拉刷新
     */
    protected void onAutoPullDown() {
        // The spinner shows at once and the refresh starts 600 ms later; onRefresh is called
        // directly, so this works even with the gesture disabled.
        if (swipeRefreshLayout != null) {
            setRefreshing(true);
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            }, TIME*3);
        }
    }

    public RequestParem getmRequestParem() {
        return mRequestParem;
    }

    /**
     * Once set, onLoad uses this object for every request and writes the paging keys into it.
     */
    public void setmRequestParem(RequestParem mRequestParem) {
        this.mRequestParem = mRequestParem;
    }
}
