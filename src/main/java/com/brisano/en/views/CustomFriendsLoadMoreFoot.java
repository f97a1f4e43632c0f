/*
 * Footer for a pull-to-load-more list that shows a hint, an arrow and a progress spinner,
 * switching among them as the PtrFrameLayout reports drag and refresh events. Position changes
 * swap between the pull and release hints, refresh begin shows the spinner, and prepare, reset and
 * complete return to the pull hint.
 */
package com.brisano.en.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrUIHandler;
import com.chanven.lib.cptr.indicator.PtrIndicator;
import com.brisano.en.R;
import com.brisano.en.utils.LogUtils;

/**
 * 加载更多
 */
public class CustomFriendsLoadMoreFoot extends FrameLayout implements PtrUIHandler {
    private static final String TAG = "CustomFriendsLoadMoreFoot";

    public CustomFriendsLoadMoreFoot(Context context) {
        this(context, null);
    }

    public CustomFriendsLoadMoreFoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private Context mContext;
    private TextView tvRefresh;
    private ProgressBar progressBar;
    private ImageView ivArrow;

    public void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.foot_loadmore_layout, null);
        tvRefresh = (TextView) view.findViewById(R.id.tv_refresh_hint);
        ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_flower);
        // The spinner starts hidden and shows only while loading more.
        progressBar.setVisibility(GONE);
        addView(view);
    }

    public void loadMore() {
        tvRefresh.setText("Loading...");
        // Loading swaps the arrow for the spinner; every other state does the reverse.
        progressBar.setVisibility(VISIBLE);
        ivArrow.setVisibility(GONE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        // Only crossings of the refresh offset matter: with offset 100, moving from 105 to 95
        // switches to the pull hint and from 95 to 105 to the release hint, and only while touched
        // in the prepare state; moves that stay on one side change nothing.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                refreshDown();
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                refreshUp();
            }
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        LogUtils.e("refresh --> onUIRefreshBegin");
        loadMore();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        LogUtils.e("refresh --> onUIRefreshComplete");
        // refreshDown restores the arrow and hides the spinner, then its hint text is overwritten
        // with the completion message.
        refreshDown();
        tvRefresh.setText("刷新完成");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        LogUtils.e("refresh --> onUIRefreshPrepare");
        refreshDown();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        LogUtils.e("refresh --> onUIReset");
        refreshDown();
    }

    public void refreshDown() {
        tvRefresh.setText("Pull up to load more.");
        // In this footer the pull state shows the up arrow and the release state the down arrow,
        // the reverse of the refresh header.
        ivArrow.setBackgroundResource(R.drawable.icon_refresh_arrow_up);
        progressBar.setVisibility(GONE);
        ivArrow.setVisibility(VISIBLE);
    }

    public void refreshUp() {
        tvRefresh.setText("Release to load more.");
        ivArrow.setBackgroundResource(R.drawable.icon_refresh_arrow_down);
        progressBar.setVisibility(GONE);
        ivArrow.setVisibility(VISIBLE);
    }
}
