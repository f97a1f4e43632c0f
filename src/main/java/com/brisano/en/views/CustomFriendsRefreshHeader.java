/*
 * Header for a pull-to-refresh list that shows a hint, an arrow, a spinner and the time of the
 * last completed refresh. PtrFrameLayout drives it: crossing the refresh offset while touched
 * toggles the pull and release hints, refresh begin shows the spinner, and prepare, reset and
 * complete return to the pull state. The last refresh time is kept in SPUtils under refreshTime,
 * written on completion and read each time the pull state is shown.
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
import com.brisano.en.utils.SPUtils;
import com.brisano.en.utils.TimeUtils;

/**
 * 刷新
 */
public class CustomFriendsRefreshHeader extends FrameLayout implements PtrUIHandler {
    private static final String TAG = "CustomFriendsRefreshHeader";

    public CustomFriendsRefreshHeader(Context context) {
        this(context, null);
    }

    public CustomFriendsRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private Context mContext;
    private TextView tvRefresh;
    private TextView tvRefreshTime;
    private ProgressBar progressBar;
    private ImageView ivArrow;

    public void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.header_friends_refresh, null);
        tvRefresh = (TextView) view.findViewById(R.id.tv_refresh_hint);
        ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_flower);
        progressBar.setVisibility(GONE);
        tvRefreshTime = (TextView) view.findViewById(R.id.tv_refresh_hint_time);
        addView(view);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        // Same threshold rule as the load-more footer: only a move across the refresh offset, made
        // while touched in the prepare state, switches the hint.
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
        refreshing();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        LogUtils.e("refresh --> onUIRefreshComplete");
        // refreshDown runs before the new time is stored, so the label still shows the previous
        // refresh until the pull state is shown again; its hint text is then replaced.
        refreshDown();
        tvRefresh.setText("Loading...");
        SPUtils.put(mContext, "refreshTime", System.currentTimeMillis());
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
        tvRefresh.setText("Pull down to refresh");
        ivArrow.setBackgroundResource(R.drawable.icon_refresh_arrow_down);
        progressBar.setVisibility(GONE);
        ivArrow.setVisibility(VISIBLE);
        Long refreshTime = (Long) SPUtils.get(mContext, "refreshTime", 0L);
        // With no stored time the default 0 is read and the current time is shown instead, so the
        // first pull displays now rather than a zero timestamp.
        if (refreshTime <= 0) {
            refreshTime = System.currentTimeMillis();
        }
        String time = TimeUtils.getTime(refreshTime, TimeUtils.DEFAULT_CHAT_FORMAT);
        tvRefreshTime.setText("Last update: " + time);
    }

    public void refreshUp() {
        tvRefresh.setText("Release to refresh");
        ivArrow.setBackgroundResource(R.drawable.icon_refresh_arrow_up);
        progressBar.setVisibility(GONE);
        ivArrow.setVisibility(VISIBLE);
    }

    public void refreshing() {
        tvRefresh.setText("Loading...");
        // The spinner replaces the arrow during loading; every other state hides the spinner and
        // shows the arrow.
        progressBar.setVisibility(VISIBLE);
        ivArrow.setVisibility(GONE);
    }
}
