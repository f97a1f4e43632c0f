/*
 * Shows a paged list of notice messages under a transparent status bar. onCreate makes the system
 * bars transparent, sizes a placeholder view to the status bar height, binds an adapter to the
 * shared message list and loads page 0. Pull-to-refresh reloads page 0 and replaces the list.
 * Push-to-load requests the page after the last one that succeeded and appends it. getData sends
 * the request for the current pageNum; on response it stops the matching refresh or load-more
 * indicator and updates the list.
 */
package com.brisano.en.ui.activitys;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brisano.en.R;
import com.brisano.en.adapters.NoticeAdapter;
import com.brisano.en.base.BaseActivity;
import com.brisano.en.bean.MsgInfoBean;
import com.brisano.en.bean.RedMsgListBean;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.net.ion.IonNetInterface;
import com.brisano.en.net.request.RequestListner;
import com.brisano.en.utils.JavaRequestParemUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.StateBarTranslucentUtils;
import com.brisano.en.utils.SystemBarTintManager;
import com.brisano.en.views.CustomFriendsRefreshHeader;
import com.brisano.en.views.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity {
    private ImageView mIvBack;
    private ListView mLvNotice;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private List<MsgInfoBean> msgInfobeans;
    private NoticeAdapter noticeAdapter;
    private View mStatusBar;
    private LinearLayout mActivityNotice;
    /**
     * Items requested per page.
     */
    private int pageSize = 10;
    /**
     * Page index of the latest request; 0 means a refresh, which clears the list on success.
     */
    private int pageNum = 0;
    /**
     * Last page that loaded; a failed load leaves it unchanged, so load-more asks for the same
     * page again.
     */
    private int loadedPageNum = 0;


    @Override
    protected Fragment getFragment() {
        // Returns null because this activity sets its own layout instead of hosting a fragment.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        mStatusBar = findViewById(R.id.status_bar);
        // On API 19 and later, the bars are made translucent and a tint manager colours them.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            //设置透明状态栏
            tintManager.setStatusBarTintColor(Color.TRANSPARENT);
//            如果是三大金刚键就设置透明
            if (StateBarTranslucentUtils.getVirtualBarHeigh(this) == 0) {
                tintManager.setNavigationBarTintColor(Color.TRANSPARENT);
            } else {
                tintManager.setNavigationBarTintColor(Color.BLACK);
            }
            mStatusBar.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            // Sizes the placeholder view to the status bar height so that content starts below the
            // status bar, which overlaps the layout.
            layoutParams.height = StateBarTranslucentUtils.getStatusBarHeight(this);

        }
        // On API 21 and later, the translucent flags set above are replaced by layout-fullscreen
        // flags and explicit bar colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            // FLAG_TRANSLUCENT_STATUS must be off for setStatusBarColor to apply.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            // Required for setStatusBarColor and setNavigationBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            //如果是三大金刚键就设置透明
            if (StateBarTranslucentUtils.getVirtualBarHeigh(this) == 0) {
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else {
                window.setNavigationBarColor(Color.BLACK);
            }
        }
        mActivityNotice = (LinearLayout) findViewById(R.id.activity_notice);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mLvNotice = (ListView) findViewById(R.id.lv_notice);
        swipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // The adapter shares this list, so getData's clear and addAll, followed by
        // notifyDataSetChanged, update what is shown.
        msgInfobeans=new ArrayList<>();
        noticeAdapter = new NoticeAdapter(this, R.layout.item_notice, msgInfobeans);
        mLvNotice.setAdapter(noticeAdapter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) swipeRefreshLayout.getLayoutParams(); //取控件当前的布局参数
            // The bottom margin equals the navigation keys' height so the list ends above them; it
            // is 0 on devices without them.
            linearParams.bottomMargin = StateBarTranslucentUtils.getVirtualBarHeigh(this);
        }
        final CustomFriendsRefreshHeader friendsCircleHeader = new CustomFriendsRefreshHeader(this);
        swipeRefreshLayout.setHeaderView(friendsCircleHeader);
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullEnable(boolean enable) {
                if (enable) {
                    friendsCircleHeader.refreshUp();
                } else {
                    friendsCircleHeader.refreshDown();
                }
            }

            @Override
            public void onPullDistance(int distance) {
                System.out.println("debug:distance = " + distance);
            }

            @Override
            public void onRefresh() {
                // Reset to page 0 so that onSuccess clears the old items first.
                pageNum = 0;
                friendsCircleHeader.refreshing();
                getData();
            }
        });
        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtils.e("加载更多");
                // For example, once pages 0 and 1 have loaded, loadedPageNum is 1, so page 2 is
                // requested.
                pageNum = loadedPageNum + 1;
                getData();
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });

        pageNum = 0;
        getData();

        initEvents();

    }

    private void getData() {

        // The callbacks read pageNum when the response arrives, so they act on whichever request
        // last set it.
        IonNetInterface.get().doRequest(JavaRequestParemUtils.getMsgList(this, pageNum, pageSize), new RequestListner<RedMsgListBean>(RedMsgListBean.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                // Stops whichever indicator matches pageNum when the request ends.
                super.onEnd(resultMessage);
                if (pageNum == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    swipeRefreshLayout.setLoadMore(false);
                }
            }

            @Override
            public boolean onSuccess(RedMsgListBean redMsgListBean) throws Exception {
                if (pageNum == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                    msgInfobeans.clear();
                } else {
                    swipeRefreshLayout.setLoadMore(false);
                }
                // A null body or null list still counts as loaded: loadedPageNum advances, and for
                // page 0 the list stays cleared.
                if (redMsgListBean != null && redMsgListBean.getList() != null) {
                    msgInfobeans.addAll(redMsgListBean.getList());
                }
                // Set only here, so only a response that reaches onSuccess moves the next
                // load-more page forward.
                loadedPageNum = pageNum;
                noticeAdapter.notifyDataSetChanged();
                // Returns whatever the base listener returns for this bean.
                return super.onSuccess(redMsgListBean);
            }
        });

    }

    private void initEvents() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noticeAdapter.setOnRefreshListener(new NoticeAdapter.onRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
    }
}
