package com.brisano.en.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * Pull-down-to-refresh and pull-up-to-load-more container for one scrolling child (a
 * RecyclerView or ListView). The header view slides in above the child and the footer view
 * below it; the listeners hear the pull distance, whether letting go now would refresh or load
 * (enable), and the refresh or load itself. setRefreshing(false) and setLoadMore(false) slide
 * the header or footer back out.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    /** Pull-down callbacks. */
    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    /** Pull-up callbacks. */
    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    /** Told once when a pull-down starts. */
    public interface OnPullDownListenter {
        void onPullDown();
    }

    private static final float DRAG_RATE = 0.5f;
    private static final long ANIM_DURATION = 250;

    private final FrameLayout mHeadViewContainer;
    private final FrameLayout mFooterViewContainer;
    private final int mTouchSlop;
    private View mTarget;
    private int mHeaderViewHeight;
    private int mFooterViewHeight;

    private OnPullRefreshListener mOnPullRefreshListener;
    private OnPushLoadMoreListener mOnPushLoadMoreListener;
    private OnPullDownListenter mOnPullDownListenter;

    private boolean mRefreshing;
    private boolean mLoadMore;
    private boolean mIsBeingDragged;
    private boolean mPullingDown;
    private float mInitialDownY;
    private float mInitialMotionY;
    private int mActivePointerId = -1;
    /** Header offset: how far the child is moved down (>= 0). */
    private int mPullDistance;
    /** Footer offset: how far the child is moved up (>= 0). */
    private int mPushDistance;
    private boolean mPullEnable;
    private boolean mPushEnable;
    private ValueAnimator mPullAnimator;
    private ValueAnimator mPushAnimator;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderViewHeight = dp(50);
        mFooterViewHeight = dp(50);
        mHeadViewContainer = new FrameLayout(context);
        mFooterViewContainer = new FrameLayout(context);
        addView(mHeadViewContainer);
        addView(mFooterViewContainer);
        setChildrenDrawingOrderEnabled(false);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    // ----- setters used by the screens -----

    public void setHeaderView(View child) {
        mHeadViewContainer.removeAllViews();
        if (child != null) {
            mHeadViewContainer.addView(child, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void setFooterView(View child) {
        mFooterViewContainer.removeAllViews();
        if (child != null) {
            mFooterViewContainer.addView(child, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /** Height in px the header must be pulled to for a refresh, and where it rests meanwhile. */
    public void setmHeaderViewHeight(int headerViewHeight) {
        mHeaderViewHeight = headerViewHeight;
        requestLayout();
    }

    public void setmFooterViewHeight(int footerViewHeight) {
        mFooterViewHeight = footerViewHeight;
        requestLayout();
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mOnPullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        mOnPushLoadMoreListener = listener;
    }

    public void setmOnPullDownListenter(OnPullDownListenter listener) {
        mOnPullDownListenter = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadMore() {
        return mLoadMore;
    }

    /**
     * true shows the header at rest height (without calling onRefresh); false slides it back.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!mRefreshing) {
                mRefreshing = true;
                animatePull(mHeaderViewHeight, null);
            }
        } else {
            mRefreshing = false;
            animatePull(0, null);
        }
    }

    /** false ends a load-more and slides the footer back; true shows the footer. */
    public void setLoadMore(boolean loadMore) {
        if (loadMore) {
            if (!mLoadMore) {
                mLoadMore = true;
                animatePush(mFooterViewHeight, null);
            }
        } else {
            mLoadMore = false;
            animatePush(0, null);
        }
    }

    // ----- layout -----

    private View getTarget() {
        if (mTarget == null || mTarget.getParent() != this) {
            mTarget = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeadViewContainer && child != mFooterViewContainer) {
                    mTarget = child;
                    break;
                }
            }
        }
        return mTarget;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        View target = getTarget();
        if (target != null) {
            target.measure(
                    MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        mHeadViewContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mHeaderViewHeight, MeasureSpec.EXACTLY));
        mFooterViewContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mFooterViewHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        View target = getTarget();
        int offset = mPullDistance - mPushDistance;
        if (target != null) {
            int left = getPaddingLeft();
            int top = getPaddingTop() + offset;
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        int headerBottom = mPullDistance;
        mHeadViewContainer.layout(0, headerBottom - mHeaderViewHeight, width, headerBottom);
        int footerTop = height - mPushDistance;
        mFooterViewContainer.layout(0, footerTop, width, footerTop + mFooterViewHeight);
    }

    // ----- touch -----

    private boolean canChildScrollUp() {
        View target = getTarget();
        return target != null && target.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        View target = getTarget();
        return target != null && target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getTarget() == null || mRefreshing || mLoadMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mIsBeingDragged = false;
                mInitialDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return false;
                }
                float dy = ev.getY(index) - mInitialDownY;
                if (dy > mTouchSlop && !canChildScrollUp() && mOnPullRefreshListener != null) {
                    startDrag(true, mInitialDownY + mTouchSlop);
                } else if (dy < -mTouchSlop && !canChildScrollDown() && mOnPushLoadMoreListener != null) {
                    startDrag(false, mInitialDownY - mTouchSlop);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                mActivePointerId = -1;
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    private void startDrag(boolean pullingDown, float initialMotionY) {
        mIsBeingDragged = true;
        mPullingDown = pullingDown;
        mInitialMotionY = initialMotionY;
        cancelAnimator(pullingDown);
        if (pullingDown && mOnPullDownListenter != null) {
            mOnPullDownListenter.onPullDown();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getTarget() == null || mRefreshing || mLoadMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mInitialDownY = ev.getY();
                mIsBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return false;
                }
                float y = ev.getY(index);
                if (!mIsBeingDragged) {
                    float dy = y - mInitialDownY;
                    if (dy > mTouchSlop && !canChildScrollUp() && mOnPullRefreshListener != null) {
                        startDrag(true, mInitialDownY + mTouchSlop);
                    } else if (dy < -mTouchSlop && !canChildScrollDown() && mOnPushLoadMoreListener != null) {
                        startDrag(false, mInitialDownY - mTouchSlop);
                    }
                }
                if (mIsBeingDragged) {
                    float overscroll = (y - mInitialMotionY) * DRAG_RATE;
                    if (mPullingDown) {
                        setPullDistance((int) Math.max(0, overscroll));
                    } else {
                        setPushDistance((int) Math.max(0, -overscroll));
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mPullingDown) {
                        finishPull();
                    } else {
                        finishPush();
                    }
                }
                mActivePointerId = -1;
                return false;
            default:
                return true;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // Keep watching the child's touches (a child that can still scroll refuses a pull by
        // itself) but pass the request on to the parents.
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private void finishPull() {
        if (mPullDistance >= mHeaderViewHeight && mOnPullRefreshListener != null) {
            mRefreshing = true;
            animatePull(mHeaderViewHeight, new Runnable() {
                @Override
                public void run() {
                    if (mOnPullRefreshListener != null) {
                        mOnPullRefreshListener.onRefresh();
                    }
                }
            });
        } else {
            animatePull(0, null);
        }
    }

    private void finishPush() {
        if (mPushDistance >= mFooterViewHeight && mOnPushLoadMoreListener != null) {
            mLoadMore = true;
            animatePush(mFooterViewHeight, new Runnable() {
                @Override
                public void run() {
                    if (mOnPushLoadMoreListener != null) {
                        mOnPushLoadMoreListener.onLoadMore();
                    }
                }
            });
        } else {
            animatePush(0, null);
        }
    }

    private void setPullDistance(int distance) {
        mPullDistance = distance;
        requestLayout();
        if (mOnPullRefreshListener != null) {
            mOnPullRefreshListener.onPullDistance(distance);
            boolean enable = distance >= mHeaderViewHeight;
            if (enable != mPullEnable) {
                mPullEnable = enable;
                mOnPullRefreshListener.onPullEnable(enable);
            }
        }
    }

    private void setPushDistance(int distance) {
        mPushDistance = distance;
        requestLayout();
        if (mOnPushLoadMoreListener != null) {
            mOnPushLoadMoreListener.onPushDistance(distance);
            boolean enable = distance >= mFooterViewHeight;
            if (enable != mPushEnable) {
                mPushEnable = enable;
                mOnPushLoadMoreListener.onPushEnable(enable);
            }
        }
    }

    private void animatePull(int to, Runnable end) {
        animateDistance(mPullDistance, to, true, end);
    }

    private void animatePush(int to, Runnable end) {
        animateDistance(mPushDistance, to, false, end);
    }

    private void cancelAnimator(boolean pull) {
        ValueAnimator running = pull ? mPullAnimator : mPushAnimator;
        if (running != null) {
            running.cancel();
        }
    }

    private void animateDistance(int from, final int to, final boolean pull, final Runnable end) {
        cancelAnimator(pull);
        if (from == to) {
            if (pull) {
                setPullDistance(to);
            } else {
                setPushDistance(to);
            }
            if (end != null) {
                end.run();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(ANIM_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (pull) {
                    setPullDistance(value);
                } else {
                    setPushDistance(value);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mPullAnimator == animator) {
                    mPullAnimator = null;
                }
                if (mPushAnimator == animator) {
                    mPushAnimator = null;
                }
                if (!mCanceled) {
                    if (pull) {
                        setPullDistance(to);
                    } else {
                        setPushDistance(to);
                    }
                    if (end != null) {
                        end.run();
                    }
                }
            }
        });
        if (pull) {
            mPullAnimator = animator;
        } else {
            mPushAnimator = animator;
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimator(true);
        cancelAnimator(false);
    }
}
