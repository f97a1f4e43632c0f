/*
 * Loads a paged list from the network into a RecyclerView and supports both pull-down refresh and
 * load-more. initView wires up two pull-to-refresh frames, a loading footer and the adapter, then
 * calls onLoad. onLoad builds the request from the paging state (pageNo, pageSize, currentNt,
 * cursor) and routes the reply to onSuccess, or through onEnd to onFailure. Before a refresh, the
 * paging state is copied into the befRef fields so that a failed refresh can restore it. lastNt
 * lets a failed load-more roll back its token. Subclasses supply the request, the response class,
 * the adapter and the layout manager, and can override hooks such as isAutoLoad, getFirstPageNo
 * and getReqPageSize.
 */
package com.brisano.en.base.basedata;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.brisano.en.R;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BaseRecyclerViewAdapter;
import com.brisano.en.base.DataListener;
import com.brisano.en.base.PullListIntercept;
import com.brisano.en.net.RequestParem;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.net.env.UrlAddress;
import com.brisano.en.net.ion.IonNetInterface;
import com.brisano.en.ui.widget.LoadMoreViewFooter;
import com.brisano.en.views.CustomFriendsRefreshHeader;
import com.brisano.en.widget.loadview.CstLoadView;
import com.brisano.en.widget.pullrecyclerview.CstRecyclerViewOnScrollListener1;
import com.brisano.en.widget.pullrecyclerview.IRecyclerViewPull;
import com.brisano.en.widget.pullrecyclerview.LoadingFooter;
import com.brisano.en.widget.pullrecyclerview.OnRecyclerViewItemLongClickListener;
import com.brisano.en.widget.pullrecyclerview.RecyclerViewStateUtils;
import com.brisano.en.widget.pullrecyclerview.RecyclerViewUtils;
import com.brisano.en.widget.toast.SWToast;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the response bean, which supplies getList, getNextNt, getCursor and isEnd. K is the item
 * type held in list and shown by the adapter.
 */
public abstract class BasePullRecyclerViewFragment3<T extends DataListener<K>, K> extends
        BaseFragment implements IRecyclerViewPull<T, K> {

    /**
     * Base delay in milliseconds for postDelayed. Loads are scheduled at TIME * 3 (600 ms) or TIME
     * * 4 (800 ms).
     */
    private final int TIME = 200;

    private ImageView mIvGifAwkward;

    private TextView mTvNodata;
    private ImageView mIvIvNodata;
    protected RecyclerView recyclerView;

    private PtrClassicFrameLayout mPtrFrame1;

    private PtrClassicFrameLayout mPtrFrame2;

    protected BaseRecyclerViewAdapter<K> recyclerViewAdapter;

    private RecyclerAdapterWithHF adapter;
    private LoadingFooter footer;

    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Snapshot of pageNo, cursor and currentNt taken by onRefresh. befRefPageNo of -1 means no
     * refresh is pending.
     */
    private int befRefPageNo;
    private int befRefCursor;
    private String befRefNt;
    /**
     * Token sent by the last successful request. A failed request copies it back into currentNt.
     */
    private String lastNt;

    /**
     * Field initializers see this default of 0. initView later overwrites it with getFirstPageNo.
     */
    protected int FIRST_PAGENO = 0;

    private int pageNo = FIRST_PAGENO;

    private String currentNt;

    /**
     * Replaced by getReqPageSize each time initPageNo runs.
     */
    private int pageSize = UrlAddress.PAGE_SIZE;

    private boolean isEnd;
    private boolean isLoadMore;

    private int NO_SET_BG = -1;
    private String NO_DATTA = "";

    protected int total;
    protected List<K> list = new ArrayList<K>();

    private AnimationDrawable animationDrawable;
    /**
     * A cursor of 0 tells onSuccess that the reply is a first page, so the list is cleared rather
     * than appended to.
     */
    private int cursor = 0;

    public BasePullRecyclerViewFragment3() {
        super();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pull_recyclerview_fragment1;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mIvGifAwkward = (ImageView) findViewById(R.id.ivGifAwkward);
        mTvNodata = (TextView) findViewById(R.id.tv_nodata);
        mIvIvNodata = (ImageView) findViewById(R.id.iv_iv_nodata);
        recyclerView = (RecyclerView) findViewById(R.id.pull_resylerview);

        mPtrFrame1 = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame1);
        // Without these two views nothing else is set up: no adapter, handlers or first load.
        if (recyclerView == null || mPtrFrame1 == null) {
            SWToast.showWarningToast(getStringByRes(R.string.base_page_error));
            return;
        }
        mPtrFrame1.setLastUpdateTimeRelateObject(this);

        mPtrFrame2 = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame2);
        mPtrFrame2.setLastUpdateTimeRelateObject(this);


        // Each frame gets its own header instance, because an Android view can have only one
        // parent.
        CustomFriendsRefreshHeader header = new CustomFriendsRefreshHeader(getContext());
        CustomFriendsRefreshHeader header1 = new CustomFriendsRefreshHeader(getContext());
        mPtrFrame1.setHeaderView(header);
        mPtrFrame1.addPtrUIHandler(header);
        mPtrFrame2.setHeaderView(header1);
        mPtrFrame2.addPtrUIHandler(header1);


        mMoreViewFooter = new LoadMoreViewFooter();

        mPtrFrame1.setFooterView(mMoreViewFooter);
        // Scrolling to frame1's load-more footer schedules onLoad 600 ms later. It uses the
        // current pageNo, cursor and token.
        mPtrFrame1.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                onDelayLoad(TIME * 3);
            }
        });
        // Tapping the footer in its error state retries the load, through
        // onPullUpLoadErrorClickListener.
        footer = new LoadingFooter(getActivity(), onPullUpLoadErrorClickListener);

        // Clears any refresh snapshot and resets the paging fields before the first request.
        initBefRefPageNo();
        initPageNo();
        // With auto-load on, the list stays hidden until the first reply calls hideLoadingView.
        if (isAutoLoad()) {
            showLodingView();

        } else {
            hideLoadingView();
        }
        // The pull handlers are attached only when the subclass enables pull-down.
        if (isPullDown()) {
            mPtrFrame1.setPtrHandler(ptrHandler1);
            mPtrFrame2.setPtrHandler(ptrHandler2);
        }

        recyclerView.addOnScrollListener(new CstRecyclerViewOnScrollListener1() {


            @Override
            public void onLastVisiblePosition(int lastVisiblePosition) {
                super.onLastVisiblePosition(lastVisiblePosition);
                // The footer animation resumes only while the footer is the view at the last
                // visible position, and pauses otherwise. This happens only while a load-more is
                // running.
                if (adapter != null && footer != null && isPullUping()) {
                    View footView = recyclerViewAdapter.getFooter(lastVisiblePosition);
                    if (footView != null && footer == footView) {
                        footer.onResumeLoading();
                    } else {
                        footer.onPauseLoading();
                    }
                }
            }

            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // Does nothing while a load-more is in progress or when the subclass disables
                // pull-up.
                if (isPullUping() || !isPullUp()) {
                    return;
                }
                // Once the end is reached, shows the End footer, or the no-data state if nothing
                // was loaded. It skips this when the footer is already End.
                if (isEnd() && footer != null && LoadingFooter.State.End != footer.getState()) {
                    if (!list.isEmpty()) {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, pageSize, LoadingFooter.State.End, null);
                    } else {
                        onNoData();
                    }
                    return;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        recyclerViewAdapter = getAdapter();
        // recyclerView gets the wrapper, while headers, footers and listeners are registered on
        // the inner adapter.
        adapter = new RecyclerAdapterWithHF(recyclerViewAdapter);
        if (adapter != null) {

            recyclerViewAdapter.addFooterView(footer);
            addHeaderFooterView();
            recyclerViewAdapter.setOnItemClickListener(getOnItemClickListener());
            recyclerViewAdapter.setOnItemLongClickListener(getOnItemLongClickListen());
            RecyclerViewUtils.setFooterView(recyclerView, footer);
            recyclerView.setAdapter(adapter);
        }
        // For a grid, setHeaderFooterLayout installs the span lookup before the manager is
        // attached.
        layoutManager = getLayoutManager();
        if (layoutManager != null) {
            setHeaderFooterLayout(layoutManager);
            recyclerView.setLayoutManager(layoutManager);
        }
        initRecylerView(recyclerView);
        // initPageNo ran earlier with FIRST_PAGENO still at 0, so pageNo has to be reset here to
        // the subclass's first page.
        FIRST_PAGENO = getFirstPageNo();
        pageNo = FIRST_PAGENO;
        // Both tokens are still empty at this point, so the first request sends no nt.
        currentNt = lastNt;
        if (isAutoLoad()) {
            onLoad();

        }
    }

    protected boolean isAutoLoad() {
        return true;
    }

    protected OnRecyclerViewItemLongClickListener<K> getOnItemLongClickListen() {
        return null;
    }

    /**
     * The loading state is shown only by hiding the list, so ending it just makes the list visible
     * again.
     */
    public void hideLoadingView() {
        showRecyclerView();
    }

    private void hideRecyclerView() {
        if (recyclerView != null)
            recyclerView.setVisibility(View.GONE);
    }


    private void showRecyclerView() {
        if (recyclerView != null)
            recyclerView.setVisibility(View.VISIBLE);
    }

    private void initBefRefPageNo() {
        befRefPageNo = -1;
        lastNt = "";
    }

    private void initPageNo() {
        currentNt = "";
        lastNt = "";
        pageNo = FIRST_PAGENO;
        cursor = 0;
        pageSize = getReqPageSize();
    }

    private boolean isEnd() {
        return isEnd;
    }

    /**
     * True if either frame is refreshing. frame1 is checked first.
     */
    private boolean isPullDowning() {
        if (mPtrFrame1 != null && mPtrFrame1.isRefreshing()) {
            return true;
        } else if (mPtrFrame2 != null) {
            return mPtrFrame2.isRefreshing();
        } else {
            return false;
        }
    }

    /**
     * A load-more counts as running exactly when the footer state is Loading.
     */
    private boolean isPullUping() {
        return LoadingFooter.State.Loading == RecyclerViewStateUtils.getFooterViewState(recyclerView);
    }

    /**
     * Schedules onLoad on the handler of mIvGifAwkward. It skips the call if that view is missing
     * or the delay is negative.
     */
    private void onDelayLoad(int timer) {
        if (mIvGifAwkward != null && timer >= 0)
            mIvGifAwkward.postDelayed(onLoadRunnable, timer);
    }

    /**
     * Called after every finished request, but acts only on a result that is not a success. It
     * rolls the token back, then shows the error view with an Error footer and toast if the list
     * is empty. Otherwise it just shows the list it already has.
     */
    private void onFailure(ResultMessage resultMessage) {
        setRefreshing(false);
        if (resultMessage != null && !resultMessage.isSuccess()) {
            currentNt = lastNt;
            if (list.isEmpty()) {
                showErrorView();
                setState(LoadingFooter.State.Error);
            } else {
                hideLoadingView();
            }
            // befRefPageNo is -1 only when no refresh is pending, so the failure belongs to a
            // load-more. onRefresh stores the old pageNo in befRefPageNo, and a pull-down failure
            // restores it.
            if (-1 == befRefPageNo) {//加载更多
                onPullUpFailure();
            } else {//下拉刷新
                onPullDownFailure();
            }
        }
    }

    /**
     * Does nothing if the subclass returns no request. pageNum and pageSize go out as strings, ps
     * and cursor as Integers, and nt only when the token is not empty.
     */
    private void onLoad() {
        RequestParem requestBean = getRequestParem();
        if (requestBean != null) {
            requestBean.put("pageNum", String.valueOf(pageNo));
            requestBean.put("pageSize", String.valueOf(pageSize));
            if (!TextUtils.isEmpty(currentNt)) {
                requestBean.put("nt", currentNt);
            }
            requestBean.put("ps", Integer.valueOf(pageSize));
            requestBean.put("cursor", Integer.valueOf(cursor));

            requestBean.setInterceptNet(new PullListIntercept());
            // The reply is parsed into the class from getDataClass, and onSuccess receives it as
            // T.
            IonNetInterface.get().doRequest(requestBean, new TagRequestListner<T>(getDataClass()) {

                @Override
                public void onEnd(ResultMessage resultMessage) {
                    // Ends both refresh indicators and re-enables load-more on frame1 before
                    // failure handling runs.
                    mPtrFrame1.refreshComplete();
                    mPtrFrame2.refreshComplete();
                    mPtrFrame1.setLoadMoreEnable(true);
                    mPtrFrame1.loadMoreComplete(true);
                    super.onEnd(resultMessage);
                    BasePullRecyclerViewFragment3.this.onFailure(resultMessage);
                }

                @Override
                public boolean onSuccess(T bean) throws Exception {
                    mPtrFrame1.refreshComplete();
                    mPtrFrame2.refreshComplete();
                    BasePullRecyclerViewFragment3.this.onSuccess(bean);
                    return true;
                }
            });
        }
    }

    /**
     * If the subclass hides the no-data view, the list is simply marked ended. If it gives a
     * background or text, the empty frame with its animation is shown instead. Otherwise
     * showNoDataView is called.
     */
    private void onNoData() {
        if (!isNoDataShow()) {
            isEnd = true;
            setFooterState(LoadingFooter.State.End);
        } else {
            if (setNoDataBackgroundResource() != -1 || !TextUtils.isEmpty(setNoDataText())) {
                showNoDataGif(true);
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, pageSize, LoadingFooter.State.Normal, null);
                isPullDown();
            } else {
                showNoDataView();
            }
        }
    }

    /**
     * Puts back the paging state from before the refresh, then clears the snapshot, so a retry
     * asks for the same page as before.
     */
    private void onPullDownFailure() {
        pageNo = befRefPageNo;
        currentNt = befRefNt;
        cursor = befRefCursor;
        initBefRefPageNo();

    }

    /**
     * If a load-more started while the refresh was running, it is sent again, now from the
     * refreshed paging state.
     */
    private void onPullDownSucess() {
        isEnd = false;
        setRefreshing(false);
        if (isPullUping())
            onLoad();
    }

    private void onPullUpFailure() {
        currentNt = lastNt;
    }

    /**
     * The mirror case: if a pull-down began while this load-more was running, the refresh runs
     * now.
     */
    private void onPullUpSucess() {
        if (isPullDowning())
            onRefresh();
    }

    /**
     * 设置页脚的状态
     */
    private void setFooterState(LoadingFooter.State state) {
        RecyclerViewStateUtils.setFooterViewState(recyclerView, recyclerViewAdapter, state);
    }

    /**
     * Headers and footers span the whole row. For example, with a span count of 3 a header takes 3
     * columns and each item takes 1.
     */
    private void setHeaderFooterLayout(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) layoutManager;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    boolean isHeaderOrFooter =
                            recyclerViewAdapter.isHeader(position) || recyclerViewAdapter.isFooter(position);
                    return isHeaderOrFooter ? manager.getSpanCount() : 1;
                }
            });
        }
    }

    private void setRefreshing(final boolean refreshing) {
        PtrClassicFrameLayout layout = null;
    }

    protected void onLoadOther() {

    }

    private void setSwipeRefreshLayoutEnable() {

    }

    /**
     * The toast appears only for Error, and only while the activity is still alive.
     */
    private void setState(LoadingFooter.State state) {
        setFooterState(state);
        if (state == LoadingFooter.State.Error && getActivity() != null && !getActivity().isFinishing())
            SWToast.showWarningToast(getStringByRes(R.string.base_refresh_error));
    }

    protected void initRecylerView(RecyclerView recyclerView) {

    }

    protected int getReqPageSize() {
        return UrlAddress.PAGE_SIZE;
    }

    protected int getFirstPageNo() {
        return 0;
    }

    /**
     * The snapshot has to be taken before initPageNo resets the fields, or onPullDownFailure would
     * have nothing to restore. onLoadOther lets subclasses add their own requests.
     */
    protected void onRefresh() {
        befRefPageNo = pageNo;
        befRefCursor = cursor;
        befRefNt = currentNt;
        initPageNo();
        onLoad();
        onLoadOther();
    }

    protected boolean isNoDataShow() {
        return false;
    }

    protected int setNoDataBackgroundResource() {
        return NO_SET_BG;
    }

    protected String setNoDataText() {
        return NO_DATTA;
    }

    @Override
    public void showNoDataView() {

    }

    /**
     * A bean with a list decides refresh or append by cursor == 0. A null list decides by pageNo
     * == FIRST_PAGENO, and a null bean shows no-data only if the list is empty. Example: with
     * cursor 0, a reply of 20 items with cursor 20 and isEnd false clears the list and adds the
     * 20. It also moves pageNo from 0 to 1, so the next load appends.
     */
    protected void onSuccess(T bean) {
        // Clearing the snapshot means a later failure is handled as a load-more failure.
        initBefRefPageNo();
        hideLoadingView();
        if (bean != null) {
            List<K> data = bean.getList();
            if (data != null) {
                showNoDataGif(false);
                if (data.isEmpty())
                    isEnd = true;
                // An empty first page clears any old items and shows the empty animation. It skips
                // the token and pageNo updates.
                boolean isRefresh = cursor == 0;
                if (data.isEmpty() && isRefresh) {
                    list.clear();
                    notifyDataSetChanged();
                    showNoDataGif(true);
                } else {
                    if (isRefresh) {
                        list.clear();
                    }
                    // Keeps the token just used, so that a failure of the next request can return
                    // to it.
                    lastNt = currentNt;
                    currentNt = bean.getNextNt();
                    cursor = bean.getCursor();


                    pageNo++;
                    list.addAll(data);
                    notifyDataSetChanged();
                    if (isRefresh) {
                        onPullDownSucess();
                    } else {
                        onPullUpSucess();
                    }
                    // The bean's end flag replaces the value set above from an empty page.
                    isEnd = bean.isEnd();
                    if (isEnd()) {
                        if (!list.isEmpty()) {
                            setFooterState(LoadingFooter.State.End);
                        } else {
                            onNoData();
                        }
                        // Hides frame1's load-more footer at the end. ptrHandler1 shows it again
                        // on the next refresh.
                        if (mMoreViewFooter.getHelper() != null) {
                            mMoreViewFooter.getHelper().setFooterVisibility(false);
                        }
                    }
                }
            } else {
                if (!list.isEmpty()) {
                    // pageNo is still FIRST_PAGENO only if no page has succeeded since the last
                    // reset, since this branch never increments it.
                    if (pageNo == FIRST_PAGENO) {//刷新
                        onPullDownSucess();
                    } else {//加载更多
                        onPullUpSucess();
                    }
                    isEnd = true;
                    setFooterState(LoadingFooter.State.End);
                } else {
                    if (pageNo == FIRST_PAGENO) {//刷新
                        onPullDownSucess();
                    } else {//加载更多
                        onPullUpSucess();
                    }
                    onNoData();
                }
            }
        } else {
            if (list.isEmpty()) {
                onNoData();
            }
        }
    }

    protected void notifyDataSetChanged() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void showErrorView() {
        showNoDataGif(true);

    }

    @Override
    public void showLodingView() {
        hideRecyclerView();
    }

    /**
     * Starts frame1's refresh 600 ms later, which leads to ptrHandler1.
     */
    protected void onAutoPullDown() {
        if (mPtrFrame1 != null) {
            mPtrFrame1.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mPtrFrame1.autoRefresh();
                }
            }, 600);

            setRefreshing(true);
        }
    }

    /**
     * Checks the wrapper but adds the view to the inner adapter, where the footer was also
     * registered.
     */
    protected void addHeaderView(View view) {
        if (view != null && adapter != null)
            recyclerViewAdapter.addHeaderView(view);
    }

    protected void addHeaderFooterView() {

    }

    protected void addFooterView(View view) {
        if (view != null && adapter != null)
            recyclerViewAdapter.addFooterView(view);
    }

    protected void removeHeaderView(View view) {
        if (view != null && recyclerViewAdapter != null && recyclerViewAdapter.getHeaderViewsCount() > 0)
            recyclerViewAdapter.removeHeaderView(view);
    }

    /**
     * ptrFrame1 holds the list and ptrFrame2 the empty or error state; exactly one is visible. The
     * animation starts only when none is held; hiding stops and drops it.
     */
    private void showNoDataGif(boolean isShow) {
        mPtrFrame1.setVisibility(isShow ? View.GONE : View.VISIBLE);
        mPtrFrame2.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (animationDrawable == null && mIvGifAwkward != null && isShow) {
            animationDrawable = (AnimationDrawable) mIvGifAwkward.getDrawable();
            animationDrawable.start();
        } else if (!isShow) {
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
            animationDrawable = null;
        }
    }

    /**
     * Pull-down is allowed only when the content is scrolled to its top. If pull-up is enabled and
     * a load-more is running, onRefreshBegin does nothing, and onPullUpSucess then calls onRefresh
     * because frame1 reports refreshing. If pull-up is disabled but the footer is Loading, it
     * reloads after 600 ms. In every other case it refreshes at once.
     */
    PtrHandler ptrHandler1 = new PtrHandler() {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            setFooterState(LoadingFooter.State.Normal);
            if (mMoreViewFooter.getHelper() != null) {
                mMoreViewFooter.getHelper().setFooterVisibility(true);
            }
            if (!isPullUp() || !isPullUping()) {
                if (isPullUping() && mPtrFrame1 != null) {
                    onDelayLoad(TIME * 3);
                } else {
                    onRefresh();
                }
            }
        }
    };

    /**
     * Handler for the empty or error frame. It uses the same decision as ptrHandler1, but does not
     * touch the load-more footer.
     */
    PtrHandler ptrHandler2 = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            setFooterState(LoadingFooter.State.Normal);
            if (!isPullUp() || !isPullUping()) {
                if (isPullUping() && mPtrFrame2 != null) {
                    onDelayLoad(TIME * 3);
                } else {
                    onRefresh();
                }
            }
        }
    };

    /**
     * Shows the loading state and then loads again after 800 ms.
     */
    private CstLoadView.OnReloadListener onReloadListener = new CstLoadView.OnReloadListener() {

        @Override
        public void reLoad() {
            showLodingView();
            onDelayLoad(TIME * 4);
        }
    };

    /**
     * Puts the footer back to Loading right away, then retries the same page after 800 ms.
     */
    private LoadingFooter.OnLoadErrorClickListener onPullUpLoadErrorClickListener = new LoadingFooter.OnLoadErrorClickListener() {
        @Override
        public void onClick() {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, pageSize, LoadingFooter.State.Loading, null);
            onDelayLoad(TIME * 4);
        }
    };

    /**
     * Wraps onLoad so that onDelayLoad can post it.
     */
    private Runnable onLoadRunnable = new Runnable() {

        @Override
        public void run() {
            onLoad();
        }
    };
    /**
     * Load-more footer of frame1, created in initView. Its helper controls whether the footer is
     * visible.
     */
    private LoadMoreViewFooter mMoreViewFooter;


}
