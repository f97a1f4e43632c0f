/*
 * Pull-to-refresh ScrollView: every added child is wrapped in a vertical LinearLayout topped by a
 * header whose visible height follows the finger while the content sits at the top. Releasing past
 * the header's measured height enters the refreshing state and calls
 * OnPullToReFreshListener.onReFresh; callers end it with stopRefresh. A Scroller animates the
 * header height, and computeScroll applies it frame by frame. The last successful refresh time is
 * kept in preferences under timeTag and shown in the header.
 */
package com.brisano.en.widget.pull;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.utils.PreferencesUtils;

import java.text.SimpleDateFormat;

public class PullToRefreshScrollView extends ScrollView
{

	private final String TAG = "PullToRefreshScrollView";

	/**
	 * Absolute movement on each axis summed since ACTION_DOWN; onInterceptTouchEvent uses it to
	 * judge whether a gesture is vertical.
	 */
	private float xDistance;
	private float yDistance;
	private float xLast;
	private float yLast;

	private float yTotal;

	/**
	 * {@link #SCROLL_DURATION} is used for auto scroll
	 */
	private static final int SCROLL_DURATION = 400;

	// used for adjusting pull-down view height while finger's moving
	private static final float OFFSET_RADIO = 1.8f;

	// minimum time in ms the header stays in the refreshing state before it is reset
	private static final int LAST_REFRESH_TIME = 1000;

	/**
	 * Animates the header's visible height, not the scroll position: computeScroll treats its
	 * current Y as a height.
	 */
	private Scroller mScroller;

	private PullListViewHeader mHeaderView;

	private TextView mHeaderTimeView;

	private boolean mEnablePullRefresh;

	private boolean mPullRefreshing;

	/**
	 * Read once, on the first global layout; it is zero before then. It is the release-to-refresh
	 * threshold and the height held while refreshing.
	 */
	private int mHeaderViewHeight;

	private RelativeLayout mHeaderViewContent;

	private OnPullToReFreshListener onPullToReFreshListener;

	private OnScrollListener onScrollListener;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * -1 means there is no previous Y. Raw screen coordinates are used, so they don't shift when
	 * the header resizes the content under the finger.
	 */
	private float mLastY = -1; // save event y

	private LinearLayout mContent; // Inner linearlaout

	/**
	 * When onReFresh was last fired; stopRefresh measures elapsed time from it.
	 */
	private long refreshTime = 0;

	private Context context = null;

	/**
	 * Preference key for this view's last refresh time; empty until setTimeTag is called.
	 */
	private String timeTag = "";

	public PullToRefreshScrollView(Context context)
	{
		super(context);
		initViewWithContext(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViewWithContext(context);
	}

	/**
	 * 更改刷新时间
	 */
	private void changeRefreshTime()
	{
		setRefreshTime();
		String lastTime = getLastRefreshTime();
		mHeaderTimeView.setText(lastTime);
	}

	/**
	 * 获取刷新时间
	 */
	private String getLastRefreshTime()
	{
		// With no stored value, the default of the current time makes the header show "now".
		long ms = PreferencesUtils.getPreference("PullToRefresh", timeTag, System.currentTimeMillis());
		String lastTime = dateFormat.format(ms);
		if (TextUtils.isEmpty(lastTime))
		{
			lastTime = dateFormat.format(System.currentTimeMillis());
		}
		return lastTime;
	}

	private void initViewWithContext(Context context)
	{
		this.context = context;
		mScroller = new Scroller(context, new DecelerateInterpolator());

		mHeaderView = new PullListViewHeader(context);
		mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(R.id.pull_listview_header_content);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.pull_listview_header_time);
		// The header's height is only known after layout, so it is read there and the listener
		// then unregisters.
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{

			@Override
			public void onGlobalLayout()
			{
				mHeaderViewHeight = mHeaderViewContent.getHeight();
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		// Becomes the ScrollView's single direct child, holding the header first and then every
		// view passed to addView.
		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams headLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mContent.addView(mHeaderView, headLayoutParams);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mContent.setLayoutParams(layoutParams);
		setEnablePullRefresh(true);

		// Records the current time as the last refresh time under the current tag, then displays
		// it.
		changeRefreshTime();
	}

	private void resetHeaderHeight()
	{
		// The target is 0 unless refreshing with the header pulled past full height. For example,
		// refreshing with 300 visible and a 120 header animates by -180 to 120 over 400 ms.
		int height = mHeaderView.getVisibleHeight();
		int finalHeight = 0;
		if (mPullRefreshing && height > mHeaderViewHeight)
		{
			finalHeight = mHeaderViewHeight;
		}
		// A running animation is aborted first, so it can't keep overwriting the new target.
		if (!mScroller.isFinished())
		{
			mScroller.abortAnimation();
		}
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void setRefreshTime()
	{
		long time = System.currentTimeMillis();
		PreferencesUtils.setPreferences("PullToRefresh", timeTag, time);
	}

	private void updateHeaderHeight(float delta)
	{
		// The delta is added to the current height, so a negative delta shrinks the header.
		mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
		// Status 0 means pull, 1 means release and 2 means refreshing. The status changes only
		// while pull refresh is enabled and no refresh is in progress.
		if (mEnablePullRefresh && !mPullRefreshing)
		{
			// 未处于刷新状态，更新箭头
			if (mHeaderView.getVisibleHeight() >= mHeaderViewHeight)
			{
				// release to refresh
				mHeaderView.setStatus(1);
			}
			else
			{
				// pull to refresh
				mHeaderView.setStatus(0);
			}
		}
	}

	@Override
	public void addView(View child, android.view.ViewGroup.LayoutParams params)
	{
		// ScrollView accepts one direct child, so mContent is detached and re-added after each
		// child is inserted. This lets addView be called repeatedly.
		mContent.addView(child, params);
		ViewGroup vg = (ViewGroup) mContent.getParent();
		if (vg != null)
		{
			vg.removeView(mContent);
		}
		super.addView(mContent);
	}

	@Override
	public void computeScroll()
	{
		// While the animation runs, its Y becomes the header height, and postInvalidate schedules
		// the next frame.
		if (mScroller.computeScrollOffset())
		{
			mHeaderView.setVisibleHeight(mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		switch (MotionEventCompat.getActionMasked(ev))
		{
			case MotionEvent.ACTION_DOWN:
				xDistance = yDistance = 0f;
				xLast = ev.getX();
				yLast = ev.getY();

				break;
			case MotionEvent.ACTION_MOVE:
				final float curX = ev.getX();
				final float curY = ev.getY();

				xDistance += Math.abs(curX - xLast);
				yDistance += Math.abs(curY - yLast);
				xLast = curX;
				yLast = curY;

				// A mostly horizontal drag with at most 50 px of vertical travel is left to the
				// children. Once vertical travel exceeds 50 px and outweighs horizontal travel,
				// this view takes the gesture.
				if (xDistance > yDistance && yDistance <= 50)
				{
					return false;
				}
				else if (yDistance > xDistance && yDistance > 50)
					return true;
		}
		return super.onInterceptTouchEvent(ev);
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{

		// Seeds mLastY when ACTION_DOWN never arrived here, for example when the gesture was
		// intercepted mid-way.
		if (mLastY == -1)
		{
			mLastY = ev.getRawY();
		}

		switch (MotionEventCompat.getActionMasked(ev))
		{
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();

				// The header is driven only at the top, and only when it is already showing or the
				// finger moves down. A 90 px drag grows it by 50 px (90 / 1.8).
				if (getScrollY() == 0 && mHeaderView != null
						&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0))
				{
					if (mEnablePullRefresh)
					{

						updateHeaderHeight(deltaY / OFFSET_RADIO);
					}
					if (onScrollListener != null)
					{
						onScrollListener.onScroll(deltaY / OFFSET_RADIO);
					}
					// Rewriting the move as a cancel keeps ScrollView's own handling from also
					// scrolling the content.
					ev.setAction(MotionEvent.ACTION_CANCEL);
					ev.setLocation(-1f, -1f);
				}
				break;
			// Covers up, cancel and every other action, ending the pull gesture.
			default:
				yTotal = 0;
				mLastY = -1; // reset
				// A scroll offset under 5 px is treated as being at the top.
				if (getScrollY() < 5 && mHeaderView != null)
				{
					// refreshTime is set only when a listener exists, yet the refreshing state is
					// entered either way.
					if (mEnablePullRefresh && !mPullRefreshing && mHeaderView.getVisibleHeight() >= mHeaderViewHeight)
					{
						mPullRefreshing = true;
						// refreshing
						mHeaderView.setStatus(2);
						if (onPullToReFreshListener != null)
						{
							refreshTime = System.currentTimeMillis();
							onPullToReFreshListener.onReFresh();
						}
					}
					// Collapses the header, or holds it at full height while refreshing.
					resetHeaderHeight();
					if (onScrollListener != null)
					{
						onScrollListener.onCancelScroll();
						invalidate();
					}

				}
				break;
		}
		// An exception from ScrollView's handling is printed, and the event is reported as
		// unhandled.
		try
		{
			return super.onTouchEvent(ev);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * mPullRefreshing and the header are left unchanged, so a later stopRefresh does nothing
	 * unless a pull or onAutoPullDown started the refresh.
	 */
	public void refresh()
	{
		if (onPullToReFreshListener != null)
		{
			refreshTime = System.currentTimeMillis();
			onPullToReFreshListener.onReFresh();
		}
	}

	/**
	 * 设置是否可以下拉刷新
	 */
	public void setEnablePullRefresh(boolean enable)
	{
		// Only the header content's visibility changes; its visible height is untouched.
		mEnablePullRefresh = enable;
		if (!mEnablePullRefresh)
		{ // disable, hide the content
			mHeaderViewContent.setVisibility(View.GONE);
		}
		else
		{
			mHeaderViewContent.setVisibility(View.VISIBLE);
		}
	}

	public void setOnPullToReFreshListener(OnPullToReFreshListener l)
	{
		onPullToReFreshListener = l;
	}

	public void setOnScrollListener(OnScrollListener onScrollListener)
	{
		this.onScrollListener = onScrollListener;
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh(final boolean success)
	{
		// Keeps the refreshing header up for at least LAST_REFRESH_TIME. If stopped 300 ms after
		// the refresh started, the reset is posted 700 ms later; after 1500 ms it runs at once.
		// Success also stores and shows a new time.
		if (mPullRefreshing == true)
		{
			mPullRefreshing = false;
			long s = System.currentTimeMillis() - refreshTime;
			if (s >= LAST_REFRESH_TIME)
			{
				resetHeaderHeight();
				if (success)
				{
					changeRefreshTime();
				}
			}
			else
			{
				// new Handler() binds to the calling thread's Looper, so this path needs a thread
				// with a Looper, such as the UI thread.
				new Handler().postDelayed(new Runnable()
				{
					public void run()
					{
						resetHeaderHeight();
						if (success)
						{
							changeRefreshTime();
						}
					}
				}, LAST_REFRESH_TIME - s);

			}
		}
	}

	public void onAutoPullDown()
	{
		String lastTime = getLastRefreshTime();
		mHeaderTimeView.setText(lastTime);
		mPullRefreshing = true;
		// refreshing
		mHeaderView.setStatus(2);
		if (onPullToReFreshListener != null)
		{
			refreshTime = System.currentTimeMillis();
			onPullToReFreshListener.onReFresh();
		}
		// Expands the header from 0 to full height almost instantly. Before the first layout the
		// height is 0, so nothing visible opens.
		mScroller.startScroll(0, 0, 0, mHeaderViewHeight, 1);
		invalidate();
	}

	public interface OnPullToReFreshListener
	{
		public void onReFresh();
	}

	public OnPullToReFreshListener getOnPullToReFreshListener()
	{
		return onPullToReFreshListener;
	}

	public interface OnScrollListener
	{
		void onScroll(final float deltaY);

		void onCancelScroll();
	}

	public String getTimeTag()
	{
		return timeTag;
	}

	public void setTimeTag(String timeTag)
	{
		// An empty or null tag falls back to the class's TAG. The time stored under the resulting
		// key, or "now" if none is stored, is then shown.
		if (TextUtils.isEmpty(timeTag))
		{
			this.timeTag = TAG;
		}
		else
		{
			this.timeTag = timeTag;
		}
		String lastTime = getLastRefreshTime();
		mHeaderTimeView.setText(lastTime);
	}
}
