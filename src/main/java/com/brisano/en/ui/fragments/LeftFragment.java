/*
 * Drives a feed screen with five tabs (topics, hot, moment, follow, recent) that share one
 * RecyclerView. A tab click sets the mode flags and asks a presenter for a page, and the presenter
 * answers through videoListCallBack or topicListCallBack. Each video answer is copied into mList
 * and regrouped into VideoListBean rows tagged with a type number. Each tab keeps its own row
 * list, page number and cursor, so switching back reuses cached data. Pull-to-refresh and
 * push-to-load-more both call refreshData, which picks the endpoint from isTopic, isHot, sortType
 * and type, so those flags must be set before any request. A banner header is attached only in the
 * hot tab sorted by 0, and a camera button opens a picker whose results go on to a share screen.
 */
package com.brisano.en.ui.fragments;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.brisano.en.R;
import com.brisano.en.BrisaNoApp;
import com.brisano.en.adapters.TrendingRecyclerAdapter;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.bean.HotListBean;
import com.brisano.en.bean.LocalVideoBean;
import com.brisano.en.bean.OtherUserBean;
import com.brisano.en.bean.ShareVideoBean;
import com.brisano.en.bean.TopicVideoBean;
import com.brisano.en.bean.VideoInfoBean;
import com.brisano.en.bean.VideoListBean;
import com.brisano.en.model.BannerBean;
import com.brisano.en.model.IUserCenterView;
import com.brisano.en.model.UserBean;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.plugin.umeng.YouMengManager;
import com.brisano.en.presenter.DycVideoPrasenter;
import com.brisano.en.presenter.UserCenterPresenter;
import com.brisano.en.ui.widget.CustomPtrHeader;
import com.brisano.en.ui.widget.WrapContentLinearLayoutManager;
import com.brisano.en.utils.DensityUtil;
import com.brisano.en.utils.JavaRequestParemUtils;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.SelectPhotoListenerAdapter;
import com.brisano.en.utils.StateBarTranslucentUtils;
import com.brisano.en.view.IDycVideoView;
import com.brisano.en.views.CustomFriendsLoadMoreFoot;
import com.brisano.en.views.MyHorizontalScrollView;
import com.brisano.en.views.ScrollViewListener;
import com.brisano.en.views.SuperSwipeRefreshLayout;
import com.brisano.en.views.SystemRecordDialog;
import com.brisano.en.widget.banners.BGABanner;
import com.brisano.en.widget.dialog.CstWaitDialog;
import com.brisano.en.widget.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 左边，热点
 */
public class LeftFragment extends BaseFragment implements IUserCenterView, View.OnClickListener, BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String>, IDycVideoView {
    /**
     * Header bar at the top of the screen. On API 19 and later its height grows by the status bar
     * height, and after a pull-to-refresh it carries the background colour animation.
     */
    private FrameLayout mFlTrending;
    private TextView mTvTrendingTitle;
    private ImageView mIvTrendingFilter;
    private SuperSwipeRefreshLayout mSsrLayout;
    private CustomPtrHeader mHead;
    private RecyclerView mRecyclerview;
    private BGABanner mBanner;
    private FrameLayout mIndicatorFl, mFlContact;
    /**
     * Banner header layout, inflated once in initView. The same instance is added to and removed
     * from mAdapter as the hot tab is entered or left.
     */
    private View view;
    private TrendingRecyclerAdapter recyclerAdapter;
    /**
     * Wraps recyclerAdapter so the banner can be attached as a header. Every data change in this
     * class is announced through this wrapper.
     */
    private RecyclerAdapterWithHF mAdapter;
    private UserCenterPresenter mPresenter;
    /**
     * Raw topic items shown by the topics tab. This same list object is handed to the adapter's
     * constructor, so topicListCallBack fills it in place rather than passing a new list.
     */
    private List<TopicVideoBean.ListBean> mTopicVideoList = new ArrayList<>();
    /**
     * Holds only the latest page of video items. Each video response replaces its contents, and
     * the order methods read from it to build rows.
     */
    private List<VideoListBean.ListBean> mList = new ArrayList<>();
    /**
     * Grouped rows cached per tab, matching titltType: list 1 for hot, 2 for moment, 3 for follow
     * and 4 for recent. A list keeps growing across load-more pages until a refresh clears it.
     */
    private List<VideoListBean> mVideoList1 = new ArrayList<>();
    private List<VideoListBean> mVideoList2 = new ArrayList<>();
    private List<VideoListBean> mVideoList3 = new ArrayList<>();
    private List<VideoListBean> mVideoList4 = new ArrayList<>();
    /**
     * Scratch buckets reused while grouping. Their items are copied into a new VideoListBean with
     * addAll before the next clear, so clearing them never empties a row that is already built.
     */
    private List<VideoListBean.ListBean> mType1 = new ArrayList<>();
    private List<VideoListBean.ListBean> mType2 = new ArrayList<>();
    private List<VideoListBean.ListBean> mType3 = new ArrayList<>();
    private List<VideoListBean.ListBean> mType4 = new ArrayList<>();
    private List<VideoListBean.ListBean> mType5 = new ArrayList<>();

    /**
     * Scratch reference to the row being built by the order methods. Inside videoListCallBack, the
     * parameter of the same name hides it.
     */
    private VideoListBean videoListBean;
    /**
     * True while a first page is being requested, so the callbacks rebuild the tab's list instead
     * of appending to it. Cleared after a successful answer that has a body.
     */
    private boolean isRefreshing;
    /**
     * Guards onLoadMore so a second push cannot start another request before the first one is
     * answered. videoListCallBack clears it on success or failure, and topicListCallBack clears it
     * on success.
     */
    private boolean isLoadingMore;
    private int sortType = 0; //0最热，1最近
    private ImageView mIvTopic, mIvHot, mIvMoment, mIvFollow, mIvRecent, mIvJt, mIvJtLeft, mIvPreview;
    private MyHorizontalScrollView mScrollViewTrend;
    /**
     * True once the tab strip is scrolled to its right end. It is used to restore the right or
     * left arrow after a pull has hidden them.
     */
    private boolean JtVisible;
    private AnimationDrawable animationDrawable;
    private ImageView mIvGifAwkward;
    private LinearLayout mLlNodata;
    private CstWaitDialog cstWaitDialog;
    private SystemRecordDialog systemRecordDialog;  //拍照
    /**
     * Holds the key-id extra from the report screen's result. Only the value 33 shows the success
     * dialog.
     */
    private int reportIsSuccess;   //举报是否成功

    /**
     * Header colour animation started after a pull. onPullDown cancels it and clears this field,
     * so each new pull starts cleanly.
     */
    private ObjectAnimator objectAnimator;
    private MyDialog mReportDialog;
    private DycVideoPrasenter<LeftFragment> mVideoPrasenter;
    /**
     * Request kind passed to getTrendingFollowVideoList: 1 in the follow tab and 2 in the moment
     * tab. resetUI also reads it to decide which of those two icons is highlighted.
     */
    private int type;
    /**
     * Next page to request. It is set to 0 for a refresh or first load, incremented after each
     * successful answer, and copied to and from tabPageNum when tabs switch.
     */
    private int pageNum;
    /**
     * Paging cursor for follow and moment requests. It is reset to 0 on refresh or first load and
     * taken from the response when requestType is 8.
     */
    private int cursor;

    /**
     * Set by onPullDown and cleared once the pull ends, so onPullDistance restores the tab strip
     * only once per pull. The colour animation's end and cancel listeners also clear it.
     */
    private boolean isPull = false;
    /**
     * Bound to the looper of the thread that creates the fragment. Message 0 is queued by
     * onPullDistance when a pull returns to zero distance. Handling it on a later looper pass
     * starts the colour animation and shows the tab strip again, with the arrow chosen by
     * JtVisible. Any other message is ignored.
     */
    private Handler mAnimHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                startColorAnimation(mFlTrending);
                mIndicatorFl.setBackgroundResource(R.color.white);
                mIvTopic.setVisibility(View.VISIBLE);
                mIvJt.setVisibility(JtVisible ? View.GONE : View.VISIBLE);
                mIvJtLeft.setVisibility(JtVisible ? View.VISIBLE : View.GONE);
                mIvHot.setVisibility(View.VISIBLE);
                mIvMoment.setVisibility(View.VISIBLE);
                mIvFollow.setVisibility(View.VISIBLE);
                mIvRecent.setVisibility(View.VISIBLE);
                mTvTrendingTitle.setVisibility(View.VISIBLE);
                mIvTrendingFilter.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_left;
    }

    /**
     * Binds views, wires the scroll, pull, push and click listeners, builds the banner header and
     * the wrapped adapter, and issues the first topics request. The first request and the share
     * callback use mPresenter and mVideoPrasenter, which onCreate creates.
     */
    @Override
    protected void initView(Bundle saveInstanceState) {
        mFlTrending = (FrameLayout) findViewById(R.id.fl_trending);
        mTvTrendingTitle = (TextView) findViewById(R.id.tv_trending_title);
        mIvTrendingFilter = (ImageView) findViewById(R.id.iv_trending_camera);
        mSsrLayout = (SuperSwipeRefreshLayout) findViewById(R.id.ssr_layout);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview_trending);
        mIndicatorFl = (FrameLayout) findViewById(R.id.fl_indicator);
        mFlContact = (FrameLayout) findViewById(R.id.fl_contact);
        mIvPreview = (ImageView) findViewById(R.id.iv_preview);
        mHead = new CustomPtrHeader(getContext(), -1);
        mLlNodata = (LinearLayout) findViewById(R.id.ll_nodata);
        mIvGifAwkward = (ImageView) findViewById(R.id.ivGifAwkward);

        // Raises the refresh layout's bottom edge by the height of the virtual navigation bar, so
        // the last rows are not drawn under that bar.
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) mSsrLayout.
                getLayoutParams();
        params1.bottomMargin = StateBarTranslucentUtils.getVirtualBarHeigh(getContext());

        mScrollViewTrend = (MyHorizontalScrollView) findViewById(R.id.scrollView_trend);
        mIvTopic = (ImageView) findViewById(R.id.iv_topic);
        mIvHot = (ImageView) findViewById(R.id.iv_hot);
        mIvMoment = (ImageView) findViewById(R.id.iv_moment);
        mIvFollow = (ImageView) findViewById(R.id.iv_follow);
        mIvRecent = (ImageView) findViewById(R.id.iv_recent);
        mIvJt = (ImageView) findViewById(R.id.iv_jt);
        mIvJtLeft = (ImageView) findViewById(R.id.iv_jt_left);
        //scrollView滑到边界判断
        mScrollViewTrend.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(MyHorizontalScrollView scrollView,
                                        int x, int y, int oldx, int oldy) {
                // Compares the visible right edge with the last child's right edge minus one arrow
                // width. Example: scrollX 100, width 720, last child right 850 and arrow width 40
                // give 820 >= 810. The end is reached, so the right arrow hides, the left arrow
                // shows and JtVisible becomes true.
                int scrollX = scrollView.getScrollX();
                int width = scrollView.getWidth();

                if (scrollX + width >= mScrollViewTrend.getChildAt(mScrollViewTrend.getChildCount() - 1).getRight()
                        - mIvJt.getWidth()) {
                    mIvJt.setVisibility(View.GONE);
                    JtVisible = true;
                } else {
                    mIvJt.setVisibility(View.VISIBLE);
                    JtVisible = false;
                }
                // This test is the exact complement of the one above, so the left arrow is visible
                // exactly when JtVisible is true.
                if (scrollX + width < mScrollViewTrend.getChildAt(mScrollViewTrend.getChildCount() - 1).getRight()
                        - mIvJt.getWidth()) {
                    mIvJtLeft.setVisibility(View.GONE);
                } else {
                    mIvJtLeft.setVisibility(View.VISIBLE);
                }
            }
        });
        mIvTrendingFilter.setOnClickListener(this);
        mIvTopic.setOnClickListener(this);
        mIvHot.setOnClickListener(this);
        mIvMoment.setOnClickListener(this);
        mIvFollow.setOnClickListener(this);
        mIvRecent.setOnClickListener(this);

        // On API 19 and later the header grows by the status bar height, and the title and camera
        // button move down by half of it. Example: a 72 px status bar adds 72 px to the header and
        // a 36 px top margin to each of the two views.
        if (Build.VERSION.SDK_INT >= 19) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    mFlTrending.getLayoutParams();
            params.height += StateBarTranslucentUtils.getStatusBarHeight(getContext());
            FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams)
                    mTvTrendingTitle.getLayoutParams();
            params3.topMargin = StateBarTranslucentUtils.getStatusBarHeight(getContext()) / 2;
            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams)
                    mIvTrendingFilter.getLayoutParams();
            params2.topMargin = StateBarTranslucentUtils.getStatusBarHeight(getContext()) / 2;
        }


        // Sets the header height used by the refresh layout to 200 dp, converted to pixels for
        // this screen's density.
        mSsrLayout.setmHeaderViewHeight(DensityUtil.dip2px(getContext(), 200));
        mSsrLayout.setHeaderView(mHead);
        mSsrLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullDistance(int distance) {
                LogUtils.e("debug:distance = " + distance);
                // distance returns to 0 when the pulled content is back in place. isPull makes
                // this branch run once per pull, and only after onPullDown has hidden the tab
                // strip.
                if (distance == 0 && isPull) {
                    isPull = false;
                    mIndicatorFl.setBackgroundResource(R.color.white);
                    mIvTopic.setVisibility(View.VISIBLE);
                    mIvJt.setVisibility(JtVisible ? View.GONE : View.VISIBLE);
                    mIvJtLeft.setVisibility(JtVisible ? View.VISIBLE : View.GONE);
                    mIvHot.setVisibility(View.VISIBLE);
                    mIvMoment.setVisibility(View.VISIBLE);
                    mIvFollow.setVisibility(View.VISIBLE);
                    mIvRecent.setVisibility(View.VISIBLE);
                    mTvTrendingTitle.setVisibility(View.VISIBLE);
                    mIvTrendingFilter.setVisibility(View.VISIBLE);
                    // Queues message 0 with no delay, so the colour animation starts from the
                    // handler rather than inside this pull callback.
                    mAnimHandler.sendEmptyMessageDelayed(0, 0);
                    LogUtils.e("onPullDistance");
                } else {
                    LogUtils.e("onPullDistance" + "...................................");
                }
            }

            @Override
            public void onPullEnable(boolean enable) {

            }

            @Override
            public void onRefresh() {
                // Only follow and moment requests send the cursor, so it is restarted only outside
                // hot mode. pageNum 0 together with isRefreshing makes the answer replace the
                // tab's list.
                if (!isHot) {
                    cursor = 0;
                }
                isRefreshing = true;
                pageNum = 0;
                refreshData();
                LogUtils.e("onRefresh");

                // The banner belongs only to the hot tab sorted by 0, so only that mode reloads
                // it.
                if (isHot && sortType == 0) {
                    requestBannerData(getContext());
                }
            }
        });

        mSsrLayout.setmOnPullDownListenter(new SuperSwipeRefreshLayout.OnPullDownListenter() {
            @Override
            public void onPullDown() {
                // Stops a colour animation still running from the previous pull. Cancelling runs
                // its cancel and end listeners, which reset the header drawable and clear isPull
                // before isPull is set again below.
                if (objectAnimator != null) {
                    objectAnimator.cancel();
                    objectAnimator = null;
                }
                // While pulling, the indicator gets the header drawable and every tab control is
                // hidden. INVISIBLE keeps their space, so the strip layout does not shift.
                mIndicatorFl.setBackgroundResource(R.drawable.shape_trending_h1);
                mIvTopic.setVisibility(View.INVISIBLE);
                mIvHot.setVisibility(View.INVISIBLE);
                mIvJt.setVisibility(View.INVISIBLE);
                mIvJtLeft.setVisibility(View.INVISIBLE);
                mIvMoment.setVisibility(View.INVISIBLE);
                mIvFollow.setVisibility(View.INVISIBLE);
                mIvRecent.setVisibility(View.INVISIBLE);
                mTvTrendingTitle.setVisibility(View.INVISIBLE);
                mIvTrendingFilter.setVisibility(View.INVISIBLE);
                isPull = true;
                LogUtils.e("onPullDown");
            }
        });
        final CustomFriendsLoadMoreFoot foot = new CustomFriendsLoadMoreFoot(getContext());
        mSsrLayout.setFooterView(foot);
        mSsrLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Ignores pushes while a load-more is running. refreshData then asks for pageNum
                // as the last successful answer left it.
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    foot.loadMore();
                    refreshData();
                }
            }

            @Override
            public void onPushEnable(boolean enable) {
                // Passes the layout's enable flag on to the footer, switching it between its two
                // looks.
                if (enable) {
                    foot.refreshUp();
                } else {
                    foot.refreshDown();
                }
            }

            @Override
            public void onPushDistance(int distance) {
            }
        });

        //轮播图
        view = mInflater.inflate(R.layout.header_banner, null);
        // The banner header is inflated once here and kept in view. onClick and requestBannerData
        // add or remove this same view on mAdapter.
        mBanner = (BGABanner) view.findViewById(R.id.banner);
        //适配器, 适配填入的视图以及设置点击回调
        mBanner.setAdapter(this);
        // This fragment is both the banner's adapter and its delegate, so fillBannerItem loads
        // each image and onBannerItemClick receives taps.
        mBanner.setDelegate(this);
        // The screen opens on the topics tab. isRefreshing is true and pageNum is still 0, so
        // topicListCallBack replaces mTopicVideoList with page 0 at size 15.
        isRefreshing = true;
        mPresenter.getTopicList(BrisaNoApp.getInstance(), pageNum, pageSize);

        // Built with the hot list and the topic list. Tab switches later swap the video list
        // through setmList, while the topic list object stays the same.
        recyclerAdapter = new TrendingRecyclerAdapter(getContext(), mVideoList1, mTopicVideoList);
        //是否是热门
        recyclerAdapter.setTopic(isTopic);

        mAdapter = new RecyclerAdapterWithHF(recyclerAdapter);
        recyclerAdapter.setmShareClickListener(new TrendingRecyclerAdapter.OnShareClickListener() {
            @Override
            public void onShareClickBack(int position, final VideoListBean.ListBean dataBean) {
                // The video id and user id are turned into strings for ShareVideoBean.
                // mVideoPrasenter builds and shows the share dialog.
                mVideoPrasenter.showShareDialog(getContext(), new ShareVideoBean(Integer.toString(dataBean.getId()), dataBean.getCover(), Integer.toString(dataBean.getUserId()), dataBean.getNickname(), dataBean.getType()));

            }

            @Override
            public void onReportCallBack(int position, final VideoListBean.ListBean videoBean) {
                // Builds a bottom sheet from the sign-up dialog layout and relabels its four rows
                // as report reasons. Each row closes the sheet first, then opens the report screen
                // with index 0 to 3, the video's user id and the video id. The cancel row only
                // closes the sheet.
                mReportDialog = new MyDialog(getContext());
                View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sign_up, null);
                TextView mTvTitle = (TextView) view.findViewById(R.id.tv_tittle);
                TextView mPhoneNub = (TextView) view.findViewById(R.id.tv_phone_nub);
                TextView mFacebook = (TextView) view.findViewById(R.id.tv_facebook);
                TextView mTwitter = (TextView) view.findViewById(R.id.tv_twitter);
                TextView mWeChat = (TextView) view.findViewById(R.id.tv_wechat);
                TextView mCancel = (TextView) view.findViewById(R.id.tv_cancel);
                mTvTitle.setText(getStringByRes(R.string.user_other_report_title));
                mPhoneNub.setText(getStringByRes(R.string.user_other_report_item1));
                mFacebook.setText(getStringByRes(R.string.user_other_report_item2));
                mTwitter.setText(getStringByRes(R.string.user_other_report_item3));
                mWeChat.setText(getStringByRes(R.string.user_other_report_item4));
                mPhoneNub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mReportDialog.dismiss();
                        JumpUtils.toReportActivity(getActivity(), 0, Integer.toString(videoBean.getUserId()),
                                Integer.toString(videoBean.getId()));
                    }
                });
                mFacebook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mReportDialog.dismiss();
                        JumpUtils.toReportActivity(getActivity(), 1, Integer.toString(videoBean.getUserId()),
                                Integer.toString(videoBean.getId()));
                    }
                });
                mTwitter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mReportDialog.dismiss();
                        JumpUtils.toReportActivity(getActivity(), 2, Integer.toString(videoBean.getUserId()),
                                Integer.toString(videoBean.getId()));
                    }
                });
                mWeChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mReportDialog.dismiss();
                        JumpUtils.toReportActivity(getActivity(), 3, Integer.toString(videoBean.getUserId()),
                                Integer.toString(videoBean.getId()));
                    }
                });
                mCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mReportDialog.dismiss();
                    }
                });
                mReportDialog.showBottom(view);

            }
        });
        // Uses the custom WrapContentLinearLayoutManager for a plain vertical list. Rows come from
        // mAdapter so that the banner header can sit above them.
        WrapContentLinearLayoutManager manager1 = new WrapContentLinearLayoutManager(getContext());

        mRecyclerview.setLayoutManager(manager1);
        mRecyclerview.setAdapter(mAdapter);
        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused while the list is dragged or flung and resumed when it
                // comes to rest, so rows that scroll past quickly start no loads. getContext
                // returns null once the fragment is detached, hence the checks. Any exception is
                // printed and ignored.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            if (getContext()!= null){
                                LoadImgUtils.resumeRequests(getContext());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // 在手指滑动页面之前，图片框架就开始加载图片了。我们禁止这一行为
                        try {
                            if (getContext()!= null){
                                LoadImgUtils.pauseRequests(getContext());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:

                        try {
                            if (getContext()!= null){
                                LoadImgUtils.pauseRequests(getContext());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }


    /**
     * Page size for requests. It is 15 in every tab except recent, which uses 16 so that a page
     * splits into four groups of 4.
     */
    private int pageSize = 15;
    /**
     * Tells the video callbacks which tab to file results under: 1 hot, 2 moment, 3 follow, 4
     * recent. It also indexes tabPageNum and tabCursor. The topics tab leaves it unchanged.
     */
    private int titltType = 1;
    /**
     * Mode flags read by refreshData and resetUI. isTopic selects topics. Otherwise, isHot true
     * selects the sorted list and false selects follow or moment by type. The screen starts in
     * topics mode.
     */
    private boolean isHot = false, isTopic = true, isMoment = false;
    /**
     * Number of successful non-empty refreshes for each tab. Zero means the tab has no cached
     * rows, so its button requests page 0. Any other value means the cached list and saved page
     * are reused.
     */
    private int TopCount;
    private int HotCount;
    private int MomentCount;
    private int FollowCount;
    private int RecentCount;
    /**
     * Next page number and cursor of each tab, so its cached list can continue to load more.
     * Index 0 is the topic tab, the others are titltType.
     */
    private int[] tabPageNum = new int[5];
    private int[] tabCursor = new int[5];

    /**
     * Each tab button sets the mode flags first. It then either requests page 0 on a first visit,
     * with the tab buttons disabled until the answer, or restores the cached list with its saved
     * page and cursor.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_trending_camera:
                //拍照
                if (systemRecordDialog != null) {
                    systemRecordDialog.show();
                }

                break;
            case R.id.iv_topic://热门
                // Leaving for topics removes the banner header if one is attached.
                if (mAdapter.getHeadSize() > 0) {
                    if (view != null) {
                        mAdapter.removeHeader(view);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                isTopic = true;
                isMoment = false;
                recyclerAdapter.setMoment(isMoment);
                isHot = false;
                isRefreshing= true;
                resetUI(isHot);
                recyclerAdapter.setTopic(isTopic);
                // No topics are cached yet, so page 0 is requested. clickTitle(false) blocks
                // further tab taps until topicListCallBack turns them back on.
                if (TopCount == 0) {
                    clickTitle(false);
                    pageNum = 0;
                    pageSize = 15;
                    mPresenter.getTopicList(BrisaNoApp.getInstance(), pageNum, pageSize);
                } else {
                    // The cached topics are still in mTopicVideoList, so only the paging state is
                    // restored and the list redrawn. isRefreshing is cleared so that a push
                    // appends to the list.
                    pageNum = tabPageNum[0];
                    pageSize = 15;
                    isRefreshing = false;
                    showNoDataGif(false);
                    mAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.iv_moment:
                onClickMoment(false);
                break;
            case R.id.iv_follow:
                // Leaving for follow removes the banner header when one is attached.
                if ((mAdapter.getHeadSize() > 0) && (mBanner != null)) {
                    mAdapter.removeHeader(view);
                    mAdapter.notifyDataSetChanged();
                }

                pageSize = 15;
                type = 1;
                pageNum = 0;
                isRefreshing = true;
                cursor = 0;
                isHot = false;
                isTopic = false;
                isMoment = false;
                recyclerAdapter.setMoment(isMoment);
                titltType = 3;
                resetUI(isHot);
                recyclerAdapter.setTopic(isTopic);
                // On a first visit, follow requests page 0 with cursor 0. On later visits, slot 3
                // of the saved page and cursor is restored and mVideoList3 is shown.
                if (FollowCount == 0) {
                    clickTitle(false);
                    mPresenter.getTrendingFollowVideoList(getContext(), pageNum, pageSize, cursor, type);
                } else {
                    pageNum = tabPageNum[3];
                    cursor = tabCursor[3];
                    isRefreshing = false;
                    showNoDataGif(false);
                    recyclerAdapter.setmList(mVideoList3);
                    mAdapter.notifyDataSetChanged();

                }
                YouMengManager.onEvent("video_screen");
                break;
            case R.id.iv_recent://最近
                onClickRecent(false);
                break;
            case R.id.iv_hot://排序方式 最热选择 状态
                // The banner is requested before the flags below are set. Its callback checks
                // isHot and sortType when it runs, so the header is added only if the hot tab
                // sorted by 0 is still active then.
                requestBannerData(getContext());

                pageSize = 15;
                pageNum = 0;
                isRefreshing = true;
                sortType = 0;
                isHot = true;
                isTopic = false;
                isMoment = false;
                recyclerAdapter.setMoment(isMoment);
                titltType = 1;
                resetUI(isHot);
                recyclerAdapter.setTopic(isTopic);

                // First visit to hot: request page 0 of sortType 0. On later visits, slot 1 of the
                // saved page is restored and mVideoList1 is shown. Hot requests carry no cursor.
                if (HotCount == 0) {
                    clickTitle(false);
                    mPresenter.getTrendingVideoList(getContext(), pageNum, pageSize, sortType);
                } else {
                    pageNum = tabPageNum[1];
                    isRefreshing = false;
                    showNoDataGif(false);
                    recyclerAdapter.setmList(mVideoList1);
                    mAdapter.notifyDataSetChanged();

                }

                YouMengManager.onEvent("video_screen");
                break;
        }
    }

    /**
     * 点击发布按钮
     */
    public void onClickMoment(boolean scrollTo) {
        // Switches to the moment tab: type 2, titltType 2, follow endpoint. The banner header is
        // removed first if one is attached.
        if (mAdapter.getHeadSize() > 0) {
            if (view != null) {
                mAdapter.removeHeader(view);
                mAdapter.notifyDataSetChanged();
            }
        }
        pageSize = 15;
        type = 2;
        pageNum = 0;
        isRefreshing = true;
        cursor = 0;
        isHot = false;
        isTopic = false;
        isMoment = true;
        recyclerAdapter.setMoment(isMoment);
        titltType = 2;
        resetUI(isHot);
        // When scrollTo is true, the tab strip is also scrolled to x equal to its own width.
        if (scrollTo) {
            mScrollViewTrend.scrollTo(mScrollViewTrend.getWidth(), 0);
        }
        recyclerAdapter.setTopic(isTopic);
        if (MomentCount == 0) {
            clickTitle(false);
            mPresenter.getTrendingFollowVideoList(getContext(), pageNum, pageSize, cursor, type);
        } else {
            // Cached moment rows exist, so slot 2 of the saved page and cursor is restored and
            // mVideoList2 is shown without a request.
            pageNum = tabPageNum[2];
            cursor = tabCursor[2];
            isRefreshing = false;
            showNoDataGif(false);
            recyclerAdapter.setmList(mVideoList2);
            mAdapter.notifyDataSetChanged();
        }
        YouMengManager.onEvent("video_screen");
    }

    /**
     * 点击最近按钮
     */
    public void onClickRecent(boolean scrollTo) {
        // Recent uses the hot endpoint with sortType 1, so isHot stays true. The banner is removed
        // here without a notify. The redraw comes from this method's cached branch or from
        // videoListCallBack.
        if ((mAdapter.getHeadSize() > 0) && (mBanner != null)) {
            mAdapter.removeHeader(view);
        }
        // 16 items split into exactly four rows of four in orderRecentlyData.
        pageSize = 16;
        pageNum = 0;
        isRefreshing = true;
        sortType = 1;
        isHot = true;
        isTopic = false;
        isMoment = false;
        recyclerAdapter.setMoment(isMoment);
        recyclerAdapter.setTopic(isTopic);
        titltType = 4;
        resetUI(isHot);
        if (scrollTo) {
            mScrollViewTrend.scrollTo(mScrollViewTrend.getWidth(), 0);
        }

        // First visit requests page 0 of sortType 1. Otherwise slot 4 of the saved page is
        // restored and mVideoList4 is shown.
        if (RecentCount == 0) {
            clickTitle(false);
            mPresenter.getTrendingVideoList(getContext(), pageNum, pageSize, sortType);
        } else {
            pageNum = tabPageNum[4];
            isRefreshing = false;
            showNoDataGif(false);
            recyclerAdapter.setmList(mVideoList4);
            mAdapter.notifyDataSetChanged();
        }

        YouMengManager.onEvent("video_screen");
    }

    /**
     * Turns the five tab buttons on or off together. They are off while a first page loads and
     * back on at the end of both list callbacks and after a failed banner request.
     */
    private void clickTitle(boolean clickTrue) {
        mIvTopic.setClickable(clickTrue);
        mIvHot.setClickable(clickTrue);
        mIvMoment.setClickable(clickTrue);
        mIvFollow.setClickable(clickTrue);
        mIvRecent.setClickable(clickTrue);

    }


    /**
     * 请求轮播图数据填充满header
     */
    public void requestBannerData(final Context context) {
        // Fetches the banners and updates the header. An empty or null answer removes the header.
        // A non-empty answer adds it only when no header is attached and the screen is in hot mode
        // with sortType 0.
        request(JavaRequestParemUtils.getBannersListUrlParem(context), new TagRequestListner<BannerBean>(BannerBean.class) {


            @Override
            public boolean onSuccess(List<BannerBean> result) throws Exception {
                List<String> strings = new ArrayList<String>();
                List<String> string_txt = new ArrayList<String>();
                if ((result == null) || (result.size() == 0)) {
                    if ((mAdapter.getHeadSize() > 0) && (mBanner != null)) {
                        mAdapter.removeHeader(view);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    if ((mAdapter.getHeadSize() == 0) && (mBanner != null) && isHot && (sortType == 0)) {
                        mAdapter.addHeader(view);
                        for (BannerBean bannerBean : result) {
                            // Only non-empty covers and non-empty names are passed on to the
                            // banner.
                            if (!TextUtils.isEmpty(bannerBean.getCover())) {
                                strings.add(bannerBean.getCover());
                            }
                            if (!TextUtils.isEmpty(bannerBean.getName())) {
                                string_txt.add(bannerBean.getName());
                            }
                        }
                        mBanner.setData(strings, string_txt);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Logs how many headers the wrapper holds after the update.
                    LogUtils.e("Tag", mAdapter.getHeadSize() + "mAdapter.getHeadSize()");
                }

                return true;
            }

            @Override
            public void onEnd(ResultMessage message) {
                super.onEnd(message);
                // A failed banner request shows the failure preview and turns the tab buttons back
                // on, since a hot tab click may have disabled them.
                if (!message.isSuccess()) {
                    LeftFragment.this.onFailure();
                    LeftFragment.this.clickTitle(true);
                }
            }

        });
    }

    /**
     * Loads each banner image URL into its slot with Glide. The default banner drawable shows
     * while loading and on error, with no fade and a center crop.
     */
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {

        Glide.with(getContext())
                .load(model)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_branner_icon)
                        .error(R.drawable.default_branner_icon)
                        .dontAnimate()
                        .centerCrop())
                .into(itemView);
    }


    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {

    }

    /**
     * These interface callbacks are not used by this screen and do nothing.
     */
    @Override
    public void otherUserInfoCallBack(int requestType, int status, OtherUserBean otherUserBean) {

    }

    @Override
    public void videoListotherCallBack(int requestType, int status, HotListBean hotListBean) {

    }

    @Override
    public void userInfoCallBack(int requestType, int status, UserBean userBean) {

    }

    @Override
    public void onReportUserCallBack(int requestType, int status) {

    }

    @Override
    public void getVideoInfoCallBack(VideoInfoBean videoInfoBean) {
    }

    /**
     * Handles list responses for the hot, moment, follow and recent tabs. Results are stored in
     * the list of whichever tab titltType names when the response arrives: 1 uses mVideoList1, 2
     * uses mVideoList2, 3 uses mVideoList3 and 4 uses mVideoList4. A refresh rebuilds that list,
     * while a load-more appends the newly grouped page to it. Only a success with a non-null body
     * advances pageNum and clears the refresh flag. Such a success or a failure clears the
     * load-more flag.
     */
    @Override
    public void videoListCallBack(int requestType, int status, VideoListBean videoListBean) {
        // status 1 is treated as success. Any other value takes the failure branch, which stops
        // both spinners and shows the failure preview.
        if (status == 1) {
            onSuccess();
            if (videoListBean!=null) {
                // Any answer with a body stops the load-more footer, whichever path follows.
                mSsrLayout.setLoadMore(false);
                if (isRefreshing) {
                    // An empty first page clears mList and the tab's rows and shows the no-data
                    // animation. The tab's count is not raised, so clicking the tab again sends a
                    // new request.
                    if (videoListBean.getList().size() == 0) {
                        mSsrLayout.setRefreshing(false);
                        mList.clear();
                        switch (titltType) {
                            case 1:
                                mVideoList1.clear();
                                recyclerAdapter.setmList(mVideoList1);
                                break;
                            case 2:
                                mVideoList2.clear();
                                recyclerAdapter.setmList(mVideoList2);
                                break;
                            case 3:
                                mVideoList3.clear();
                                recyclerAdapter.setmList(mVideoList3);

                                break;
                            case 4:
                                mVideoList4.clear();
                                recyclerAdapter.setmList(mVideoList4);

                                break;

                        }
                        showNoDataGif(true);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        showNoDataGif(false);
                        mSsrLayout.setRefreshing(false);
                        mList.clear();
                        // mList now holds just this page. The order methods below read it to build
                        // the tab's rows.
                        mList.addAll(videoListBean.getList());
                        switch (titltType) {
                            case 1:
                                // Raising the count marks the tab as cached for later clicks. The
                                // order method then rebuilds the rows from mList into the cleared
                                // list.
                                HotCount++;
                                mVideoList1.clear();
                                orderData(mVideoList1);//热门排序
                                recyclerAdapter.setmList(mVideoList1);
                                break;
                            case 2:
                                MomentCount++;
                                mVideoList2.clear();
                                recyclerAdapter.setmList(mVideoList2);
                                orderMomentData(mVideoList2);//最新发布排序
                                break;
                            case 3:
                                FollowCount++;
                                mVideoList3.clear();
                                recyclerAdapter.setmList(mVideoList3);
                                orderMomentData(mVideoList3);//订阅数据排序
                                break;
                            case 4:
                                RecentCount++;
                                mVideoList4.clear();
                                recyclerAdapter.setmList(mVideoList4);
                                orderRecentlyData(mVideoList4);//最近排序
                                break;

                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Load-more keeps the tab's existing rows and appends the new page's rows
                    // after them. Example: a hot list holding 10 rows from a 15-item first page
                    // gets 10 more rows from a second 15-item page.
                    mList.clear();
                    mList.addAll(videoListBean.getList());
                    switch (titltType) {
                        case 1:
                            orderData(mVideoList1);
                            recyclerAdapter.setmList(mVideoList1);
                            break;
                        case 2:
                            orderMomentData(mVideoList2);
                            recyclerAdapter.setmList(mVideoList2);
                            break;
                        case 3:
                            orderMomentData(mVideoList3);
                            recyclerAdapter.setmList(mVideoList3);
                            break;
                        case 4:
                            orderRecentlyData(mVideoList4);
                            recyclerAdapter.setmList(mVideoList4);
                            break;

                    }
                    mAdapter.notifyDataSetChanged();
                }
                // Only requestType 8 carries a cursor to keep. Other answers leave the cursor as
                // it was.
                if (requestType == 8)
                    cursor = videoListBean.getCursor();
                isLoadingMore = false;
                isRefreshing = false;
                // Example: the first successful hot refresh moves pageNum from 0 to 1 and saves 1
                // in tabPageNum[1]. The next push then asks for page 1, and a later return to this
                // tab resumes there.
                pageNum++;
                tabPageNum[titltType] = pageNum;
                tabCursor[titltType] = cursor;
            }
        } else {
            // On failure the paging state is left untouched, so a retry asks for the same page
            // again.
            mSsrLayout.setRefreshing(false);
            mSsrLayout.setLoadMore(false);
            isLoadingMore = false;
            LogUtils.e("请求数据失败");
            onFailure();
        }
        clickTitle(true);


    }

    @Override
    public void praiseVideoCallBack(int requestType, int status, String result) {

    }

    @Override
    public void reportVideoCallBack(int requestType) {

    }

    /**
     * Topics follow the same refresh-or-append rules as videoListCallBack, but keep raw items in
     * mTopicVideoList with no grouping and save paging only in slot 0.
     */
    @Override
    public void topicListCallBack(int requestType, int status, TopicVideoBean topicVideoBean) {
        if (status == 1) {
            onSuccess();
            if (topicVideoBean!=null) {
                mSsrLayout.setLoadMore(false);
                if (isRefreshing) {
                    // An empty first page clears the topics, shows the no-data animation and
                    // redraws with notifyDataSetChangedHF. TopCount stays 0, so the next topic
                    // click requests again.
                    if (topicVideoBean.getList().size() == 0) {
                        mSsrLayout.setRefreshing(false);
                        mTopicVideoList.clear();
                        //空数据时候逻辑
                        showNoDataGif(true);
                        mAdapter.notifyDataSetChangedHF();
                    } else {
                        showNoDataGif(false);
                        mSsrLayout.setRefreshing(false);
                        mTopicVideoList.clear();
                        TopCount++;
                        mTopicVideoList.addAll(topicVideoBean.getList());
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    mTopicVideoList.addAll(topicVideoBean.getList());
                    mAdapter.notifyDataSetChanged();
                }
                isLoadingMore = false;
                isRefreshing = false;
                pageNum++;
                // Topics have no cursor, so only the page number is saved for the topic tab.
                tabPageNum[0] = pageNum;
            }
        } else {
            // A failure stops the refresh spinner and shows the failure preview. The tab buttons
            // are turned on again below.
            mSsrLayout.setRefreshing(false);
            onFailure();
        }
        clickTitle(true);
    }

    @Override
    public void topiVideoListCallBack(int requestType, int status, TopicVideoBean topicVideoBeans) {

    }

    /**
     * 将mList按每15条拆分成五种布局类型的数据，余数交给overCountData
     */
    private void orderData(List<VideoListBean> videoList) {
        // Splits mList into blocks of 15 and each block into five rows of 4, 3, 2, 3 and 3 items,
        // tagged 1 to 5. The last partial block goes to overCountData. Example: 37 items give
        // floor 2 and restNum 7, so ten rows cover items 0-29, then two rows cover items 30-33 and
        // 34-36.
        int type = 1;
        // mList.size() / 15 is already integer division, so Math.floor does not change it. (size +
        // 15) % 15 equals size % 15 for any size from 0 up.
        int floor = (int) Math.floor(mList.size() / 15);
        int restNum = (mList.size() + 15) % 15;

        if (floor > 0) {
            for (int j = 0; j < floor; j++) {
                mType1.clear();
                mType2.clear();
                mType3.clear();
                mType4.clear();
                mType5.clear();
                for (int i = 0; i < 15; i++) {
                    // Within a full block every index j*15+i is below mList.size(), so these
                    // checks always pass and i alone picks the bucket.
                    if ((i < 4) && (j * 15 + i <= mList.size())) {
                        mType1.add(mList.get(j * 15 + i));
                    }
                    if ((i > 3) && (i < 7) && (j * 15 + i <= mList.size())) {
                        mType2.add(mList.get(j * 15 + i));
                    }
                    if ((i > 6) && (i < 9) && (j * 15 + i <= mList.size())) {
                        mType3.add(mList.get(j * 15 + i));
                    }
                    if ((i > 8) && (i < 12) && (j * 15 + i <= mList.size())) {
                        mType4.add(mList.get(j * 15 + i));
                    }
                    if ((i > 11) && (i < 15) && (j * 15 + i <= mList.size())) {
                        mType5.add(mList.get(j * 15 + i));
                    }

                }

                // Each row gets its own VideoListBean. The bucket is copied in with addAll, so
                // clearing the buckets for the next block leaves this row intact.
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType1);
                videoListBean.setType(type);
                videoList.add(videoListBean);

                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType2);
                videoListBean.setType(2);
                videoList.add(videoListBean);

                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType3);
                videoListBean.setType(3);
                videoList.add(videoListBean);

                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType4);
                videoListBean.setType(4);
                videoList.add(videoListBean);

                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType5);
                videoListBean.setType(5);
                videoList.add(videoListBean);
            }
            // A page that is an exact multiple of 15 leaves no remainder and adds no extra rows.
            if (restNum > 0) {
                overCountData(restNum, floor, videoList);
            }
        } else {
            // With fewer than 15 items, the whole page goes to overCountData at offset 0. With no
            // items, mod is 0 and nothing is appended.
            overCountData(restNum, 0, videoList);
        }

    }

    /**
     * 最新发布的数据列表，每条数据单独一项
     */
    private void orderMomentData(List<VideoListBean> videoList) {
        // Appends one row of type 6 per item, in page order. With an empty mList nothing is
        // appended.
        for (VideoListBean.ListBean bean : mList) {
            videoListBean = new VideoListBean();
            videoListBean.getList().add(bean);
            videoListBean.setType(6);
            videoList.add(videoListBean);
        }
    }

    /**
     * 最近的数据列表，按每4条一组拆分
     */
    private void orderRecentlyData(List<VideoListBean> videoList) {
        // Groups mList into rows of four items, all tagged type 1, with a shorter last row for any
        // remainder. Example: 10 items give rows for items 0-3, 4-7 and 8-9. A 16-item recent page
        // gives exactly four rows.
        int type = 1;
        int floor = (int) Math.floor(mList.size() / 4);
        int restNum = (mList.size() + 4) % 4;
        if (floor > 0) {
            for (int j = 0; j < floor; j++) {
                mType1.clear();
                for (int i = 0; i < 4; i++) {
                    if (mList.get(i) != null)
                        mType1.add(mList.get(j * 4 + i));
                }
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType1);
                videoListBean.setType(type);
                videoList.add(videoListBean);
            }
            // The remainder starts at index floor*4. Example: 10 items give floor 2 and restNum 2,
            // so the last row holds items 8 and 9.
            if (restNum > 0) {
                videoListBean = new VideoListBean();
                for (int k = 0; k < restNum; k++) {
                    videoListBean.getList().add(mList.get(floor * 4 + k));
                }
                videoListBean.setType(type);
                videoList.add(videoListBean);
            }
        } else {

            // Fewer than four items go together into a single row.
            videoListBean = new VideoListBean();
            for (int k = 0; k < mList.size(); k++) {
                videoListBean.getList().add(mList.get(k));

            }
            videoListBean.setType(type);
            videoList.add(videoListBean);

        }
    }

    /**
     * 去除整数余数，进行布局型数据补全逻辑
     */
    private void overCountData(int mod, int floor, List<VideoListBean> videoList) {
        // Turns the 0 to 14 items left after the full blocks into rows, starting at index
        // floor*15. Rows use the block's row types where they fit. Example: mod 13 gives rows of
        // 4, 3, 3 and 3 items, tagged 1, 2, 4 and 5. mod 0 adds nothing.
        switch (mod) {
            case 0:
                break;
            // A single item becomes a row of type 0, a type no full block uses. Case 8 ends with
            // the same kind of row.
            case 1://只有一种
                videoListBean = new VideoListBean();
                videoListBean.getList().add(mList.get(floor * 15));
                videoListBean.setType(0);
                videoList.add(videoListBean);
                break;
            // Two items form one type 3 row, the two-item row of a full block.
            case 2:
                mType3.clear();
                mType3.add(mList.get(floor * 15));
                mType3.add(mList.get(floor * 15 + 1));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType3);
                videoListBean.setType(3);
                videoList.add(videoListBean);

                break;
            case 3:
                mType4.clear();
                mType4.add(mList.get(floor * 15));
                mType4.add(mList.get(floor * 15 + 1));
                mType4.add(mList.get(floor * 15 + 2));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType4);
                videoListBean.setType(4);
                videoList.add(videoListBean);
                break;
            case 4:
                mType1.clear();
                mType1.add(mList.get(floor * 15));
                mType1.add(mList.get(floor * 15 + 1));
                mType1.add(mList.get(floor * 15 + 2));
                mType1.add(mList.get(floor * 15 + 3));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType1);
                videoListBean.setType(1);
                videoList.add(videoListBean);
                break;
            // Five items become a type 3 row of two items, then a type 2 row of three.
            case 5:
                mType3.clear();
                mType3.add(mList.get(floor * 15));
                mType3.add(mList.get(floor * 15 + 1));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType3);
                videoListBean.setType(3);
                videoList.add(videoListBean);

                mType2.clear();
                mType2.add(mList.get(floor * 15 + 2));
                mType2.add(mList.get(floor * 15 + 3));
                mType2.add(mList.get(floor * 15 + 4));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType2);
                videoListBean.setType(2);
                videoList.add(videoListBean);

                break;
            case 6:
                mType2.clear();
                mType2.add(mList.get(floor * 15));
                mType2.add(mList.get(floor * 15 + 1));
                mType2.add(mList.get(floor * 15 + 2));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType2);
                videoListBean.setType(2);
                videoList.add(videoListBean);

                mType4.clear();
                mType4.add(mList.get(floor * 15 + 3));
                mType4.add(mList.get(floor * 15 + 4));
                mType4.add(mList.get(floor * 15 + 5));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType4);
                videoListBean.setType(4);
                videoList.add(videoListBean);

                break;
            // From 7 items up, every case starts with the block's first two rows, type 1 of four
            // items and type 2 of three. The following rows cover items from floor*15+7 on.
            case 7:
                mType1.clear();
                mType1.add(mList.get(floor * 15));
                mType1.add(mList.get(floor * 15 + 1));
                mType1.add(mList.get(floor * 15 + 2));
                mType1.add(mList.get(floor * 15 + 3));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType1);
                videoListBean.setType(1);
                videoList.add(videoListBean);

                mType2.clear();
                mType2.add(mList.get(floor * 15 + 4));
                mType2.add(mList.get(floor * 15 + 5));
                mType2.add(mList.get(floor * 15 + 6));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType2);
                videoListBean.setType(2);
                videoList.add(videoListBean);


                break;
            case 8:
                mType1.clear();
                mType1.add(mList.get(floor * 15));
                mType1.add(mList.get(floor * 15 + 1));
                mType1.add(mList.get(floor * 15 + 2));
                mType1.add(mList.get(floor * 15 + 3));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType1);
                videoListBean.setType(1);
                videoList.add(videoListBean);

                mType2.clear();
                mType2.add(mList.get(floor * 15 + 4));
                mType2.add(mList.get(floor * 15 + 5));
                mType2.add(mList.get(floor * 15 + 6));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType2);
                videoListBean.setType(2);
                videoList.add(videoListBean);

                videoListBean = new VideoListBean();
                videoListBean.getList().add(mList.get(floor * 15 + 7));
                videoListBean.setType(0);
                videoList.add(videoListBean);

                break;
            case 9:
                mType1.clear();
                mType1.add(mList.get(floor * 15));
                mType1.add(mList.get(floor * 15 + 1));
                mType1.add(mList.get(floor * 15 + 2));
                mType1.add(mList.get(floor * 15 + 3));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType1);
                videoListBean.setType(1);
                videoList.add(videoListBean);

                mType2.clear();
                mType2.add(mList.get(floor * 15 + 4));
                mType2.add(mList.get(floor * 15 + 5));
                mType2.add(mList.get(floor * 15 + 6));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType2);
                videoListBean.setType(2);
                videoList.add(videoListBean);

                mType3.clear();
                mType3.add(mList.get(floor * 15 + 7));
                mType3.add(mList.get(floor * 15 + 8));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType3);
                videoListBean.setType(3);
                videoList.add(videoListBean);
                break;
            case 10:
                mType1.clear();
                mType1.add(mList.get(floor * 15));
                mType1.add(mList.get(floor * 15 + 1));
                mType1.add(mList.get(floor * 15 + 2));
                mType1.add(mList.get(floor * 15 + 3));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType1);
                videoListBean.setType(1);
                videoList.add(videoListBean);
                mType2.clear();
                mType2.add(mList.get(floor * 15 + 4));
                mType2.add(mList.get(floor * 15 + 5));
                mType2.add(mList.get(floor * 15 + 6));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType2);
                videoListBean.setType(2);
                videoList.add(videoListBean);

                mType4.clear();
                mType4.add(mList.get(floor * 15 + 7));
                mType4.add(mList.get(floor * 15 + 8));
                mType4.add(mList.get(floor * 15 + 9));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType4);
                videoListBean.setType(4);
                videoList.add(videoListBean);
                break;
            case 11:
                mType1.clear();
                mType1.add(mList.get(floor * 15));
                mType1.add(mList.get(floor * 15 + 1));
                mType1.add(mList.get(floor * 15 + 2));
                mType1.add(mList.get(floor * 15 + 3));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType1);
                videoListBean.setType(1);
                videoList.add(videoListBean);
                mType2.clear();
                mType2.add(mList.get(floor * 15 + 4));
                mType2.add(mList.get(floor * 15 + 5));
                mType2.add(mList.get(floor * 15 + 6));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType2);
                videoListBean.setType(2);
                videoList.add(videoListBean);

                // Case 11 ends with a second type 1 row of four, items 7 to 10 of the remainder.
                mType1.clear();
                mType1.add(mList.get(floor * 15 + 7));
                mType1.add(mList.get(floor * 15 + 8));
                mType1.add(mList.get(floor * 15 + 9));
                mType1.add(mList.get(floor * 15 + 10));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType1);
                videoListBean.setType(1);
                videoList.add(videoListBean);
                break;
            case 12:
                mType1.clear();
                mType1.add(mList.get(floor * 15));
                mType1.add(mList.get(floor * 15 + 1));
                mType1.add(mList.get(floor * 15 + 2));
                mType1.add(mList.get(floor * 15 + 3));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType1);
                videoListBean.setType(1);
                videoList.add(videoListBean);
                mType2.clear();
                mType2.add(mList.get(floor * 15 + 4));
                mType2.add(mList.get(floor * 15 + 5));
                mType2.add(mList.get(floor * 15 + 6));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType2);
                videoListBean.setType(2);
                videoList.add(videoListBean);

                mType3.clear();
                mType3.add(mList.get(floor * 15 + 7));
                mType3.add(mList.get(floor * 15 + 8));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType3);
                videoListBean.setType(3);
                videoList.add(videoListBean);
                mType4.clear();
                mType4.add(mList.get(floor * 15 + 9));
                mType4.add(mList.get(floor * 15 + 10));
                mType4.add(mList.get(floor * 15 + 11));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType4);
                videoListBean.setType(4);
                videoList.add(videoListBean);

                break;
            case 13:
                mType1.clear();
                mType1.add(mList.get(floor * 15));
                mType1.add(mList.get(floor * 15 + 1));
                mType1.add(mList.get(floor * 15 + 2));
                mType1.add(mList.get(floor * 15 + 3));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType1);
                videoListBean.setType(1);
                videoList.add(videoListBean);

                mType2.clear();
                mType2.add(mList.get(floor * 15 + 4));
                mType2.add(mList.get(floor * 15 + 5));
                mType2.add(mList.get(floor * 15 + 6));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType2);
                videoListBean.setType(2);
                videoList.add(videoListBean);

                mType4.clear();
                mType4.add(mList.get(floor * 15 + 7));
                mType4.add(mList.get(floor * 15 + 8));
                mType4.add(mList.get(floor * 15 + 9));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType4);
                videoListBean.setType(4);
                videoList.add(videoListBean);

                mType5.clear();
                mType5.add(mList.get(floor * 15 + 10));
                mType5.add(mList.get(floor * 15 + 11));
                mType5.add(mList.get(floor * 15 + 12));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType5);
                videoListBean.setType(5);
                videoList.add(videoListBean);
                break;
            // Fourteen items give rows of 4, 3, 2, 3 and 2 items, tagged 1, 2, 3, 4 and 3.
            case 14:
                mType1.clear();
                mType1.add(mList.get(floor * 15));
                mType1.add(mList.get(floor * 15 + 1));
                mType1.add(mList.get(floor * 15 + 2));
                mType1.add(mList.get(floor * 15 + 3));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType1);
                videoListBean.setType(1);
                videoList.add(videoListBean);

                mType2.clear();
                mType2.add(mList.get(floor * 15 + 4));
                mType2.add(mList.get(floor * 15 + 5));
                mType2.add(mList.get(floor * 15 + 6));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType2);
                videoListBean.setType(2);
                videoList.add(videoListBean);

                mType3.clear();
                mType3.add(mList.get(floor * 15 + 7));
                mType3.add(mList.get(floor * 15 + 8));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType3);
                videoListBean.setType(3);
                videoList.add(videoListBean);

                mType4.clear();
                mType4.add(mList.get(floor * 15 + 9));
                mType4.add(mList.get(floor * 15 + 10));
                mType4.add(mList.get(floor * 15 + 11));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType4);
                videoListBean.setType(4);
                videoList.add(videoListBean);

                mType3.clear();
                mType3.add(mList.get(floor * 15 + 12));
                mType3.add(mList.get(floor * 15 + 13));
                videoListBean = new VideoListBean();
                videoListBean.getList().addAll(mType3);
                videoListBean.setType(3);
                videoList.add(videoListBean);
                break;
        }
    }

    @Override
    public void dismissWaitDialog() {
        // Cancels only a dialog that exists and is showing, so a call before showWaitDialog does
        // nothing.
        if (cstWaitDialog != null && cstWaitDialog.isShowing()) {
            cstWaitDialog.cancel();
        }
    }

    @Override
    public void showWaitDialog() {
        // The wait dialog is created on first use and reused afterwards. It shows the compressing
        // text.
        if (cstWaitDialog == null) {
            cstWaitDialog = new CstWaitDialog(mActivity);
        }
        cstWaitDialog.show(getResources().getString(R.string.compressing), true, null);
    }

    /**
     * Returns the view's translation to 0 over 4000 ms and, over the same 4000 ms, cycles its
     * background through ten colour stops. When the animation ends, the header drawable is
     * restored. End or cancel clears isPull.
     */
    private void startColorAnimation(View viewById) {
        viewById.animate().translationX(0).translationY(0).setDuration(4000).start();//翻译一个距离
        //颜色渐变
        objectAnimator = ObjectAnimator.ofInt(viewById, "backgroundColor",
                Color.parseColor("#84C1FF"), Color.parseColor("#9FB3D7"),
                Color.parseColor("#B8A5B2"), Color.parseColor("#D0978D"), Color.parseColor("#FF7B45"),
                Color.parseColor("#84C1FF"), Color.parseColor("#9FB3D7"),
                Color.parseColor("#B8A5B2"), Color.parseColor("#D0978D"), Color.parseColor("#FF7B45"));//应用的颜色
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mFlTrending.setBackgroundResource(R.drawable.shape_trending_h1);
                isPull = false;

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isPull = false;

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.setDuration(4000);
        // ArgbEvaluator blends each colour channel separately. Without it, ofInt would interpolate
        // the packed integers and pass through unrelated colours.
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the no-data animation if one is running and drops the reference.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        animationDrawable = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtils.e("左边" + "+onResume");
    }

    @Override
    public void onPause() {
        super.onPause();


    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Banner autoplay runs only while this page is visible to the user. When the page is
        // hidden and a banner exists, autoplay stops and Glide's memory cache is cleared.
        if (isVisibleToUser) {
            if (mBanner != null) {
                mBanner.startAutoPlay();
                LogUtils.e("左边" + "开始");

            }
            LogUtils.e("左边" + isVisibleToUser);


        } else {
            if (mBanner != null) {
                mBanner.stopAutoPlay();
                LogUtils.e("左边" + "停止");
                Glide.get(BrisaNoApp.getInstance()
                ).clearMemory();
            }
            LogUtils.e("左边" + isVisibleToUser);

        }


    }

    /**
     * 相册
     */
    public void album(final String filePath) {
        // Album picks go to the share screen with the file path. takePicture makes the identical
        // call.
        JumpUtils.toShareVideoActivity(getActivity(), "", "", filePath, 2, 0, false, true);
    }

    /**
     * 视频
     */
    public void localVideo(LocalVideoBean recordInfo) {
        LogUtils.e("localVideoInfo = " + recordInfo.toString());
        // The duration is divided by 1000 and truncated, so only 4 to 299 whole units pass.
        // Example: 3999 gives 3 and is dropped. 299999 gives 299 and is sent to the share screen
        // with the path, the width, the height and 299.
        int duration = recordInfo.getDuration() / 1000;
        if (duration <= 3 || duration >= 300) {
            LogUtils.e("视频时长不符合规格");
            return;
        }
        JumpUtils.toShareVideoActivity(mActivity, recordInfo.getPath(), 1, duration, recordInfo.getWidth(), recordInfo.getHeight());
    }

    /**
     * 拍照
     */
    public void takePicture(String path) {
        JumpUtils.toShareVideoActivity(getActivity(), "", "", path, 2, 0, false, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenters and the picker dialog are created here. The dialog forwards album, local
        // video and photo picks to album, localVideo and takePicture.
        mPresenter = new UserCenterPresenter<>(this);
        mVideoPrasenter = new DycVideoPrasenter<>(this);
        systemRecordDialog = new SystemRecordDialog(getActivity(), new SelectPhotoListenerAdapter() {
            @Override
            public void onAlbum(String filePath) {
                LeftFragment.this.album(filePath);
            }

            @Override
            public void onLocalVideo(LocalVideoBean localVideo) {
                LeftFragment.this.localVideo(localVideo);
            }

            @Override
            public void onTakePicture(String path) {
                LeftFragment.this.takePicture(path);
            }
        });
        // Lets the dialog restore its own saved state. onSaveInstanceState hands it outState for
        // the same reason.
        systemRecordDialog.onCreate(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        systemRecordDialog.onSaveInstanceState(outState);
    }

    @Override
    public void onNewIntent(Bundle arguments) {
        super.onNewIntent(arguments);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 14 with RESULT_OK (-1) and non-null data is consumed here; a key-id of
        // 33 in it shows the success dialog. Every other result goes to systemRecordDialog, which
        // handles the picker's results.
        if (requestCode == 14 && resultCode == -1 && data != null) { // 视频举报
            reportIsSuccess = data.getIntExtra("key-id", 0);
            if (reportIsSuccess == 33) {
                showReportSuccessDialog();
            }
            return;
        }
        systemRecordDialog.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 举报成功dialog
     */
    private void showReportSuccessDialog() {

        // Fills a centered dialog layout with the report-complete texts. Its button only dismisses
        // the dialog.
        final MyDialog mReportSuccessiDalog = new MyDialog(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_center_no_updata_layout, null);
        TextView mOk = (TextView) view.findViewById(R.id.tv_sure);
        TextView mSubTittle = (TextView) view.findViewById(R.id.tv_content_dialog);
        TextView mContent = (TextView) view.findViewById(R.id.tv_content_slove);

        mSubTittle.setText(getStringByRes(R.string.user_other_report_complete_title));
        mOk.setText(getStringByRes(R.string.user_other_report_success_gotit));
        mContent.setText(getStringByRes(R.string.user_other_report_complete_content));
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportSuccessiDalog.dismiss();
            }
        });
        mReportSuccessiDalog.showCenterPadding(view);


    }

    private void resetUI(boolean isHot) {
        // Highlights the selected tab icon. Topics mode lights only the topic icon. Hot mode
        // lights hot or recent by sortType 0 or 1. Otherwise moment or follow is lit by type 2 or
        // 1. The isHot parameter hides the field of the same name, and every caller passes that
        // field.
        if (isTopic) {
            mIvTopic.setImageResource(R.drawable.icon_trending_title_t);
            mIvHot.setImageResource(R.drawable.icon_trending_title_h_n);
            mIvMoment.setImageResource(R.drawable.icon_trending_title_m_n);
            mIvFollow.setImageResource(R.drawable.icon_trending_title_f_n);
            mIvRecent.setImageResource(R.drawable.icon_trending_title_r_n);
        } else {
            mIvTopic.setImageResource(R.drawable.icon_trending_title_t_n);
            if (isHot) {
                mIvHot.setImageResource(sortType == 0 ? R.drawable.icon_trending_title_h : R.drawable.icon_trending_title_h_n);
                mIvMoment.setImageResource(R.drawable.icon_trending_title_m_n);
                mIvFollow.setImageResource(R.drawable.icon_trending_title_f_n);
                mIvRecent.setImageResource(sortType == 1 ? R.drawable.icon_trending_title_r : R.drawable.icon_trending_title_r_n);
            } else {
                mIvHot.setImageResource(R.drawable.icon_trending_title_h_n);
                mIvMoment.setImageResource(type == 2 ? R.drawable.icon_trending_title_m : R.drawable.icon_trending_title_m_n);
                mIvFollow.setImageResource(type == 1 ? R.drawable.icon_trending_title_f : R.drawable.icon_trending_title_f_n);
                mIvRecent.setImageResource(R.drawable.icon_trending_title_r_n);
            }
        }
    }

    private void refreshData() {
        // Requests pageNum for the current mode: topics, the sorted hot or recent list, or follow
        // or moment by type and cursor. Pull refresh calls it after setting pageNum to 0, and
        // load-more calls it with the saved page.
        if (isTopic) {
            mPresenter.getTopicList(BrisaNoApp.getInstance(), pageNum, pageSize);
        } else {
            if (isHot) {
                mPresenter.getTrendingVideoList(getContext(), pageNum, pageSize, sortType);
            } else {
                mPresenter.getTrendingFollowVideoList(getContext(), pageNum, pageSize, cursor, type);
            }
        }
    }

    private void showNoDataGif(boolean isNoData) {
        mLlNodata.setVisibility(isNoData ? View.VISIBLE : View.GONE);
        // Showing resets the image to the animation resource each time and starts it. Hiding stops
        // it and drops the reference that onDestroy would otherwise stop.
        if ((mIvGifAwkward != null) && isNoData) {
            mIvGifAwkward.setImageResource(R.drawable.anim_gif_anshi);
            animationDrawable = (AnimationDrawable) mIvGifAwkward.getDrawable();
            animationDrawable.start();
        } else {
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
            animationDrawable = null;
        }
    }

    private void onFailure() {
        // Failure shows the preview image and the loading background on the content frame. It does
        // nothing while either view is missing.
        if ((mFlContact == null) || (mIvPreview == null)) {
            return;
        }
        mIvPreview.setVisibility(View.VISIBLE);
        mFlContact.setBackgroundResource(R.drawable.shape_bg_loading_bottom);
    }

    private void onSuccess() {
        // Success hides the preview image and turns the content frame's background white again.
        if ((mIvPreview != null) && (mFlContact != null)) {
            mIvPreview.setVisibility(View.GONE);
        }
        mFlContact.setBackgroundResource(R.color.white);
    }
}
