/*
 * Runs a paged list screen: a RecyclerView inside a SuperSwipeRefreshLayout, with a
 * loading/error/no-data view and an animated no-data placeholder. initView finds the views, wires
 * the pull-down and pull-up listeners, attaches the subclass's adapter and layout manager, and
 * starts the first request when isAutoLoad allows it. onLoad adds paging parameters (page number,
 * size, cursor, nt token) to the subclass's request. onSuccess merges the returned page into list
 * and advances those paging fields. Every request end also goes through onFailure, which returns
 * at once on a successful result and otherwise rolls the paging state back. onRefresh keeps a
 * snapshot of the paging state before resetting it, so a failed refresh can restore it.
 */
package com.brisano.en.base.basedata;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BaseRecyclerViewAdapter;
import com.brisano.en.base.DataListener;
import com.brisano.en.base.PullListIntercept;
import com.brisano.en.net.RequestParem;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.net.env.UrlAddress;
import com.brisano.en.net.ion.IonNetInterface;
import com.brisano.en.views.CustomFriendsLoadMoreFoot;
import com.brisano.en.views.CustomFriendsRefreshHeader;
import com.brisano.en.views.SuperSwipeRefreshLayout;
import com.brisano.en.widget.loadview.CstLoadView;
import com.brisano.en.widget.pullrecyclerview.IRecyclerViewPull;
import com.brisano.en.widget.pullrecyclerview.LoadingFooter;
import com.brisano.en.widget.pullrecyclerview.OnRecyclerViewItemLongClickListener;
import com.brisano.en.widget.pullrecyclerview.RecyclerViewStateUtils;
import com.brisano.en.widget.toast.SWToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表类fragment基本类
 * 1.适配器
 * 2.列表条目点击事件
 * 3.刷新接口，上拉、下拉支持
 * 4.数据更新接口
 * */
public abstract class BasePullRecyclerViewFragment4<T extends DataListener<K>, K> extends BaseFragment implements IRecyclerViewPull<T, K> {
    //recyclerView适配器
    protected BaseRecyclerViewAdapter<K> adapter;
    // 刷新、加载更多 recyclerview 唯一组件
    protected SuperSwipeRefreshLayout mPullResylerviewSrf;
    // 状态栏顶占位
    protected View mStatusBar;
    // 页面加载中
    private CstLoadView rcyLoadView;
    // 没有数据是否显示占位图
    private LinearLayout mLlNodata;
    // 没有数据是否显示占位图
    private ImageView mIvGifAwkward;
    private ImageView mIvIvNodata;
    // 没有数据是否显示占位图
    private TextView mTvNodata;
    // 列表
    protected RecyclerView recyclerView;
    private LoadingFooter footer;
    // 列表内容（总）
    protected List<K> list = new ArrayList<>();
    // 列表总数
    protected int total;
    // 是否需要更新
    private boolean isOnRefresh;
    private boolean isEnd;
    //上次刷新标志
    private int befRefPageNo;
    /**
     * Together with befRefPageNo and befRefNt, this holds the paging position that onRefresh saved
     * before resetting; onPullDownFailure restores it. befRefPageNo of -1, set by
     * initBefRefPageNo, means no refresh snapshot is pending, and onFailure uses that to choose
     * between the pull-up and pull-down rollback.
     */
    private int befRefCursor;
    private String befRefNt;
    // 默认每页大小
    private int pageSize = UrlAddress.PAGE_SIZE;
    // 下一页添加的cursor
    private int cursor;
    /**
     * Token sent as "nt" with the next request, only when non-empty; lastNt keeps the previous
     * token so a failure can fall back to it.
     */
    private String currentNt;
    private String lastNt;
    // 默认第一页页码
    protected int FIRST_PAGENO = 0;
    // 当前页码
    private int pageNo = FIRST_PAGENO;
    // 布局管理器
    protected RecyclerView.LayoutManager layoutManager;
    private final int TIME = 200;
    /**
     * Sentinel -1, which onNoData compares against the literal -1 to tell that no background was
     * supplied.
     */
    private int NO_SET_BG = -1;
    private String NO_DATTA = "";
    /** 无数据占位动画 */
    private AnimationDrawable animationDrawable;

    @Override
    protected int getLayoutId() {
        // The layout must provide the ids looked up in initView; if the list or the refresh layout
        // is missing, setup stops after a warning toast.
        return R.layout.pull_recyclerview_fragment2;
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        mPullResylerviewSrf = (SuperSwipeRefreshLayout) findViewById(R.id.pull_resylerview_srf);
        mLlNodata = (LinearLayout) findViewById(R.id.ll_nodata);
        mIvGifAwkward = (ImageView) findViewById(R.id.ivGifAwkward);
        mTvNodata = (TextView) findViewById(R.id.tv_nodata);
        mIvIvNodata = (ImageView) findViewById(R.id.iv_iv_nodata);
        mStatusBar = findViewById(R.id.status_bar);
        recyclerView = (RecyclerView) findViewById(R.id.pull_resylerview);
        rcyLoadView = (CstLoadView) findViewById(R.id.pull_resylerview_loadview);
        //数据初始化
        if (recyclerView == null || mPullResylerviewSrf == null) {
            // Without the list or the refresh layout nothing else can be wired, so no listener is
            // set and no request is sent.
            SWToast.showWarningToast(getStringByRes(R.string.base_page_error));
            return;
        }
        if (rcyLoadView != null) {
            rcyLoadView.setOnReLoadListener(onReloadListener);
        }
        // Clears any refresh snapshot and resets paging before the first request; pageNo is reset
        // again below once getFirstPageNo is known.
        initBefRefPageNo();
        initPageNo();
        if (isAutoLoad()) {
            showLodingView();
        } else {
            hideLoadingView();
        }

        //顶部布局
        CustomFriendsRefreshHeader header = new CustomFriendsRefreshHeader(mActivity);
        if (hasHead()) {
            mPullResylerviewSrf.setHeaderView(header);
        }
        //上拉加载更多
        footer = new LoadingFooter(getActivity(), onPullUpLoadErrorClickListener);
        // 上拉加载更多
        if (isPullUp()) {
            // Final so the anonymous listener can drive the footer's visual states.
            final CustomFriendsLoadMoreFoot foot = new CustomFriendsLoadMoreFoot(mActivity);
            mPullResylerviewSrf.setFooterView(foot);
            mPullResylerviewSrf.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
                @Override
                public void onPushDistance(int distance) {

                }

                @Override
                public void onPushEnable(boolean enable) {
                    if (enable) {
                        foot.refreshUp();
                    } else {
                        foot.refreshDown();
                    }
                }

                @Override
                public void onLoadMore() {
                    foot.loadMore();
                    // The delayed onLoad uses the current pageNo, cursor and nt unchanged, so it
                    // requests the page after the last one that succeeded.
                    onDelayLoad(600);
                }
            });
        }
        // 下拉刷新
        if (isPullDown()) {
            mPullResylerviewSrf.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
                @Override
                public void onRefresh() {
                    //刷新
                    if (hasHead()) {
                        header.refreshing();
                    }
                    // isOnRefresh is set by onAutoPullDown and cleared in onEnd, so a gesture
                    // refresh is ignored while an automatic refresh is pending or running.
                    if (!isOnRefresh) {
                        // Refresh goes ahead if pull-up is disabled or the footer is not in the
                        // Loading state. If the footer does report Loading here, the pending page
                        // is reloaded after 600 ms and paging is not reset; otherwise a full
                        // refresh runs.
                        if (!isPullUp() || !isPullUping()) {
                            onReFresh();
                            if (isPullUping() && mPullResylerviewSrf != null) {
                                onDelayLoad(600);
                            } else {
                                // Qualified because the anonymous listener has its own onRefresh
                                // method.
                                BasePullRecyclerViewFragment4.this.onRefresh();
                            }
                        }

                    }
                }

                @Override
                public void onPullEnable(boolean enable) {
                    if (hasHead()) {
                        if (enable) {
                            header.refreshUp();
                        } else {
                            header.refreshDown();
                        }
                    }
                }

                @Override
                public void onPullDistance(int distance) {

                }
            });
        }
        adapter = getAdapter();
        if (adapter != null) {
            // Runs after adapter is assigned, because addHeaderView and addFooterView do nothing
            // while adapter is null.
            addHeaderFooterView();
            adapter.setOnItemClickListener(getOnItemClickListener());
            adapter.setOnItemLongClickListener(getOnItemLongClickListen());
            recyclerView.setAdapter(adapter);
        }
        //LayoutManager
        layoutManager = getLayoutManager();
        if (layoutManager != null) {
            // The span lookup is installed before the manager is attached to the list.
            setHeaderFooterLayout(layoutManager);
            recyclerView.setLayoutManager(layoutManager);
        }
        initRecylerView(recyclerView);
        // A subclass override replaces the field default. For example, if getFirstPageNo returns
        // 1, initPageNo earlier set pageNo to 0, and this line moves it to 1 before the first
        // request.
        FIRST_PAGENO = getFirstPageNo();
        pageNo = FIRST_PAGENO;
        // Both tokens are "" after initPageNo, so the first request sends no nt.
        currentNt = lastNt;
        // 初始化请求
        if (isAutoLoad()) {
            onLoad();
        }
        footer.setVisibility(View.GONE);
    }

    /**
     * 第一页页码，如接口第0页为第一页则返回0，否则返回1。
     */
    protected int getFirstPageNo() {
        // Default for APIs whose first page is numbered 0.
        return 0;
    }

    /**
     * 添加header、footer
     */
    protected void addHeaderFooterView() {

    }

    /**
     * 添加底部
     */
    protected void addFooterView(View view) {
        if (view != null && adapter != null) {
            adapter.addFooterView(view);
        }
    }

    /**
     * 添加headview
     */
    protected void addHeaderView(View view) {
        if (view != null && adapter != null) {
            adapter.addHeaderView(view);
        }
    }

    /**
     * 移除HeaderView.
     *
     * @param view the view
     */
    protected void removeHeaderView(View view) {
        // Removal is attempted only when the adapter reports at least one header.
        if (view != null && adapter != null && adapter.getHeaderViewsCount() > 0) {
            adapter.removeHeaderView(view);
        }
    }

    protected View setRefrehHead() {
        return null;
    }

    protected View setLoadMoreFoot() {
        return null;
    }


    //初始化页面
    private void initPageNo() {
        // Resets paging to the first page with empty tokens and cursor 0, and asks the subclass
        // for the page size. Both onRefresh and the initial setup rely on this.
        currentNt = "";
        lastNt = "";
        pageNo = FIRST_PAGENO;
        cursor = 0;
        pageSize = getReqPageSize();
    }

    //初始化切回首页时的信息
    private void initBefRefPageNo() {
        // -1 marks that no refresh snapshot is pending. lastNt is cleared here as well.
        befRefPageNo = -1;
        lastNt = "";
    }

    /**
     * 网格布局时header、footer占满整行
     */
    private void setHeaderFooterLayout(RecyclerView.LayoutManager manager) {
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header and footer rows take the whole row. For example, with a span count of
                    // 3, a header at position 0 gets 3 spans, while each item gets 1.
                    if (!adapter.isHeader(position) && !adapter.isFooter(position)) {
                        return 1;
                    }
                    return gridManager.getSpanCount();
                }
            });
        }
    }

    /**
     * 隐藏recycleView
     */
    private void hideRecyclerView() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示错误信息
     */
    @Override
    public void showErrorView() {
        if (rcyLoadView != null) {
            // Of the three flags only the second is set here; showLodingView sets the first,
            // showNoDataView the third, and hideLoadingView clears all three.
            rcyLoadView.setVisible(false, true, false);
        }
    }

    /**
     * 显示没有数据
     */
    @Override
    public void showNoDataView() {

        if (rcyLoadView != null) {
            rcyLoadView.setVisible(false, false, true);
            //加载完毕，隐藏footer。
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, pageSize, LoadingFooter.State.Normal, null);
            isPullDown();
        }
    }

    /**
     * 显示Loading页面.
     */
    @Override
    public void showLodingView() {
        if (rcyLoadView != null) {
            rcyLoadView.setVisible(true, false, false);
        }
        // The list stays hidden until hideLoadingView shows it again.
        hideRecyclerView();
    }

    /**
     * 显示内容
     */
    public void hideLoadingView() {
        if (rcyLoadView != null) {
            rcyLoadView.setVisible(false, false, false);
        }
        showRecyclerView();
    }

    /**
     * 显示recycleView
     */
    private void showRecyclerView() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否需要显示无数据时的样式
     */
    protected boolean isNoDataShow() {
        // Default false, so onNoData only marks the list as ended.
        return false;
    }

    /**
     * 数据全部加载完毕的时候显示无数据（需要参考isNoDataShow和setNoDataBackgroundResource方法）
     */
    private void onNoData() {
        // With the no-data display turned off, reaching the end only sets isEnd.
        if (!isNoDataShow()) {
            isEnd = true;
            return;
        }
        // Both defaults (-1 and "") use the load view's own no-data state. Any custom background
        // or text, such as a text override with the background left at -1, uses the animated
        // placeholder instead.
        if (setNoDataBackgroundResource() == -1 && TextUtils.isEmpty(setNoDataText())) {
            showNoDataView();
        } else {
            //显示无数据占位图
            showNoDataGif(true);
            //加载完毕，隐藏footer。
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, pageSize, LoadingFooter.State.Normal, null);
            isPullDown();
        }
    }


    /**
     * 显示或隐藏无数据占位图
     *
     * @param isShow 是否显示
     */
    private void showNoDataGif(boolean isShow) {
        mLlNodata.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The label keeps its layout text unless the subclass supplies non-empty text.
        if (!TextUtils.isEmpty(setNoDataText())) {
            mTvNodata.setText(setNoDataText());
        }
        //初始化状态
        if (animationDrawable == null && mIvGifAwkward != null && isShow) {
            // -1 means the subclass gave no drawable, so the built-in animation is used.
            if (setNoDataGifSrc() != -1) {
                mIvGifAwkward.setImageResource(setNoDataGifSrc());
            } else {
                mIvGifAwkward.setImageResource(R.drawable.anim_gif_anshi);
            }
            // The cast requires the image resource to be an AnimationDrawable.
            animationDrawable = (AnimationDrawable) mIvGifAwkward.getDrawable();
            animationDrawable.start();
        } else {
            if (animationDrawable != null)
                animationDrawable.stop();
            animationDrawable = null;
        }
    }

    /**
     * 需要在 setNoDataBackgroundResource 前添加isNoDataShow
     */
    protected int setNoDataBackgroundResource() {
        return NO_SET_BG;
    }

    protected String setNoDataText() {
        return NO_DATTA;
    }

    protected int setNoDataGifSrc() {
        return -1;
    }

    /**
     * recylerview初始化
     */
    protected void initRecylerView(RecyclerView recyclerView) {

    }

    /**
     * 【重试】加载错误重新添加的延迟处理
     *
     * @param delayed 延迟时间（毫秒）
     */
    private void onDelayLoad(int delayed) {
        // Posts onLoadRunnable on the refresh layout's handler; negative delays are ignored, and
        // each call posts another load.
        if (mPullResylerviewSrf != null && delayed >= 0) {
            mPullResylerviewSrf.postDelayed(onLoadRunnable, delayed);
        }
    }

    /**
     * 重试网络请求接口
     */
    private CstLoadView.OnReloadListener onReloadListener = new CstLoadView.OnReloadListener() {
        @Override
        public void reLoad() {
            // Shows the loading view first, so the list is hidden while the 800 ms retry waits.
            showLodingView();
            // 初始化请求
            onDelayLoad(800);
        }

    };

    /**
     * 重试网络请求的接口后，直接进行网络请求
     */
    private LoadingFooter.OnLoadErrorClickListener onPullUpLoadErrorClickListener = new LoadingFooter.OnLoadErrorClickListener() {
        @Override
        public void onClick() {
            //直接视为加载中
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, pageSize, LoadingFooter.State.Loading, null);
            // The footer was marked Loading just before, so isPullUping reports true while the
            // retry is pending.
            onDelayLoad(800);
        }
    };

    /**
     * 数据加载完成接口调用
     *
     * @param t 泛型
     */
    protected void onSuccess(T t) {
        // A success clears the refresh snapshot (befRefPageNo becomes -1), so a later failure
        // takes the pull-up path.
        initBefRefPageNo();
        hideLoadingView();
        if (t != null) {
            List<K> datas = t.getList();
            if (null != datas) {
                showNoDataGif(false);
                // An empty page marks the end; for non-empty pages, t.isEnd() below sets the final
                // value.
                if (datas.isEmpty()) {
                    isEnd = true;
                }
                // When the response cursor is 0, paging is by page number and the page is first if
                // pageNo still equals FIRST_PAGENO. Otherwise paging is by cursor and the page is
                // first if the cursor field is still 0. For example, a refresh with cursor 0 that
                // gets back cursor 20 clears the list; the next load with cursor 20 appends.
                boolean isFirstPage;
                //判断是否为第一页
                if (t.getCursor() == 0) {
                    isFirstPage = pageNo == FIRST_PAGENO;
                } else {
                    isFirstPage = cursor == 0;
                }
                // An empty first page empties the list and shows the placeholder without checking
                // isNoDataShow.
                if (datas.isEmpty() && isFirstPage) {
                    list.clear();
                    notifyDataSetChanged();
                    showNoDataGif(true);
                } else {
                    if (isFirstPage) {
                        list.clear();
                    }
                    // The previous token is kept so onFailure can step back one page.
                    lastNt = currentNt;
                    // The response's token, cursor and an incremented pageNo become the next
                    // request's parameters. For example, with FIRST_PAGENO 1, the first success
                    // moves pageNo to 2, and the next request sends pageNum "2".
                    currentNt = t.getNextNt();
                    cursor = t.getCursor();
                    pageNo++;
                    list.addAll(datas);
                    notifyDataSetChanged();
                    if (isFirstPage) {
                        //刷新成功执行
                        onPullDownSucess();
                    } else {
                        // 上拉刷新成功
                        onPullUpSucess();
                    }
                    // Taken after onPullDownSucess resets isEnd to false, so the response's flag
                    // decides.
                    isEnd = t.isEnd();
                    //已全部加载且列表为空时显示无数据
                    if (isEnd && list.isEmpty()) {
                        onNoData();
                    }
                }
            } else if (!list.isEmpty()) {
                // No list in the response but items already shown: this counts as the end of the
                // data.
                boolean firstPage = pageNo == FIRST_PAGENO;
                if (firstPage) {
                    //刷新成功执行
                    onPullDownSucess();
                } else {
                    // 上拉刷新成功
                    onPullUpSucess();
                }
                isEnd = true;
            } else {
                // No list in the response and nothing shown: the no-data handling runs.
                boolean firstPage = pageNo == FIRST_PAGENO;
                if (firstPage) {
                    //刷新成功执行
                    onPullDownSucess();
                } else {
                    // 上拉刷新成功
                    onPullUpSucess();
                }
                onNoData();
            }
        } else if (list.isEmpty()) {
            //无数据显示
            onNoData();
        }
    }

    /**
     * 数据更新接口, 更新adapter
     */
    protected void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 数据失败统一接口
     */
    protected void onFailure(ResultMessage resultMessage) {
        setRefreshing(false);
        // onEnd calls this after every request, so a null or successful result returns here.
        if (resultMessage == null || resultMessage.isSuccess()) {
            return;
        }
        // The token falls back to lastNt. pageNo and cursor are left alone unless a pending
        // refresh snapshot (befRefPageNo not -1) is restored by onPullDownFailure.
        currentNt = lastNt;
        // With nothing shown, the error view appears and setState marks the footer Error with a
        // toast; otherwise the existing items stay visible.
        if (list.isEmpty()) {
            showErrorView();
            setState(LoadingFooter.State.Error);
        } else {
            hideLoadingView();
        }
        //当网络错误，showErrorView，重置pageNo。
        if (-1 == befRefPageNo) {
            // 上拉刷新失败
            onPullUpFailure();
        } else {
            // 下拉刷新失败
            onPullDownFailure();
        }


    }

    /**
     * 是否全部加载
     */
    private boolean isEnd() {
        return isEnd;
    }

    /**
     * 刷新失败
     */
    private void onPullDownFailure() {
        // For example, at pageNo 3 a refresh saves befRefPageNo 3 and resets pageNo to the first
        // page; if the refresh fails, pageNo returns to 3 and the snapshot is cleared.
        pageNo = befRefPageNo;
        currentNt = befRefNt;
        cursor = befRefCursor;
        initBefRefPageNo();
    }

    /**
     * 刷新成功
     */
    private void onPullDownSucess() {
        isEnd = false;
        setRefreshing(false);
        // If the footer is still Loading once the first page arrives, the next page is requested
        // at once.
        if (isPullUping()) {
            onLoad();

        }

    }

    /**
     * 加载失败
     */
    private void onPullUpFailure() {
        currentNt = lastNt;
    }

    /**
     * 加载中
     */
    private boolean isPullUping() {
        // The pull-up state is read from the footer state stored by RecyclerViewStateUtils, not
        // from a field of this class.
        return LoadingFooter.State.Loading == RecyclerViewStateUtils.getFooterViewState(recyclerView);
    }

    /**
     * 加载完成
     */
    private void onPullUpSucess() {
        // If a refresh gesture is still running when a later page arrives, the refresh is run now.
        if (isPullDowning()) {
            onRefresh();
        }
    }

    /**
     * 刷新中
     */
    private boolean isPullDowning() {
        if (mPullResylerviewSrf != null) {
            return mPullResylerviewSrf.isRefreshing();
        }
        return false;
    }

    private void setSwipeRefreshLayoutEnable() {

    }

    /**
     * 正在刷新.
     *
     * @param refreshing true 设为刷新
     *                   false 设为不刷新
     */
    private void setRefreshing(boolean refreshing) {
    }


    /**
     * 设置上下刷新状态
     */
    private void setFooterState(LoadingFooter.State state) {
        RecyclerViewStateUtils.setFooterViewState(recyclerView, adapter, state);
    }

    /**
     * 设置状态
     */
    private void setState(LoadingFooter.State state) {
        setFooterState(state);
        if (state == LoadingFooter.State.Error) {
            // The toast is skipped when the activity is gone or finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                SWToast.showWarningToast(getStringByRes(R.string.base_refresh_error));
            }
        }
    }

    //默认自动刷新
    protected boolean isAutoLoad() {
        return true;
    }

    /**
     * 是否显示刷新头部
     */
    protected boolean hasHead() {
        return true;
    }

    /**
     * 下拉刷新
     */
    protected void onRefresh() {
        //初始化切换回来的时候一些页码的参数
        befRefPageNo = pageNo;
        // The snapshot must come before initPageNo clears these fields; after it, the first page
        // is loaded and onLoadOther runs for any extra data.
        befRefCursor = cursor;
        befRefNt = currentNt;
        initPageNo();
        onLoad();
        onLoadOther();
    }


    /**
     * 更新其他数据
     */
    protected void onLoadOther() {

    }

    /**
     * 下拉刷新时的回调
     */
    protected void onReFresh() {

    }

    /**
     * 自动下拉
     */
    protected void onAutoPullDown() {
        if (mPullResylerviewSrf != null) {
            setRefreshing(true);
            // Blocks gesture refreshes until onEnd clears the flag; the refresh itself starts 600
            // ms later.
            isOnRefresh = true;
            mPullResylerviewSrf.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            }, 600);
        }
    }

    /**
     * request 每页数据条数
     *
     * @return 获取每页数据条数
     */
    protected int getReqPageSize() {
        // The default comes from UrlAddress.PAGE_SIZE; initPageNo reads it on every reset.
        return UrlAddress.PAGE_SIZE;
    }

    /**
     * 重试网络请求时候的执行方法
     */
    private Runnable onLoadRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-reads the paging fields when it runs, so it requests whatever page is current at
            // that moment.
            onLoad();
        }
    };

    //加载数据
    private void onLoad() {

        RequestParem reqParem = getRequestParem();
        // When the subclass returns null, no request is sent and no spinner is stopped.
        if (reqParem != null) {
            //分页参数
            reqParem.put("pageNum", String.valueOf(pageNo));
            reqParem.put("pageSize", String.valueOf(pageSize));
            // Captures the values of this request, so onEnd checks the request that ended rather
            // than fields that onSuccess may already have advanced.
            final int mPagerNum = pageNo;
            final int mCursor = cursor;
            if (!TextUtils.isEmpty(currentNt)) {
                reqParem.put("nt", currentNt);
            }
            reqParem.put("ps", pageSize);
            reqParem.put("cursor", cursor);
            //设置列表请求拦截
            reqParem.setInterceptNet(new PullListIntercept());

            //网络请求
            IonNetInterface.get().doRequest(reqParem, new TagRequestListner<T>(getDataClass()) {
                @Override
                public boolean onSuccess(T t) throws Exception {
                    BasePullRecyclerViewFragment4.this.onSuccess(t);
                    // Returns true after handing the parsed page to the fragment's onSuccess.
                    return true;
                }

                @Override
                public void onEnd(ResultMessage entity) {
                    // Clearing the flag here allows gesture refreshes again after any automatic
                    // refresh ends.
                    isOnRefresh = false;
                    // The refresh spinner is stopped only for a request sent with the first page
                    // number and cursor 0, while load-more is stopped after every request.
                    if (mPagerNum == FIRST_PAGENO && mCursor == 0) {
                        //结束刷新
                        mPullResylerviewSrf.setRefreshing(false);
                    }
                    //结束加载更多
                    mPullResylerviewSrf.setLoadMore(false);
                    super.onEnd(entity);
                    // Runs after every request; onFailure acts only when the result is a non-null
                    // failure.
                    BasePullRecyclerViewFragment4.this.onFailure(entity);
                }
            });
        }
    }

    /**
     * 列表长按事件
     */
    protected OnRecyclerViewItemLongClickListener<K> getOnItemLongClickListen() {
        // Default null; the adapter receives it in initView.
        return null;
    }

}
