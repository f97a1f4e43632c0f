/*
 * Imitates the library's pull-to-refresh frame in simpler form: resistance, the refresh ratio and
 * the scroll durations are the fixed constants below and cannot be changed, where the library lets
 * them be set from XML attributes or setters.
 */
package com.chanven.lib.cptr;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.chanven.lib.cptr.indicator.PtrIndicator;
import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pull-to-refresh library's PtrFrameLayout: a frame holding a header view above
 * one content view. Dragging down while the {@link PtrHandler} allows it pulls the header into
 * view; releasing past {@link #getOffsetToRefresh()} starts a refresh and holds the header open
 * until {@link #refreshComplete()}. Each stage is reported to the {@link PtrUIHandler}s. When the
 * content is a RecyclerView with a {@link RecyclerAdapterWithHF}, scrolling to its end can also
 * load the next page through an {@link OnLoadMoreListener}, with an optional footer.
 */
public class PtrFrameLayout extends ViewGroup {

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private static final float RESISTANCE = 1.7f;
    private static final float RATIO_OF_HEADER_TO_REFRESH = 1.2f;
    private static final int DURATION_TO_HEADER = 200;
    private static final int DURATION_TO_CLOSE = 300;

    private final PtrIndicator mIndicator = new PtrIndicator();
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<PtrUIHandler>();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            mScroller.computeScrollOffset();
            updatePos(mScroller.getCurrY());
            if (!mScroller.isFinished()) {
                ViewCompat.postOnAnimation(PtrFrameLayout.this, this);
            } else {
                tryToReset();
            }
        }
    };

    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;
    private byte mStatus = PTR_STATUS_INIT;
    private int mHeaderHeight;
    private int mPos;
    private float mPosExact;

    private boolean mUnderTouch;
    private boolean mBeingDragged;
    private boolean mHasSentCancel;
    private float mDownX;
    private float mDownY;
    private float mLastY;

    private ILoadMoreViewFactory mLoadMoreViewFactory;
    private ILoadMoreViewFactory.ILoadMoreView mLoadMoreView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private RecyclerView mLoadMoreRecycler;
    private boolean mLoadMoreEnable;
    private boolean mLoadingMore;
    private boolean mHasMore = true;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes reach only ViewGroup; unlike the library, none of its own XML attributes
     * (such as naming the header or content view) are read, so the header must be given through
     * setHeaderView and the content is whichever other child comes first.
     */
    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---------------------------------------------------------------- header, content, handlers

    /**
     * Replaces the header view; it is laid out above the content and pulled into view.
     */
    public void setHeaderView(View header) {
        if (mHeaderView != null && header != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        if (header == null) {
            return;
        }
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mHeaderView = header;
        if (header.getParent() != this) {
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            addView(header, 0);
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getContentView() {
        if (mContent == null || mContent.getParent() != this) {
            mContent = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderView) {
                    mContent = child;
                    break;
                }
            }
        }
        return mContent;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !mUIHandlers.contains(handler)) {
            mUIHandlers.add(handler);
        }
    }

    public void removePtrUIHandler(PtrUIHandler handler) {
        mUIHandlers.remove(handler);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    /**
     * How far the header must be pulled, in pixels, for a release to start a refresh.
     */
    public int getOffsetToRefresh() {
        return (int) (mHeaderHeight * RATIO_OF_HEADER_TO_REFRESH);
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    /**
     * Opens the header and starts a refresh as if the user had pulled, when the frame is idle.
     */
    public void autoRefresh() {
        if (mStatus != PTR_STATUS_INIT) {
            return;
        }
        mStatus = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mUIHandlers)) {
            handler.onUIRefreshPrepare(this);
        }
        startRefresh();
        scrollToPos(mHeaderHeight, DURATION_TO_HEADER);
    }

    /**
     * Ends the running refresh and closes the header. Does nothing if no refresh is running.
     */
    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        // Unlike the library, which can hold the loading state for a minimum time before
        // completing, this stub moves to the complete state and starts closing at once.
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mUIHandlers)) {
            handler.onUIRefreshComplete(this);
        }
        if (!mUnderTouch) {
            scrollToPos(0, DURATION_TO_CLOSE);
        }
    }

    private void startRefresh() {
        mStatus = PTR_STATUS_LOADING;
        for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mUIHandlers)) {
            handler.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    // ---------------------------------------------------------------- position

    private void scrollToPos(int target, int duration) {
        mScroller.forceFinished(true);
        removeCallbacks(mScrollRunnable);
        if (target == mPos) {
            tryToReset();
            return;
        }
        mScroller.startScroll(0, mPos, 0, target - mPos, duration);
        ViewCompat.postOnAnimation(this, mScrollRunnable);
    }

    private void movePos(float delta) {
        mPosExact = Math.max(0f, mPosExact + delta);
        updatePos(Math.round(mPosExact));
    }

    private void updatePos(int to) {
        to = Math.max(0, to);
        if (to == mPos) {
            return;
        }
        int last = mPos;
        mPos = to;
        if (!mBeingDragged) {
            mPosExact = to;
        }
        mIndicator.setCurrentPos(to);
        if (last == 0 && mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mUIHandlers)) {
                handler.onUIRefreshPrepare(this);
            }
        }
        int change = to - last;
        if (mHeaderView != null) {
            mHeaderView.offsetTopAndBottom(change);
        }
        View content = getContentView();
        if (content != null) {
            content.offsetTopAndBottom(change);
        }
        invalidate();
        for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mUIHandlers)) {
            handler.onUIPositionChange(this, mUnderTouch, mStatus, mIndicator);
        }
        if (to == 0) {
            tryToReset();
        }
    }

    private void tryToReset() {
        if (mPos == 0 && (mStatus == PTR_STATUS_COMPLETE || mStatus == PTR_STATUS_PREPARE)) {
            mStatus = PTR_STATUS_INIT;
            for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mUIHandlers)) {
                handler.onUIReset(this);
            }
        }
    }

    private void onRelease() {
        if (mStatus == PTR_STATUS_PREPARE) {
            if (mHeaderHeight > 0 && mPos >= getOffsetToRefresh()) {
                startRefresh();
                scrollToPos(mHeaderHeight, DURATION_TO_HEADER);
            } else {
                scrollToPos(0, DURATION_TO_CLOSE);
            }
        } else if (mStatus == PTR_STATUS_LOADING) {
            scrollToPos(Math.min(mPos, mHeaderHeight), DURATION_TO_HEADER);
        } else {
            scrollToPos(0, DURATION_TO_CLOSE);
        }
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View content = getContentView();
        if (!isEnabled() || content == null || mHeaderView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = mLastY = e.getY();
                mUnderTouch = true;
                mBeingDragged = false;
                mHasSentCancel = false;
                mPosExact = mPos;
                mScroller.forceFinished(true);
                removeCallbacks(mScrollRunnable);
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = e.getY();
                float dy = y - mLastY;
                mLastY = y;
                if (!mBeingDragged) {
                    float totalY = y - mDownY;
                    float totalX = e.getX() - mDownX;
                    if (Math.abs(totalY) < mTouchSlop || Math.abs(totalY) < Math.abs(totalX)) {
                        return super.dispatchTouchEvent(e);
                    }
                }
                boolean moveDown = dy > 0;
                boolean canMoveUp = mPos > 0;
                boolean canPull = mPtrHandler != null && mPtrHandler.checkCanDoRefresh(this, content, mHeaderView);
                if ((moveDown && (canMoveUp || canPull)) || (!moveDown && canMoveUp)) {
                    mBeingDragged = true;
                    movePos(dy / RESISTANCE);
                    if (!mHasSentCancel && mPos > 0) {
                        sendCancelEvent(e);
                    }
                    return true;
                }
                return super.dispatchTouchEvent(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mUnderTouch = false;
                mBeingDragged = false;
                if (mPos > 0) {
                    onRelease();
                    if (mHasSentCancel) {
                        return true;
                    }
                    sendCancelEvent(e);
                    return true;
                }
                tryToReset();
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    /**
     * Tells the children their gesture was taken over by the pull.
     */
    private void sendCancelEvent(MotionEvent source) {
        mHasSentCancel = true;
        MotionEvent cancel = MotionEvent.obtain(source);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    // ---------------------------------------------------------------- load more

    /**
     * Sets the footer shown under the list while the next page loads.
     */
    public void setFooterView(ILoadMoreViewFactory factory) {
        mLoadMoreViewFactory = factory;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * Turns loading the next page at the end of the list on or off. The footer is added once the
     * content RecyclerView has a RecyclerAdapterWithHF.
     */
    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        // The footer is only made when setFooterView was given a factory; the library falls back
        // to its own default footer when none is set.
        if (enable) {
            attachLoadMore();
        }
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    /**
     * Ends the running page load; hasMore false shows the no-more state and stops further loads.
     */
    public void loadMoreComplete(boolean hasMore) {
        mLoadingMore = false;
        mHasMore = hasMore;
        if (mLoadMoreView != null) {
            if (hasMore) {
                mLoadMoreView.showNormal();
            } else {
                mLoadMoreView.showNomore();
            }
        }
    }

    private void attachLoadMore() {
        // Only a RecyclerView is looked for inside the content here, while the library also
        // supports loading more for ListView and GridView content.
        final RecyclerView recyclerView = findRecyclerView(getContentView());
        if (recyclerView == null) {
            return;
        }
        if (mLoadMoreRecycler != recyclerView) {
            mLoadMoreRecycler = recyclerView;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView rv, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        checkLoadMore(rv);
                    }
                }

                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    if (dy > 0) {
                        checkLoadMore(rv);
                    }
                }
            });
        }
        if (mLoadMoreView == null && mLoadMoreViewFactory != null
                && recyclerView.getAdapter() instanceof RecyclerAdapterWithHF) {
            final RecyclerAdapterWithHF adapter = (RecyclerAdapterWithHF) recyclerView.getAdapter();
            mLoadMoreView = mLoadMoreViewFactory.madeLoadMoreView();
            if (mLoadMoreView == null) {
                return;
            }
            mLoadMoreView.init(new ILoadMoreViewFactory.FootViewAdder() {
                @Override
                public View addFootView(View view) {
                    adapter.addFooter(view);
                    return view;
                }

                @Override
                public View addFootView(int layoutId) {
                    View view = LayoutInflater.from(getContext()).inflate(layoutId, recyclerView, false);
                    return addFootView(view);
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoadMoreEnable && !mLoadingMore) {
                        startLoadMore();
                    }
                }
            });
            mLoadMoreView.showNormal();
        }
    }

    private void checkLoadMore(RecyclerView rv) {
        if (mLoadMoreEnable && mHasMore && !mLoadingMore && !isRefreshing()
                && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0
                && !rv.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        mLoadingMore = true;
        if (mLoadMoreView != null) {
            mLoadMoreView.showLoading();
        }
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.loadMore();
        }
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null && mHeaderView.getVisibility() != GONE) {
            measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            mHeaderHeight = mHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        View content = getContentView();
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int widthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int heightSpec = getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom() + lp.topMargin, lp.height);
            content.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if (mHeaderView != null && mHeaderView.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin + mPos - mHeaderHeight;
            mHeaderView.layout(left, top, left + mHeaderView.getMeasuredWidth(), top + mHeaderView.getMeasuredHeight());
        }
        View content = getContentView();
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin + mPos;
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mScroller.forceFinished(true);
        removeCallbacks(mScrollRunnable);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Layout parameters for the header and content: plain margins.
     */
    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
