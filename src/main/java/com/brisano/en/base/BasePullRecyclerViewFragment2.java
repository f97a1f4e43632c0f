/*
 * Pages a server list into a RecyclerView, with swipe-down refresh and loading of the next page
 * when the user scrolls to the bottom. initView finds the views, builds the footer, adapter and
 * layout manager from subclass hooks, and then onLoad sends a request that carries the paging
 * values. Each response reaches onSuccess, and onEnd passes results to onFailure. Both update the
 * shared paging state (pageNo, cursor, currentNt, lastNt, isEnd) and switch among the loading,
 * error, no-data and list views. onRefresh saves that state in the befRef fields before resetting
 * it, and a befRefPageNo of -1 means no refresh is pending.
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
 * T is the response type that yields a list of K items, and K is the item type kept in list and
 * shown by the adapter.
 */
public abstract class BasePullRecyclerViewFragment2<T extends DataListener<K>, K> extends BaseFragment implements IRecyclerViewPull<T, K> {
    protected CstSwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView recyclerView;
    protected BaseRecyclerViewAdapter<K> adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Holds all loaded items in display order; it is cleared on a first-page response and appended
     * to on later pages, and its emptiness decides between the error, no-data and footer states.
     */
    protected List<K> list = new ArrayList<>();
    protected int total;
    private CstLoadView rcyLoadView;
    /**
     * 开始加载页
     */
    protected int FIRST_PAGENO = 0;
    private int pageNo = FIRST_PAGENO;
    /**
     * Token sent as "nt" with the next request; it is replaced by the response's next token after
     * each successful page.
     */
    private String currentNt;
    /**
     * Token in use before the last success, so a failed load can step currentNt back one page.
     */
    private String lastNt;
    /**
     * Sent with each request and replaced by the response's cursor; onSuccess treats a response as
     * a first page when this is 0 at arrival.
     */
    private int cursor = 0;
    private int pageSize = UrlAddress.PAGE_SIZE;

    //下拉刷新前的页
    private int befRefPageNo;
    /**
     * Cursor saved by onRefresh, restored by onPullDownFailure together with befRefPageNo and
     * befRefNt.
     */
    private int befRefCursor;
    private String befRefNt;
    /**
     * The single loading footer added to the adapter; its state (Loading, Normal, End, Error) is
     * what isPullUping reads as "loading more".
     */
    private LoadingFooter footer;
    /**
     * 是否已到最后一页
     */
    private boolean isEnd;
    /**
     * Delay in milliseconds before setSwipeRefreshLayoutEnable runs its posted check.
     */
    private final int TIME = 200;
    /**
     * Sentinel that onNoData compares with setNoDataBackgroundResource to tell whether a subclass
     * chose a background.
     */
    private int NO_SET_BG = -1;// 无数据的背景

    private String NO_DATTA = "";

    // ---------------------------------------------------内部常量及事件---------------------------------------------------

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // With pull-up enabled, a swipe during a running page load is ignored. With pull-up
            // disabled but the footer in Loading, onLoad runs after 600 ms instead of a full
            // refresh.
            if (!isPullUp() || !isPullUping()) {
                if (isPullUping() && swipeRefreshLayout != null) {
                    onDelayLoad(600);
                } else {
                    BasePullRecyclerViewFragment2.this.onRefresh();
                }
            }
        }
    };
    private CstLoadView.OnReloadListener onReloadListener = new CstLoadView.OnReloadListener() {
        @Override
        public void reLoad() {
            // Shows the full-screen loader and hides the list, then retries after 800 ms without
            // resetting paging, so the same page is requested again.
            showLodingView();
            onDelayLoad(800);
        }
    };
    private LoadingFooter.OnLoadErrorClickListener onPullUpLoadErrorClickListener = new LoadingFooter.OnLoadErrorClickListener() {

        @Override
        public void onClick() {
            // 重试
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, pageSize, LoadingFooter.State.Loading, null);
            onDelayLoad(800);
        }
    };
    /**
     * One Runnable instance is shared by every delayed load.
     */
    private Runnable onLoadRunnable = new Runnable() {
        @Override
        public void run() {
            onLoad();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.pull_recyclerview_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        swipeRefreshLayout = (CstSwipeRefreshLayout) findViewById(R.id.pull_resylerview_srf);
        recyclerView = (RecyclerView) findViewById(R.id.pull_resylerview);
        rcyLoadView = (CstLoadView) findViewById(R.id.pull_resylerview_loadview);

        // All three views must be found; otherwise only a warning toast is shown and no loading is
        // wired up.
        if (null != recyclerView && null != swipeRefreshLayout && null != rcyLoadView) {
            // 加载状态设置
            rcyLoadView.setOnReLoadListener(onReloadListener);
            rcyLoadView.setVisible(true, false, false);
            // 加载底部
            footer = new LoadingFooter(getActivity(), onPullUpLoadErrorClickListener);
            // Clears the refresh snapshot to -1 and resets paging before any request; initPageNo
            // also reads getReqPageSize here.
            initBefRefPageNo();
            initPageNo();

            if (isAutoLoad()) {
                showLodingView();
            } else {
                hideLoadingView();
            }

            if (isPullDown()) {
                swipeRefreshLayout.setColorSchemeResources(Constant.MD_RF_COLOR);
                // 设置下拉框事件
                swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
            // 滑动加载
            recyclerView.addOnScrollListener(new CstRecyclerViewOnScrollListener(swipeRefreshLayout) {
                @Override
                public void onLastVisiblePosition(int curVisiblePosition) {
                    super.onLastVisiblePosition(curVisiblePosition);
                    if (adapter != null && footer != null && isPullUping()) {
                        // 只有在上拉加载底部状态时判断是否接着加载
                        View curFootView = adapter.getFooter(curVisiblePosition);
                        // Pauses the footer's loading when the view at the last visible position
                        // is not this footer, and resumes it once the footer is on screen.
                        if (curFootView == null || footer != curFootView) {
                            footer.onPauseLoading();
                        } else {
                            footer.onResumeLoading();
                        }
                    }
                }

                @Override
                public void onLoadNextPage(View view) {
                    super.onLoadNextPage(view);
                    // Skips when a page load is already running or pull-up is off, so repeated
                    // scroll callbacks do not stack requests.
                    if (isPullUping() || !isPullUp()) {
                        return;
                    }
                    if (!isEnd()) {
                        if (!list.isEmpty()) {
                            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, pageSize, LoadingFooter.State.Loading, null);
                        }
                        // A page request starts only while no refresh is running and the list has
                        // items, so an empty list never starts a page load from scrolling.
                        if (null != swipeRefreshLayout && !swipeRefreshLayout.isRefreshing() && !list.isEmpty()) {
                            onDelayLoad(600);
                        }
                    } else {
                        // the end
                        if (null != footer && LoadingFooter.State.End != footer.getState()) {
                            if (!list.isEmpty()) {
                                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, pageSize, LoadingFooter.State.End, null);
                            } else {
                                onNoData();
                            }

                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

            adapter = getAdapter();

            if (null != adapter) {
                // The footer is added before the subclass's extra views, so onNoData's
                // footer-count test of at most 1 allows for this one footer.
                adapter.addFooterView(footer);
                addHeaderFooterView();

                adapter.setOnItemClickListener(getOnItemClickListener());
                adapter.setOnItemLongClickListener(getOnItemLongClickListen());
                RecyclerViewUtils.setFooterView(recyclerView, footer);
                recyclerView.setAdapter(adapter);
            }
            // Set after the adapter; a GridLayoutManager first gets a span lookup so headers and
            // footers take a full row.
            layoutManager = getLayoutManager();
            // 设置头部和底部
            if (null != layoutManager) {
                setHeaderFooterLayout(layoutManager);
                recyclerView.setLayoutManager(layoutManager);
            }

            initRecylerView(recyclerView);

            // initPageNo already ran with the field's initial value, so pageNo is reset again from
            // the subclass's first page number; currentNt copies lastNt, which initPageNo just
            // reset.
            FIRST_PAGENO = getFirstPageNo();
            pageNo = FIRST_PAGENO;
            currentNt = lastNt;

            // The first request is sent only when isAutoLoad allows it; otherwise a subclass must
            // trigger loading itself.
            if (isAutoLoad()) {
                onLoad();
            }
        } else {
            SWToast.showWarningToast(getStringByRes(R.string.base_page_error));
        }
    }

    /**
     * Hook called after the adapter and layout manager are attached.
     */
    protected void initRecylerView(RecyclerView mrecyclerview) {
    }


    /**
     * 刷新列表
     */
    protected void notifyDataSetChanged() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hook called after the loading footer is added and before the click listeners and adapter are
     * attached.
     */
    protected void addHeaderFooterView() {
    }

    /**
     * -1 marks that no refresh snapshot is held; onFailure uses it to choose the page-load path.
     */
    private void initBefRefPageNo() {
        befRefPageNo = -1;
        lastNt = "";
    }

    /**
     * Puts paging back to the first page; the page size is read again from getReqPageSize on each
     * reset.
     */
    private void initPageNo() {
        currentNt = "";
        lastNt = "";
        pageNo = FIRST_PAGENO;
        cursor = 0;
        pageSize = getReqPageSize();
    }

    protected int getFirstPageNo() {
        return 0;
    }

    protected boolean isAutoLoad() {
        return true;
    }

    protected boolean isNoDataShow() {
        return false;
    }

    protected int getReqPageSize() {
        return UrlAddress.PAGE_SIZE;
    }

    /**
     * 条目长按监听
     */
    protected OnRecyclerViewItemLongClickListener<K> getOnItemLongClickListen() {
        return null;
    }

    // ---------------------------------------------------加载控制逻辑
    /**
     * 延迟加载
     *
     * @param dalayTime
     */
    private void onDelayLoad(int dalayTime) {
        // Negative delays are ignored; posting on rcyLoadView runs onLoad on the UI thread.
        if (null != rcyLoadView && dalayTime >= 0) {
            rcyLoadView.postDelayed(onLoadRunnable, dalayTime);
        }
    }

    @Override
    public void showLodingView() {
        if (null != rcyLoadView) {
            rcyLoadView.setVisible(true, false, false);
        }
        hideRecyclerView();
    }

    @Override
    public void showErrorView() {
        if (null != rcyLoadView) {
            rcyLoadView.setVisible(false, true, false);
        }
    }

    public void hideLoadingView() {
        if (null != rcyLoadView) {
            // 隐藏子加载
            rcyLoadView.setVisible(false, false, false);
        }
        showRecyclerView();
    }

    @Override
    public void showNoDataView() {
        if (null != rcyLoadView) {
            rcyLoadView.setVisible(false, false, true);
            // The footer is set to Normal so no Loading or End footer stays under the no-data
            // view.
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, pageSize, LoadingFooter.State.Normal, null);
            isPullDown();
        }
    }

    private void hideRecyclerView() {
        if (null != recyclerView) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void showRecyclerView() {
        if (null != recyclerView) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始加载
     */
    private void onLoad() {
        // 设置参数
        RequestParem rp = getRequestParem();
        // No request is sent when getRequestParem returns null. Page number and size go as strings
        // under pageNum and pageSize, page size again as ps, and nt only when not empty.
        if (null != rp) {
            rp.put("pageNum", String.valueOf(pageNo));
            rp.put("pageSize", String.valueOf(pageSize));
            if (!TextUtils.isEmpty(currentNt)) {
                rp.put("nt", currentNt);
            }
            rp.put("ps", pageSize);
            rp.put("cursor", cursor);
            rp.setInterceptNet(new PullListIntercept());
            IonNetInterface.get().doRequest(rp, new BaseFragment.TagRequestListner<T>(getDataClass()) {

                @Override
                public void onEnd(ResultMessage message) {
                    // Every result reaches onFailure, which returns early on a null or successful
                    // message, so only failures change state here.
                    super.onEnd(message);
                    BasePullRecyclerViewFragment2.this.onFailure(message);
                }

                @Override
                public boolean onSuccess(T data) throws Exception {
                    BasePullRecyclerViewFragment2.this.onSuccess(data);
                    return true;
                }
            });
        }
    }

    protected void onSuccess(T data) {
        // Success clears the refresh snapshot, so a later failure is handled as a page-load
        // failure.
        initBefRefPageNo();
        hideLoadingView();
        if (null != data) {

            List<K> itemList = data.getList();

            if (null != itemList) {
                if (itemList.isEmpty()) {
                    isEnd = true;
                }

                // Read before cursor is replaced. After onRefresh, cursor is 0, so the response
                // clears list; if it returns cursor 20, the next load appends.
                boolean isPullDown = (0 == cursor);

                // 第一页无数据
                if (itemList.isEmpty() && isPullDown) {
                    list.clear();
                    notifyDataSetChanged();
                    // 无数据
                    onNoData();
                } else {
                    if (isPullDown) {
                        list.clear();
                    }

                    // Save the old nt before taking the new one. onFailure restores currentNt from
                    // lastNt, which rolls the token back one page.
                    lastNt = currentNt;
                    currentNt = data.getNextNt();
                    cursor = data.getCursor();
                    // pageNo advances only when items arrived or the page was not the first.
                    pageNo++;

                    list.addAll(itemList);
                    notifyDataSetChanged();

                    if (isPullDown) {
                        onPullDownSucess();
                    } else {
                        onPullUpSucess();
                    }

                    // 设置是否有下一页
                    isEnd = data.isEnd();

                    // The server's end flag overrides the flag set earlier for an empty list.
                    if (isEnd) {
                        // the end
                        if (list.isEmpty()) {
                            onNoData();
                        } else {
                            setFooterState(LoadingFooter.State.End);
                        }
                    }

                }
            } else {
                // no data
                if (!list.isEmpty()) {
                    // With a null list, the first-page test uses pageNo instead of cursor.
                    boolean isPullDown = pageNo == FIRST_PAGENO;
                    if (isPullDown) {
                        onPullDownSucess();
                    } else {
                        onPullUpSucess();
                    }
                    isEnd = true;
                    setFooterState(LoadingFooter.State.End);
                } else {
                    // 第一次没数据
                    boolean isRefresh = pageNo == FIRST_PAGENO;
                    if (isRefresh) {
                        onPullDownSucess();
                    } else {
                        onPullUpSucess();
                    }
                    onNoData();
                }
            }
        } else if (list.isEmpty()) {
            onNoData();
        }
    }

    /**
     * 刷新时加载其他数据
     */
    protected void onLoadOther() {
    }

    /**
     * Snapshots paging, resets it and sends the request; onLoadOther runs right after sending, not
     * after the response.
     */
    protected void onRefresh() {
        befRefPageNo = pageNo;
        befRefCursor = cursor;
        befRefNt = currentNt;
        initPageNo();
        onLoad();
        onLoadOther();
    }

    /**
     * 无数据时的提示文字
     *
     * @return
     */
    protected String setNoDataText() {
        return NO_DATTA;
    }

    /**
     * 设置无数据时背景图
     *
     * @return
     */
    protected int setNoDataBackgroundResource() {
        return NO_SET_BG;
    }

    private void onNoData() {
        // && binds tighter than ||: the no-data view shows when the subclass forces it, or when
        // there are no headers and at most one footer; otherwise the footer shows End.
        if (isNoDataShow() || adapter.getHeaderViewsCount() <= 0 && adapter.getFooterViewsCount() <= 1) {
            // The default no-data view is used only when both hooks keep their defaults; otherwise
            // rcyLoadView gets the subclass's background and text.
            if (setNoDataBackgroundResource() == -1 && TextUtils.isEmpty(setNoDataText())) {
                showNoDataView();
            } else {
                rcyLoadView.setNoDataBgResource(setNoDataBackgroundResource(), setNoDataText(), true);
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, pageSize, LoadingFooter.State.Normal, null);
                isPullDown();
            }
        } else {
            isEnd = true;
            setFooterState(LoadingFooter.State.End);
        }
    }

    /**
     * 下拉刷新成功
     */
    private void onPullDownSucess() {
        // Clears the end flag; if the footer still shows Loading, the next page is requested at
        // once.
        isEnd = false;
        setRefreshing(false);
        // 如果正在上拉加载则继续加载
        if (isPullUping()) {
            onLoad();
        }
    }

    /**
     * 上拉加载成功
     */
    private void onPullUpSucess() {
        // If the swipe spinner is showing, a refresh starts right after the page load.
        setFooterState(LoadingFooter.State.Normal);

        // 如果正在下拉刷新则刷新数据
        if (isPullDowning()) {
            onRefresh();
        }
    }

    /**
     * 请求失败
     *
     * @param message
     */
    private void onFailure(ResultMessage message) {

        // The spinner stops on every result, successful or not.
        setRefreshing(false);
        if (null == message || message.isSuccess()) {
            return;
        }
        // next 时间戳回退
        currentNt = lastNt;

        // 设置list界面
        if (list.isEmpty()) {
            showErrorView();
            setState(LoadingFooter.State.Error);
        } else {
            hideLoadingView();
            if (isPullUping()) {
                setFooterState(LoadingFooter.State.Error);
            }
        }

        // A failure counts as a page load only when no refresh page number was saved (-1).
        // Otherwise the pull-down rollback restores the page number saved in
        // onRefresh.
        if (-1 == befRefPageNo) {
            // 分页加载失败
            onPullUpFailure();

        } else {
            onPullDownFailure();
        }
    }

    /**
     * 下拉刷新异常处理
     */
    private void onPullDownFailure() {
        // Restores the paging values saved by onRefresh, then clears the snapshot back to -1.
        pageNo = befRefPageNo;
        currentNt = befRefNt;
        cursor = befRefCursor;
        initBefRefPageNo();
    }

    /**
     * 上拉加载错误处理
     */
    private void onPullUpFailure() {
        currentNt = lastNt;
    }

    private void setState(LoadingFooter.State state) {
        setFooterState(state);
        // The toast is shown only while the activity exists and is not finishing.
        if (state == LoadingFooter.State.Error && getActivity() != null && !getActivity().isFinishing()) {
            SWToast.showWarningToast(getStringByRes(R.string.base_refresh_error));
        }
    }

    // ---------------------------------footviewcontrol

    /**
     * 自动下拉刷新一次
     */
    protected void onAutoPullDown() {

        if (null != swipeRefreshLayout) {
            // The spinner shows at once and the refresh runs 600 ms later.
            setRefreshing(true);
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            }, 600);
        }
    }

    private boolean isEnd() {
        return isEnd;
    }

    private boolean isPullDowning() {
        if (null != swipeRefreshLayout) {
            return swipeRefreshLayout.isRefreshing();
        }
        return false;
    }

    /**
     * 正在加载更多
     *
     * @return
     */
    private boolean isPullUping() {
        // The footer's Loading state stands for "loading more"; any other state reads as idle.
        return RecyclerViewStateUtils.getFooterViewState(recyclerView) == LoadingFooter.State.Loading;
    }


    private void setSwipeRefreshLayoutEnable() {
        if (null != swipeRefreshLayout) {
            // Posts a RecyclerViewUtils.isTop check on the list after TIME milliseconds.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RecyclerViewUtils.isTop(recyclerView);
                }
            }, TIME);
        }
    }

    private void setRefreshing(boolean isRefreshing) {
        if (null != swipeRefreshLayout) {
            // Does nothing when the swipe layout was not found.
            swipeRefreshLayout.setRefreshing(isRefreshing);
            setSwipeRefreshLayoutEnable();
        }
    }

    private void setFooterState(LoadingFooter.State state) {
        // Uses the overload that takes the adapter rather than the activity and page size.
        RecyclerViewStateUtils.setFooterViewState(recyclerView, adapter, state);
    }

    protected void addHeaderView(View view) {
        if (null != view && null != adapter) {
            adapter.addHeaderView(view);
        }
    }

    protected void addFooterView(View view) {
        if (null != view && null != adapter) {
            adapter.addFooterView(view);
        }
    }

    protected void removeHeaderView(View view) {
        // Removal is attempted only when the adapter holds at least one header.
        if (null != view && null != adapter && adapter.getHeaderViewsCount() > 0) {
            adapter.removeHeaderView(view);
        }
    }

    /**
     * 设置Gridlayout的header和footer
     *
     * @param layoutManager
     */
    private void setHeaderFooterLayout(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager manager = ((GridLayoutManager) layoutManager);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    boolean isHeaderOrFooter = adapter.isHeader(position) || adapter.isFooter(position);
                    // Example with span count 3: a header or footer position returns 3 and fills
                    // the row, while each item returns 1 and takes a third.
                    return isHeaderOrFooter ? ((GridLayoutManager) manager).getSpanCount() : 1;
                }
            });
        }
    }
}
