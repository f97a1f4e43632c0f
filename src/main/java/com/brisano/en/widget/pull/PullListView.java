/*
 * Refreshes by a header dragged down from the top and loads more automatically when scrolling
 * stops at the last row. Touch moves grow the header; release past the header height starts a
 * refresh, and a Scroller driven from computeScroll animates the header to its resting height.
 * pullDowning and pullUping mark the request in flight, and every start path refuses while either
 * is set. The caller reports the outcome through onSuccessed, onFaliured or setFooterStatus, each
 * of which ends the pull. The list registers itself as its own scroll listener and forwards scroll
 * events to any listener set from outside.
 */
package com.brisano.en.widget.pull;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

import com.brisano.en.utils.PreferencesUtils;

import java.text.SimpleDateFormat;

/**
 * ListView with pull-down refresh (PullListViewHeader) and automatic load-more at the bottom
 * (PullListViewFooter). It also keeps the paging state of BasePullListFragment: the next page
 * number, the count of loaded pages and whether the next result replaces the rows.
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Pull callbacks.
     */
    public interface PullListViewPullListener {
        /**
         * Called when a refresh starts, whether from a released drag, onAutoPullDown or
         * onPullDownNoHeader.
         */
        void onPullDown();

        /**
         * Called when load-more starts, either from scrolling to the end or from tapping a failed
         * footer.
         */
        void onPullUp();
    }

    private static final String TAG = "PullListView";
    /**
     * Length of the header snap animation in milliseconds.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * Finger travel is divided by this, so a 90 px drag opens the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private final Scroller scroller;
    private final PullListViewHeader headerView;
    private final PullListViewFooter footerView;
    private int headerViewHeight;
    /**
     * -1 means no touch position is recorded.
     */
    private float lastY = -1;
    private OnScrollListener userScrollListener;
    private PullListViewPullListener pullListener;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Preference key for the last refresh time.
     */
    private String timeTag = TAG;

    private boolean pullDownEnable = true;
    private boolean pullUpEnable = true;
    private boolean pullDowning;
    private boolean pullUping;

    /** First page is 1; after a successful page this is the next page to ask for. **/
    private int pageNo = 1;
    /**
     * Changed only by setPageCount and by clearstatus, which resets it to 0.
     */
    private int pageCount;
    /**
     * Starts true so the first result replaces the rows; onSuccessed clears it and clearstatus
     * sets it again.
     */
    private boolean clearList = true;

    public PullListView(Context context) {
        this(context, null);
    }

    public PullListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context, new DecelerateInterpolator());
        // setOnScrollListener is overridden to store an outside listener, so the list registers
        // itself through super to keep load-more detection working.
        super.setOnScrollListener(this);

        headerView = new PullListViewHeader(context);
        // The height is read from the first child of the header's first child when that child is a
        // group, otherwise from the header itself.
        final View headerContent = headerView.getChildAt(0) instanceof android.view.ViewGroup
                ? ((android.view.ViewGroup) headerView.getChildAt(0)).getChildAt(0) : headerView;
        // The height is known only after layout; the listener stores the first positive height and
        // then removes itself.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (headerContent.getHeight() > 0) {
                    headerViewHeight = headerContent.getHeight();
                    headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        addHeaderView(headerView, null, false);

        footerView = new PullListViewFooter(context);
        // The footer stays hidden until a load-more starts.
        footerView.setStatus(PullListViewFooter.STATUS_GONE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a failed load-more can be retried by tapping, because automatic loading
                // skips the failure state.
                if (footerView.getStatus() == PullListViewFooter.STATUS_FAILURE) {
                    startPullUp();
                }
            }
        });
        addFooterView(footerView, null, false);
        // Shows the stored time of the last refresh, or the current time if none is stored.
        headerView.setTime(getLastRefreshTime());
    }

    /** Header height used as the pull threshold; measured after the first layout. **/
    private int getThreshold() {
        // Until the header is measured, 60 dp is used, which is 120 px at density 2; the layout
        // listener later overwrites it with the real height.
        if (headerViewHeight <= 0) {
            headerViewHeight = (int) (60 * getResources().getDisplayMetrics().density);
        }
        return headerViewHeight;
    }

    private String getLastRefreshTime() {
        long ms = PreferencesUtils.getPreference("PullToRefresh", timeTag, System.currentTimeMillis());
        return dateFormat.format(ms);
    }

    /**
     * Key under which the last refresh time of this list is stored; empty falls back to a default.
     */
    public void setTimeTag(String timeTag) {
        this.timeTag = TextUtils.isEmpty(timeTag) ? TAG : timeTag;
        headerView.setTime(getLastRefreshTime());
    }

    public void setPullListener(PullListViewPullListener pullListener) {
        this.pullListener = pullListener;
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
        if (!enable) {
            // Collapses the header at once, without animation.
            headerView.setVisibleHeight(0);
        }
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
        if (!enable) {
            footerView.setStatus(PullListViewFooter.STATUS_GONE);
        }
    }

    public boolean isPullDowning() {
        return pullDowning;
    }

    public boolean isPullUping() {
        return pullUping;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /** Whether the next result replaces the rows (true after a refresh started). **/
    public boolean isClearList() {
        return clearList;
    }

    public void setClearList(boolean clearList) {
        this.clearList = clearList;
    }

    /**
     * Resets paging before a refresh: page 1, no loaded pages, rows replaced by the next result.
     */
    public void clearstatus() {
        pageNo = 1;
        pageCount = 0;
        clearList = true;
        // Hiding an OVER or FAILURE footer lets automatic load-more run again.
        if (footerView.getStatus() == PullListViewFooter.STATUS_OVER
                || footerView.getStatus() == PullListViewFooter.STATUS_FAILURE) {
            footerView.setStatus(PullListViewFooter.STATUS_GONE);
        }
    }

    /**
     * A page arrived: the next pull-up asks for the following page and any running pull ends.
     */
    public void onSuccessed() {
        // pageNo counts up from 1, so after the first page of a refresh it is 2.
        pageNo++;
        clearList = false;
        // Only a refresh records its time, and this check must come before stopPull clears
        // pullDowning.
        if (pullDowning) {
            PreferencesUtils.setPreferences("PullToRefresh", timeTag, System.currentTimeMillis());
            headerView.setTime(getLastRefreshTime());
        }
        stopPull();
        // An OVER status set by the caller survives, so no further load-more starts.
        if (footerView.getStatus() != PullListViewFooter.STATUS_OVER) {
            footerView.setStatus(PullListViewFooter.STATUS_GONE);
        }
    }

    /**
     * A request failed: the pull ends; a failed load-more leaves a tap-to-retry footer.
     */
    public void onFaliured() {
        // Read before stopPull clears the flag.
        boolean wasPullUp = pullUping;
        stopPull();
        if (wasPullUp && pullUpEnable) {
            footerView.setStatus(PullListViewFooter.STATUS_FAILURE);
        }
    }

    public void setHeaderStatus(int headerStatus) {
        headerView.setStatus(headerStatus);
    }

    /**
     * Footer state (PullListViewFooter.STATUS_*). OVER also ends any running pull.
     */
    public void setFooterStatus(int footerStatus) {
        if (footerStatus == PullListViewFooter.STATUS_OVER) {
            // Ends the pull so the header snaps back and both flags clear before the footer shows
            // OVER.
            stopPull();
        }
        footerView.setStatus(footerStatus);
    }

    /**
     * Shows the header as refreshing and asks the listener for the first page.
     */
    public void onAutoPullDown() {
        if (pullDowning || pullUping) {
            return;
        }
        // Scrolls to the top so the opened header is in view.
        setSelection(0);
        pullDowning = true;
        headerView.setStatus(PullListViewHeader.STATUS_REFRESHING);
        // Opens the header to the threshold height at once, without animation.
        headerView.setVisibleHeight(getThreshold());
        if (pullListener != null) {
            pullListener.onPullDown();
        }
    }

    /**
     * Refreshes without showing the header.
     */
    public void onPullDownNoHeader() {
        if (pullDowning || pullUping) {
            return;
        }
        pullDowning = true;
        if (pullListener != null) {
            pullListener.onPullDown();
        }
    }

    private void startPullUp() {
        // No load-more while it is disabled, while any pull runs, or without a listener to ask.
        if (!pullUpEnable || pullUping || pullDowning || pullListener == null) {
            return;
        }
        pullUping = true;
        footerView.setStatus(PullListViewFooter.STATUS_LOADING);
        pullListener.onPullUp();
    }

    private void stopPull() {
        // pullDowning is cleared before resetHeaderHeight, so the header collapses to 0.
        pullUping = false;
        if (pullDowning) {
            pullDowning = false;
            headerView.setStatus(PullListViewHeader.STATUS_NORMAL);
        }
        resetHeaderHeight();
    }

    private void resetHeaderHeight() {
        int height = headerView.getVisibleHeight();
        // During a refresh, a header taller than the threshold shrinks to it and a shorter one
        // stays; otherwise it collapses. A 200 px header with a 120 px threshold animates by -80
        // during a refresh and by -200 after one.
        int finalHeight = pullDowning && height > getThreshold() ? getThreshold() : (pullDowning ? height : 0);
        // The snap restarts from the current height instead of finishing an older animation.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // Only y is animated; computeScroll copies it into the header height.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's current y and asks for another frame until the scroll
        // finishes.
        if (scroller.computeScrollOffset()) {
            headerView.setVisibleHeight(scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // An event can arrive with no recorded position; taking the current one avoids a jump on
        // the first move.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header grows only at the top row, when it is already open or the finger
                // moves down, and not during load-more; a 36 px move adds 20 px.
                if (pullDownEnable && !pullUping && getFirstVisiblePosition() == 0
                        && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
                    headerView.setVisibleHeight((int) (deltaY / OFFSET_RADIO) + headerView.getVisibleHeight());
                    // During a refresh the status stays REFRESHING; otherwise crossing the
                    // threshold switches between ready and normal.
                    if (!pullDowning) {
                        headerView.setStatus(headerView.getVisibleHeight() >= getThreshold()
                                ? PullListViewHeader.STATUS_READY : PullListViewHeader.STATUS_NORMAL);
                    }
                    setSelection(0);
                    // Consumes the move so the list does not scroll while the header grows.
                    return true;
                }
                break;
            // Every other action, including up and cancel, ends the drag.
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0 && pullDownEnable) {
                    // Releasing with the header at or past the threshold starts a refresh.
                    if (!pullDowning && !pullUping && headerView.getVisibleHeight() >= getThreshold()) {
                        pullDowning = true;
                        headerView.setStatus(PullListViewHeader.STATUS_REFRESHING);
                        if (pullListener != null) {
                            pullListener.onPullDown();
                        }
                    }
                    // Snaps the header to the threshold during a refresh, or closes it otherwise.
                    resetHeaderHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        userScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more when scrolling stops with the last position visible and the adapter has rows
        // beyond the header and footer, unless the footer shows OVER or FAILURE. The adapter count
        // includes the header and footer views.
        if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null
                && getLastVisiblePosition() >= getAdapter().getCount() - 1
                && getAdapter().getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && footerView.getStatus() != PullListViewFooter.STATUS_OVER
                && footerView.getStatus() != PullListViewFooter.STATUS_FAILURE) {
            startPullUp();
        }
        // The outside listener still receives every state change.
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
