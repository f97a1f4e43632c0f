package com.brisano.en.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.BrisaNoApp;
import com.brisano.en.adapter.NewUserCenterAdapter;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.bean.HotListBean;
import com.brisano.en.bean.OtherUserBean;
import com.brisano.en.bean.TopicVideoBean;
import com.brisano.en.bean.VideoInfoBean;
import com.brisano.en.bean.VideoListBean;
import com.brisano.en.model.IAddFriendView;
import com.brisano.en.model.IUserCenterView;
import com.brisano.en.model.UserBean;
import com.brisano.en.model.listener.ActionResultListener;
import com.brisano.en.net.env.Constant;
import com.brisano.en.presenter.AddFriendPresenter;
import com.brisano.en.presenter.UserCenterPresenter;
import com.brisano.en.ui.widget.CustomPtrHeader;
import com.brisano.en.utils.DensityUtil;
import com.brisano.en.utils.FullyGridLayoutManager;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.NumberConvertUtil;
import com.brisano.en.utils.SharedPreferencesUtils;
import com.brisano.en.utils.StateBarTranslucentUtils;
import com.brisano.en.views.CustomFriendsLoadMoreFoot;
import com.brisano.en.views.SuperSwipeRefreshLayout;
import com.brisano.en.widget.dialog.MyDialog;
import com.brisano.en.widget.toast.SWToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NewOtherVideoListFragment1 extends BaseFragment implements View.OnClickListener, IUserCenterView , IAddFriendView {

    /**
     * The shown user, from the "key-id" argument read in onCreate; every presenter call and jump
     * in this class reads it.
     */
    private String targetId = "";
    protected RecyclerView recyclerView;
    private TextView mIvBack;
    private View header;
    private TextView mNameTv;
    private TextView mIdTv;
    private TextView mAddFriendTv;
    private TextView mFollowTv;
    private LinearLayout mLlUserVideoSum;
    private LinearLayout mLlUserFollowing;
    private LinearLayout mLlUserFollowers;
    private TextView mTvVideoSum;
    private TextView mTvVideoFollowing;
    private TextView mTvVideoFollows;
    private SuperSwipeRefreshLayout mSsrLayout;
    private View mStatusBar;
    private FrameLayout.LayoutParams layoutParams;
    private CustomPtrHeader mHead;
    private ImageView mIvUserBg;
    private FrameLayout mFlTitle;
    private TextView mTitleTv;
    private View mStatusBar1;
    private NewUserCenterAdapter mAdapter;
    private UserCenterPresenter mPresenter;

    private String mImgPath = "";

    /**
     * isPull is set by onPullDown and cleared when the pull distance returns to 0.
     */
    private boolean isPull;
    private boolean isRefreshing;
    private boolean isFollow;
    private boolean shieldFlag;
    private boolean isFriends;
    /**
     * While isLoadingMore is true, further load-more gestures are ignored. Every
     * videoListotherCallBack resets it.
     */
    private boolean isLoadingMore;
    private boolean isTop;
    private boolean isShowDialog;
    private int scrollDis;

    /**
     * cursor comes from the last video-list response. Together with pageNum it is sent with every
     * page request, and a pull refresh resets both to 0.
     */
    private int cursor;
    private int pageNum;
    private int pageSize = 10;

    private int reportIsSuccess;

    private MyDialog mMenuDialog;
    private MyDialog mReportDialog;
    private MyDialog mSureDialog;
    private MyDialog mAddFriendDialog;
    private MyDialog mFollowDialog;
    private MyDialog mReportSuccessiDalog;
    private ImageView mIvGifAwkward;
    private ImageView mMenuIv;
    private CircleImageView mIvUserHead;
    private AnimationDrawable animationDrawable;
    private AddFriendPresenter addFriendPresenter;
    private int followType = 1;
    private List<VideoInfoBean> mList = new ArrayList<>();
    private FullyGridLayoutManager manager;
    private LinearLayout mLlNodata;

    /**
     * Inflates the adapter header holding the name, ID, counters, add/follow buttons and blurred
     * background. These views live in the header, not in the fragment layout, so they scroll with
     * the list.
     */
    private void initHeadView() {
        header = LayoutInflater.from(getContext()).inflate(R.layout.fragment_other_centerout__head, null, false);
        mNameTv = (TextView) header.findViewById(R.id.tv_othser_name);
        mIdTv = (TextView) header.findViewById(R.id.tv_other_id);
        mAddFriendTv = (TextView) header.findViewById(R.id.iv_other_add);
        mFollowTv = (TextView) header.findViewById(R.id.iv_other_follow);
        mLlUserVideoSum = (LinearLayout) header.findViewById(R.id.ll_user_video_sum);
        mLlUserFollowing = (LinearLayout) header.findViewById(R.id.ll_user_following);
        mLlUserFollowers = (LinearLayout) header.findViewById(R.id.ll_user_followers);
        mTvVideoSum = (TextView) header.findViewById(R.id.tv_video_sum);
        mTvVideoFollowing = (TextView) header.findViewById(R.id.tv_video_following);
        mTvVideoFollows = (TextView) header.findViewById(R.id.tv_video_follows);
        mIvUserBg = (ImageView) header.findViewById(R.id.iv_user_bg);
        mStatusBar1 = header.findViewById(R.id.status_bar);

        mLlUserVideoSum.setOnClickListener(this);
        mLlUserFollowers.setOnClickListener(this);
        mLlUserFollowing.setOnClickListener(this);
        mAddFriendTv.setOnClickListener(this);
        mFollowTv.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pull_recyclerview_fragment_other1;
    }

    @Override
    protected boolean needToolBar() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.black_000000;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mIvBack = (TextView) findViewById(R.id.iv_other_back);
        mMenuIv = (ImageView) findViewById(R.id.iv_other_menu);
        mIvUserHead = (CircleImageView) findViewById(R.id.iv_user_head);
        mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mSsrLayout = (SuperSwipeRefreshLayout) findViewById(R.id.pull_resylerview_srf);
        recyclerView = (RecyclerView) findViewById(R.id.pull_resylerview);
        mStatusBar = findViewById(R.id.status_bar);
        mHead = new CustomPtrHeader(getContext(), R.color.black_000000);
        mLlNodata = (LinearLayout) findViewById(R.id.ll_nodata);
        mIvGifAwkward = (ImageView) findViewById(R.id.ivGifAwkward);
        // This is the avatar's own LayoutParams object. The pull and scroll handlers below mutate
        // it in place and push it back with setLayoutParams.
        layoutParams = (FrameLayout.LayoutParams) mIvUserHead.getLayoutParams();
        //获取头部
        initHeadView();
        mIvBack.setOnClickListener(this);
        mMenuIv.setOnClickListener(this);
        mIvUserHead.setOnClickListener(this);
        // Scroll range, in px, over which the avatar shrinks and the title bar fades in. Every
        // pull and scroll ratio below divides by it.
        scrollDis = DensityUtil.dip2px(getContext(), 124);//最大滑动距离
        mSsrLayout.setmHeaderViewHeight(DensityUtil.dip2px(getContext(), 200));
        mSsrLayout.setHeaderView(mHead);

          /*虚拟键高度*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mSsrLayout.getLayoutParams();
            layoutParams1.bottomMargin += StateBarTranslucentUtils.getVirtualBarHeigh(getContext());
            mStatusBar.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            params.height = StateBarTranslucentUtils.getStatusBarHeight(getContext());
            mStatusBar1.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mStatusBar1.getLayoutParams();
            params1.height = StateBarTranslucentUtils.getStatusBarHeight(getContext());
            layoutParams.topMargin += StateBarTranslucentUtils.getStatusBarHeight(getContext());
            mIvUserHead.setLayoutParams(layoutParams);
        }

        mSsrLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh restarts paging from the beginning. isRefreshing makes the
                // callback replace the list instead of appending.
                cursor = 0;
                isRefreshing = true;
                pageNum = 0;
                refreshData();
                LogUtils.e("onRefresh");
            }

            @Override
            public void onPullDistance(int distance) {
                LogUtils.e("debug:distance = " + distance);
                // Only the transition back to 0 after a pull-down clears isPull. Repeated 0
                // distances do nothing.
                if (distance == 0 && isPull) {
                    isPull = false;
                    LogUtils.e("onPullDistance");
                }
                if (distance > 0) {
                    LogUtils.e("topMargindistance" + layoutParams.topMargin + "--" + DensityUtil.px2dip(getContext(), layoutParams.topMargin));
                /*布局增加的高度*/
                    layoutParams.topMargin = DensityUtil.dip2px(getContext(), 75) + StateBarTranslucentUtils.getStatusBarHeight(getContext()) + DensityUtil.dip2px(getContext(), 65) * (distance) / scrollDis;

                    LogUtils.e("distance" + DensityUtil.px2dip(getContext(), distance));
                    /*头像实际增加的高度*/
                    layoutParams.height = DensityUtil.dip2px(getContext(), 96) + DensityUtil.dip2px(getContext(), 68) * (distance) / scrollDis;
                    layoutParams.width = DensityUtil.dip2px(getContext(), 96) + DensityUtil.dip2px(getContext(), 68) * (distance) / scrollDis;
                    mIvUserHead.setLayoutParams(layoutParams);

                }
            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        mSsrLayout.setmOnPullDownListenter(new SuperSwipeRefreshLayout.OnPullDownListenter() {
            @Override
            public void onPullDown() {
                isPull = true;
                LogUtils.e("onPullDown");
            }
        });
        final CustomFriendsLoadMoreFoot foot = new CustomFriendsLoadMoreFoot(getContext());
        mSsrLayout.setFooterView(foot);
        mSsrLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Guards against firing a second page request while one is in flight.
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    foot.loadMore();
                    refreshData();
                }
            }

            @Override
            public void onPushDistance(int distance) {
                LogUtils.e("distance=" + distance);
            }

            @Override
            public void onPushEnable(boolean enable) {
                if (enable) {
                    foot.refreshUp();
                } else {
                    foot.refreshDown();
                }
            }
        });

        // The first load is flagged as a refresh so its page replaces mList rather than appending
        // to it.
        isRefreshing = true;
        mPresenter.getOtherCenterVideoList(getContext(), targetId, 0, cursor, pageNum, pageSize);

        mAdapter = new NewUserCenterAdapter(getActivity(), mList);

        manager = new FullyGridLayoutManager(getContext(), 2);
        manager.setSmoothScrollbarEnabled(true);
        mAdapter.addHeaderView(header);

        if (manager instanceof GridLayoutManager) {
            // With a span count of 2, the header and footer positions take both spans (the full
            // row). Every video item takes one span, giving two columns.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (mAdapter.isHeader(position) || mAdapter.isFooter(position)) {    //如果是头部或尾部则占整行
                        return manager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.v("newState=" + newState);
                // Image loading is paused while the list is dragged or settling and resumed when
                // it goes idle. The null check skips this once the fragment has no context; the
                // catch keeps a loader failure from crashing the scroll callback.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            if (null != getContext())
                                LoadImgUtils.resumeRequests(getContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        try {
                            if (null != getContext())
                                LoadImgUtils.pauseRequests(getContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        try {
                            if (null != getContext())
                                LoadImgUtils.pauseRequests(getContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LogUtils.v("dx=" + dx);
                LogUtils.v("dy=" + dy);
                // Vertical offset of the list as reported by FullyGridLayoutManager. It alone
                // drives the collapsing header.
                int scrollY = manager.getScrollY();
                // The title text is shown only when the list is exactly at the top.
                mTitleTv.setVisibility(scrollY == 0 ? View.VISIBLE : View.GONE);
                /*圆形边框*/
                int borderWidth = DensityUtil.dip2px(getContext(), 2);
                // Inside 0..scrollDis the avatar and title bar interpolate linearly with scrollY.
                // Past scrollDis they are pinned to the fully collapsed values.
                if (scrollY >= 0 && scrollY <= scrollDis) {
                    LogUtils.e("topMargin" + layoutParams.topMargin + "--" + DensityUtil.px2dip(getContext(), layoutParams.topMargin));
                /*头像上边距*/
                    layoutParams.topMargin = DensityUtil.dip2px(getContext(), 75) + StateBarTranslucentUtils.getStatusBarHeight(getContext()) - DensityUtil.dip2px(getContext(), 65) * (scrollY) / scrollDis;
                    LogUtils.e("ScrollY" + DensityUtil.px2dip(getContext(), scrollY));
                    /*头像大小*/
                    layoutParams.height = DensityUtil.dip2px(getContext(), 96) - DensityUtil.dip2px(getContext(), 68) * (scrollY) / scrollDis;
                    layoutParams.width = DensityUtil.dip2px(getContext(), 96) - DensityUtil.dip2px(getContext(), 68) * (scrollY) / scrollDis;

                    /*背景颜色*/
                    float colorScale = (1.0f * scrollY);
                    // Alpha runs from 0 at the top to 255 at scrollDis. Example: scrollY =
                    // scrollDis / 2 gives 127. The same color goes on the title bar and the
                    // status-bar spacer so they fade together.
                    int alpha = (int) (colorScale * 255 / scrollDis);
                    LogUtils.e("alpha" + alpha);
                    int color = Color.argb(alpha, Color.red(R.color.black_000000), Color.green(R.color.black_000000), Color.blue(R.color.black_000000));
                    mFlTitle.setBackgroundColor(color);
                    mStatusBar.setBackgroundColor(color);//隐藏时设置颜色

               /*边框宽度*/
                    if (scrollY > scrollDis / 6) {
                        borderWidth = DensityUtil.dip2px(getContext(), 1);

                    } else if (scrollY > scrollDis / 3) {
                        borderWidth = DensityUtil.dip2px(getContext(), 1);
                    } else if (scrollY > scrollDis / 2) {
                        borderWidth = DensityUtil.dip2px(getContext(), 1);
                    } else if (scrollY > scrollDis / 3 * 2) {
                        borderWidth = DensityUtil.dip2px(getContext(), 0);
                    } else if (scrollY > (scrollDis / 6 * 5)) {
                        borderWidth = DensityUtil.dip2px(getContext(), 0);
                    }
                } else if (scrollY > scrollDis) {
                    mFlTitle.setBackgroundColor(getResources().getColor(R.color.black_000000));
                    mStatusBar.setBackgroundColor(getResources().getColor(R.color.black_000000));//隐藏时设置颜色
                    layoutParams.topMargin = DensityUtil.dip2px(getContext(), 75) + StateBarTranslucentUtils.getStatusBarHeight(getContext()) - scrollDis * DensityUtil.dip2px(getContext(), 65) / DensityUtil.dip2px(getContext(), 124);

                    LogUtils.e("ScrollY111" + (DensityUtil.dip2px(getContext(), 75) + StateBarTranslucentUtils.getStatusBarHeight(getContext()) - scrollDis * DensityUtil.dip2px(getContext(), 65) / DensityUtil.dip2px(getContext(), 124)));
                    layoutParams.height = DensityUtil.dip2px(getContext(), 96) - scrollDis * DensityUtil.dip2px(getContext(), 68) / DensityUtil.dip2px(getContext(), 124);
                    layoutParams.width = DensityUtil.dip2px(getContext(), 96) - scrollDis * DensityUtil.dip2px(getContext(), 68) / DensityUtil.dip2px(getContext(), 124);
                    borderWidth = DensityUtil.dip2px(getContext(), 0);
                }
                mIvUserHead.setLayoutParams(layoutParams);
                mIvUserHead.setBorderWidth(borderWidth);
            }
        });
    }


    @Override
    protected boolean needStatusBar() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The report success dialog appears only for request code 14, RESULT_OK, and a "key-id"
        // extra equal to 33. Any other result is ignored.
        if (requestCode == 14 && resultCode == Activity.RESULT_OK && data != null) {
            reportIsSuccess = data.getIntExtra("key-id", 0);
            if (reportIsSuccess == 33) {
                showReportSuccessDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_other_back:
                finishAll();
                break;
            // The menu offers block/unblock, report and cancel. Each tap builds a new MyDialog and
            // assigns it to the field that the inner listeners dismiss.
            case R.id.iv_other_menu:
                mMenuDialog = new MyDialog(getContext());
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_other_menu_layout, null);
                TextView bt1 = (TextView) inflate.findViewById(R.id.tv_take_picture);
                TextView bt2 = (TextView) inflate.findViewById(R.id.tv_album_select);
                TextView bt3 = (TextView) inflate.findViewById(R.id.tv_cancel);
                // The label follows the current shieldFlag. Blocking asks for confirmation first;
                // unblocking is sent directly.
                bt1.setText(shieldFlag ? getStringByRes(R.string.user_other_unblock) : getStringByRes(R.string.user_other_block));
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMenuDialog.dismiss();
                        mSureDialog = new MyDialog(getContext());
                        if (!shieldFlag) {
                            View inflate1 = LayoutInflater.from(getContext()).inflate(R.layout.dialog_other_sure_layout, null);
                            TextView cancerTv = (TextView) inflate1.findViewById(R.id.cst_dialog_cancel);
                            TextView sureTv = (TextView) inflate1.findViewById(R.id.cst_dialog_sure);
                            cancerTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mSureDialog.dismiss();
                                }
                            });
                            sureTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mSureDialog.dismiss();
                                    mPresenter.shieldUser(getContext(), targetId, new ActionResultListener() {
                                        @Override
                                        public void onActionResult(int type, int code, Object obj) {
                                            // shieldFlag changes only when the server answers with
                                            // code 1, so a failed request leaves the menu label
                                            // unchanged.
                                            if (code == 1) {
                                                SWToast.show(getStringByRes(R.string.user_other_report_block_success));
                                                shieldFlag = true;
                                            }
                                        }
                                    });
                                }
                            });
                            mSureDialog.showCenter(inflate1);
                        } else {
                            mPresenter.cancelShieldUser(getContext(), targetId, new ActionResultListener() {
                                @Override
                                public void onActionResult(int type, int code, Object obj) {
                                    if (code == 1) {
                                        SWToast.show(getStringByRes(R.string.user_other_report_unblock_success));
                                        shieldFlag = false;
                                    }
                                }
                            });
                        }
                    }
                });
                bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMenuDialog.dismiss();
                        mReportDialog = new MyDialog(getContext());
                        View inflate1 = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sign_up, null);

                        TextView tvTititle = (TextView) inflate1.findViewById(R.id.tv_tittle);
                        TextView tvPhone = (TextView) inflate1.findViewById(R.id.tv_phone_nub);
                        TextView tvFacebook = (TextView) inflate1.findViewById(R.id.tv_facebook);
                        TextView tvTwitter = (TextView) inflate1.findViewById(R.id.tv_twitter);
                        TextView tvWechat = (TextView) inflate1.findViewById(R.id.tv_wechat);
                        TextView tvCancel = (TextView) inflate1.findViewById(R.id.tv_cancel);
                        tvTititle.setText(getStringByRes(R.string.user_other_report_title));
                        tvPhone.setText(getStringByRes(R.string.user_other_report_item1));
                        tvFacebook.setText(getStringByRes(R.string.user_other_report_item2));
                        tvTwitter.setText(getStringByRes(R.string.user_other_report_item3));
                        tvWechat.setText(getStringByRes(R.string.user_other_report_item4));
                        tvPhone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mReportDialog.dismiss();
                                // The four report items pass types 0 to 3 to the report screen in
                                // display order. The result of that screen comes back through
                                // onActivityResult.
                                JumpUtils.toReportActivity(getActivity(), 0, targetId, "");
                            }
                        });
                        tvFacebook.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mReportDialog.dismiss();
                                JumpUtils.toReportActivity(getActivity(), 1, targetId, "");
                            }
                        });
                        tvTwitter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mReportDialog.dismiss();
                                JumpUtils.toReportActivity(getActivity(), 2, targetId, "");
                            }
                        });
                        tvWechat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mReportDialog.dismiss();
                                JumpUtils.toReportActivity(getActivity(), 3, targetId, "");
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mReportDialog.dismiss();
                            }
                        });
                        mReportDialog.showBottom(inflate1);
                    }
                });
                bt3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMenuDialog.dismiss();
                    }
                });
                mMenuDialog.showBottom(inflate);
                break;
            case R.id.ll_user_following:
                JumpUtils.toFollowingActivity(getActivity(), targetId);
                break;
            case R.id.ll_user_followers:
                JumpUtils.toFansListActivity(getActivity(), targetId);
                break;
            /*查看大头像*/
            case R.id.iv_user_head:
                // Called before starting the head photo screen. An empty path is passed when no
                // head picture has been loaded yet.
                getActivity().overridePendingTransition(0, 0);
                if (!TextUtils.isEmpty(mImgPath)) {
                    JumpUtils.toHeadPhotosActivity(getActivity(), mImgPath, mHead);
                } else {
                    JumpUtils.toHeadPhotosActivity(getActivity(), "", mHead);
                }
                break;
            case R.id.iv_other_add:
                // When already friends, the tap deletes the friend right away with no confirmation
                // dialog.
                if (isFriends) {
                    addFriendPresenter.getDeleteFriend(getActivity(), Constant.userId, targetId);
                } else {
                    // isShowDialog true means the "don't remind" box was ticked. The request is
                    // then sent directly. The flag is shared with the follow dialog and persisted
                    // through SharedPreferencesUtils.
                    if (!isShowDialog) {
                        mAddFriendDialog = new MyDialog(getContext());
                        View inflate1 = LayoutInflater.from(getContext()).inflate(R.layout.dialog_other_sure_layout, null);
                        TextView titleTv = (TextView) inflate1.findViewById(R.id.cst_dialog_title);
                        TextView contentTv = (TextView) inflate1.findViewById(R.id.cst_dialog_content);
                        TextView sureTv = (TextView) inflate1.findViewById(R.id.cst_dialog_sure);
                        TextView cancelTv = (TextView) inflate1.findViewById(R.id.cst_dialog_cancel);
                        // Ticking or unticking takes effect immediately and is saved, even if the
                        // dialog is then cancelled.
                        CheckBox checkBox = (CheckBox) inflate1.findViewById(R.id.cb_reminded);
                        titleTv.setText(getStringByRes(R.string.user_other_add_friend_title));
                        contentTv.setText(getStringByRes(R.string.user_other_add_friend_content));
                        checkBox.setVisibility(View.VISIBLE);
                        sureTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAddFriendDialog.dismiss();
                                addFriendPresenter.getAddFriend(getContext(), targetId);
                            }
                        });
                        cancelTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAddFriendDialog.dismiss();
                            }
                        });
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    isShowDialog = true;
                                } else {
                                    isShowDialog = false;
                                }
                                SharedPreferencesUtils.setIsShowDialog(getContext(), isShowDialog);
                            }
                        });
                        mAddFriendDialog.showCenter(inflate1);
                    } else {
                        addFriendPresenter.getAddFriend(getContext(), targetId);
                    }
                }
                break;
            case R.id.iv_other_follow:
                // followType 2 is sent when the user already follows the target and 1 when not.
                // The value is chosen before the dialog so the confirm button and the direct path
                // send the same type.
                if (isFollow) {
                    followType = 2;
                } else {
                    followType = 1;
                }

                if (!isShowDialog) {
                    mFollowDialog = new MyDialog(getContext());
                    View inflate2 = LayoutInflater.from(getContext()).inflate(R.layout.dialog_other_sure_layout, null);
                    TextView titleTv = (TextView) inflate2.findViewById(R.id.cst_dialog_title);
                    TextView contentTv = (TextView) inflate2.findViewById(R.id.cst_dialog_content);
                    TextView sureTv = (TextView) inflate2.findViewById(R.id.cst_dialog_sure);
                    TextView cancelTv = (TextView) inflate2.findViewById(R.id.cst_dialog_cancel);
                    CheckBox checkBox = (CheckBox) inflate2.findViewById(R.id.cb_reminded);
                    titleTv.setText(getStringByRes(R.string.user_other_follow_friend_ctitle));
                    contentTv.setText(getStringByRes(R.string.user_other_follow_friend_content));
                    checkBox.setVisibility(View.VISIBLE);
                    sureTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mFollowDialog.dismiss();
                            addFriendPresenter.getAddFollowRequest(getActivity(), Constant.userId, targetId, followType);
                        }
                    });
                    cancelTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mFollowDialog.dismiss();
                        }
                    });
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                isShowDialog = true;
                            } else {
                                isShowDialog = false;
                            }
                            SharedPreferencesUtils.setIsShowDialog(getContext(), isShowDialog);
                        }
                    });
                    mFollowDialog.showCenter(inflate2);
                } else {
                    addFriendPresenter.getAddFollowRequest(getActivity(), Constant.userId, targetId, followType);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no arguments bundle is present, targetId stays empty.
        if (bundle != null) {
            targetId = bundle.getString("key-id");
            LogUtils.e("tagetId2" + targetId);
        }
        mPresenter = new UserCenterPresenter(this);
        addFriendPresenter = new AddFriendPresenter(this);
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        mPresenter.getOtherUserInfo(getContext(), targetId);
        // Loads the saved "don't remind" choice that the add-friend and follow taps read.
        isShowDialog = SharedPreferencesUtils.isShowDialog(BrisaNoApp.getInstance());
    }

    @Override
    public void userInfoCallBack(int type, int code, UserBean bean) {

    }

    @Override
    public void videoListCallBack(int type, int code, VideoListBean bean) {
        // A failed page of this user's posts arrives here, and ends the load as a reply without a body.
        videoListotherCallBack(type, code, null);
    }

    @Override
    public void videoListotherCallBack(int type, int code, HotListBean bean) {
        // Only a successful response with a body updates the list and paging state. Otherwise the
        // spinner and footer stop and the load-more flag clears, so the user can page again.
        if (code == 1 && bean != null) {
            mSsrLayout.setLoadMore(false);
            // A refresh replaces the list. An empty first page clears it and leaves the no-data
            // view as it was; a non-empty one hides it. A load-more response appends.
            if (isRefreshing) {
                if (bean.getList().size() == 0) {
                    mSsrLayout.setRefreshing(false);
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    showNoDataGif(false);
                    mSsrLayout.setRefreshing(false);
                    mList.clear();
                    mList.addAll(bean.getList());
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                mList.addAll(bean.getList());
                mAdapter.notifyDataSetChanged();
            }
            // The next request continues from the cursor returned by the server, and pageNum
            // advances by one per successful page.
            cursor = bean.getCursor();
            isLoadingMore = false;
            isRefreshing = false;
            pageNum++;
        } else {
            mSsrLayout.setLoadMore(false);
            mSsrLayout.setRefreshing(false);
            isLoadingMore = false;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // User info is refetched on every resume, so counts, follow state and friend state reflect
        // changes made on other screens.
        mPresenter.getOtherUserInfo(getContext(), targetId);
    }

    @Override
    public void otherUserInfoCallBack(int type, int code, OtherUserBean bean) {
        if (code == 1 && null != bean) {
            // On the user's own profile the add-friend and follow buttons are hidden.
            if (targetId.equals(Constant.userId)) {
                mAddFriendTv.setVisibility(View.GONE);
                mFollowTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getHeadPic())) {
                mImgPath = bean.getHeadPic();
                LoadImgUtils.loadCircleImageWithGilde(getActivity(), mIvUserHead, bean.getHeadPic(), 0);
                LoadImgUtils.loadImageWithGildeThumbnail(getActivity(), mIvUserBg, bean.getHeadPic(), 0.1f);
            }
            if (!TextUtils.isEmpty(bean.getNickname())) {
                mNameTv.setText(bean.getNickname());
            }
            mTvVideoSum.setText(NumberConvertUtil.numberToMillion(bean.getVideoSum()));
            mTvVideoFollowing.setText(NumberConvertUtil.numberToMillion(bean.getSubscribeSum()));
            mTvVideoFollows.setText(NumberConvertUtil.numberToMillion(bean.getFansSum()));
            setTextView(mIdTv, "Me ID:  " + bean.getMeNum());
            // Only shieldType 2 counts as blocked. Any other value shows the block option.
            shieldFlag = bean.getShieldType() == 2;
            if (bean.isFriendFlag()) {
                mAddFriendTv.setBackgroundResource(R.drawable.icon_friend_y_1);
                isFriends = true;
                mAddFriendTv.setEnabled(true);
                mAddFriendTv.setClickable(true);
            } else {
                isFriends = false;
                // A pending friend application shows its own icon and disables the button, so no
                // second request can be sent.
                if (bean.isFriendApplyFlag()) {
                    mAddFriendTv.setBackgroundResource(R.drawable.icon_friend_add_1);
                    mAddFriendTv.setEnabled(false);
                    mAddFriendTv.setClickable(false);
                } else {
                    mAddFriendTv.setBackgroundResource(R.drawable.icon_friend_n_1);
                    mAddFriendTv.setEnabled(true);
                    mAddFriendTv.setClickable(true);
                }
            }
            if (bean.isFollowFlag()) {
                isFollow = true;
                mFollowTv.setBackgroundResource(R.drawable.icon_follow_y_1);
            } else {
                isFollow = false;
                mFollowTv.setBackgroundResource(R.drawable.icon_follow_n_1);
            }

        }
    }

    /*刷新视频*/
    private void refreshData() {
        mPresenter.getOtherCenterVideoList(getContext(), targetId, 0, cursor, pageNum, pageSize);
    }

    @Override
    public void onReportUserCallBack(int type, int code) {
        if (code == 1) {
            mReportDialog.dismiss();
        }
    }

    @Override
    public void topicListCallBack(int type, int code, TopicVideoBean bean) {

    }

    @Override
    public void topiVideoListCallBack(int type, int code, TopicVideoBean bean) {

    }

    @Override
    public void addFriendCallBack(int type, int code, Object obj) {
        // After a successful friend action of type 4 or 1, user info is reloaded so the friend
        // button is redrawn from server state.
        if (type == 4) {
            if (code == 1) {
                //刷新用户信息
                mPresenter.getOtherUserInfo(getContext(), targetId);
            }
        } else if (type == 1) {
            if (code == 1) {
                mPresenter.getOtherUserInfo(getContext(), targetId);
            }
        }
    }

    @Override
    public void addFollowCallBack(int type, int code, Object status) {
        // On success the follow state is toggled locally instead of being refetched. It relies on
        // isFollow still matching the value used to pick followType.
        if (code == 1) {
            if (isFollow) {
                isFollow = false;
                mFollowTv.setBackgroundResource(R.drawable.icon_follow_n_1);
            } else {
                isFollow = true;
                mFollowTv.setBackgroundResource(R.drawable.icon_follow_y_1);
            }
        }
    }

    private void showNoDataGif(boolean show) {
        // Showing starts the frame animation of the no-data image. Hiding stops it and drops the
        // reference so a later show starts a fresh one.
        mLlNodata.setVisibility(show ? View.VISIBLE : View.GONE
        );
        if (mIvGifAwkward != null && show) {
            mIvGifAwkward.setImageResource(R.drawable.anim_gif_anshi);
            animationDrawable = (AnimationDrawable) mIvGifAwkward.getDrawable();
            animationDrawable.start();
        } else if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
    }

    private void showReportSuccessDialog() {
        // A new dialog is built for each successful report result; the "got it" button only
        // dismisses it.
        mReportSuccessiDalog = new MyDialog(getContext());
        View inflate2 = LayoutInflater.from(getContext()).inflate(R.layout.dialog_center_no_updata_layout, null);
        TextView sureTv = (TextView) inflate2.findViewById(R.id.tv_sure);
        TextView contentDialogTv = (TextView) inflate2.findViewById(R.id.tv_content_dialog);
        TextView contentSloveTv = (TextView) inflate2.findViewById(R.id.tv_content_slove);
        contentDialogTv.setText(getStringByRes(R.string.user_other_report_complete_title));
        sureTv.setText(getStringByRes(R.string.user_other_report_success_gotit));
        contentSloveTv.setText(getStringByRes(R.string.user_other_report_complete_content));
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportSuccessiDalog.dismiss();
            }
        });
        mReportSuccessiDalog.showCenterPadding(inflate2);
    }

}
