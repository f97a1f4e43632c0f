/*
 * Shows a list of models as an endlessly looping, self-advancing image pager, with a bottom strip
 * of tip text and one dot per page. setData copies the models and tips and rebuilds the dots. It
 * then installs a fresh pager adapter, which reports LOOP_COUNT pages when there are two or more
 * models, jumps to a middle page that maps to model 0, and starts auto play. Every pager position
 * is reduced modulo the model count, both when a page is built and when the indicator follows a
 * page selection. Auto play is one runnable on the main-thread handler that reposts itself, and
 * touches, detaching and visibility changes stop or restart it.
 */
package com.brisano.en.widget.banners;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Banner of image pages that scrolls by itself in an endless loop. Each page is an ImageView
 * that the Adapter fills from its model; a tap reaches the Delegate. A strip at the bottom shows
 * the page's tip text and one dot per page. Without an exact height the banner is 40% as high
 * as it is wide.
 */
public class BGABanner extends FrameLayout {

    /** Fills a page view from its model. */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    /** Hears taps on a page. */
    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    /**
     * Virtual page count given to the ViewPager when there are two or more models; pager positions
     * run from 0 to 9999 and each maps to model position % count.
     */
    private static final int LOOP_COUNT = 10000;

    private final ViewPager mViewPager;
    private final LinearLayout mPointContainer;
    private final TextView mTipTv;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The banner keeps its own lists, so later changes to the caller's lists don't reach the pages
     * until setData is called again.
     */
    private final List<Object> mModels = new ArrayList<>();
    private final List<String> mTips = new ArrayList<>();
    private Adapter mAdapter;
    private Delegate mDelegate;
    /**
     * Delay in ms between automatic page advances, also used for the first advance after
     * startAutoPlay.
     */
    private int mAutoPlayInterval = 3000;
    private int mPageChangeDuration = 800;
    /**
     * Height over width; 0 or less turns off the derived height in onMeasure.
     */
    private float mAspectRatio = 0.4f;
    private boolean mAutoPlayAble = true;
    /**
     * Set only by startAutoPlay and cleared by stopAutoPlay; the task checks it before advancing
     * and reposting.
     */
    private boolean mPlaying;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            // Moves one pager position forward with animation and reposts itself, so it keeps
            // running until stopAutoPlay clears the flag and removes the pending post; with one
            // page or none it ends without reposting.
            if (mPlaying && getRealCount() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                mHandler.postDelayed(this, mAutoPlayInterval);
            }
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Replaces the pager's scroller right after the pager is created, so the stored default
        // duration applies to the first page change too.
        setPageChangeDuration(mPageChangeDuration);
        mViewPager.setPageTransformer(true, new DefaultPageTransformer());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the dots and tip text in step with every page change, whether it comes
                // from a swipe, auto play or setData.
                updateIndicator(position);
            }
        });

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        bottom.setPadding(pad, pad / 2, pad, pad / 2);
        mTipTv = new TextView(context);
        mTipTv.setTextColor(Color.WHITE);
        mTipTv.setSingleLine(true);
        mTipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Width 0 with weight 1 lets the tip text take all the room the dots leave, and
        // single-line keeps the strip one line high.
        bottom.addView(mTipTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mPointContainer = new LinearLayout(context);
        mPointContainer.setOrientation(LinearLayout.HORIZONTAL);
        bottom.addView(mPointContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added after the pager, so the strip draws on top of the pages along the bottom edge.
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a non-exact height and a positive ratio, the height is forced to width times the
        // ratio; for example a 1080 px width and 0.4 give an exact 432 px height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * mAspectRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Height over width used when the layout gives no exact height. */
    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        if (!autoPlayAble) {
            stopAutoPlay();
        }
    }

    public void setAutoPlayInterval(int autoPlayInterval) {
        mAutoPlayInterval = autoPlayInterval;
    }

    /** Duration in ms of one page change; uses BGABannerScroller. */
    public void setPageChangeDuration(int duration) {
        mPageChangeDuration = duration;
        try {
            // Sets ViewPager's private scroller field by reflection; if the field can't be found
            // or set, the exception is swallowed and the duration is only stored.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(mViewPager, new BGABannerScroller(getContext(), duration));
        } catch (Exception ignored) {
            // the pager keeps its own scroller and speed
        }
    }

    public void setPageTransformer(BGAPageTransformer transformer) {
        mViewPager.setPageTransformer(true, transformer);
    }

    /**
     * Shows one page per model; tips (may be null) are shown under the pages. Auto play starts
     * when there is more than one page.
     */
    public void setData(List<?> models, List<String> tips) {
        // Stops auto play first so no pending advance runs against the old pages.
        stopAutoPlay();
        mModels.clear();
        if (models != null) {
            mModels.addAll(models);
        }
        mTips.clear();
        if (tips != null) {
            mTips.addAll(tips);
        }
        initIndicator();
        // A new adapter instance on each call makes the pager build every page again from the new
        // models.
        mViewPager.setAdapter(new BannerPagerAdapter());
        int count = getRealCount();
        if (count > 1) {
            // start in the middle of the loop so the user can swipe both ways
            int middle = LOOP_COUNT / 2;
            // Rounds down to a multiple of count so the first page shown is model 0; with 3
            // models, 5000 % 3 is 2, so the pager starts at 4998, which maps to 0.
            mViewPager.setCurrentItem(middle - middle % count, false);
        }
        // Called directly because with one model or none the pager position is never changed, so
        // no page-selected callback would set the tip text.
        updateIndicator(mViewPager.getCurrentItem());
        startAutoPlay();
    }

    public void setData(List<?> models) {
        setData(models, null);
    }

    public int getItemCount() {
        return mModels.size();
    }

    /** Position of the page shown, counted among the models. */
    public int getCurrentItem() {
        int count = getRealCount();
        // Maps the virtual pager position back to a model index; for example pager position 4999
        // with 3 models gives 1. With no models it returns 0.
        return count == 0 ? 0 : mViewPager.getCurrentItem() % count;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    private int getRealCount() {
        return mModels.size();
    }

    public void startAutoPlay() {
        // Clearing first means repeated calls, such as one per touch release, never queue a second
        // task.
        stopAutoPlay();
        if (mAutoPlayAble && getRealCount() > 1) {
            mPlaying = true;
            mHandler.postDelayed(mAutoPlayTask, mAutoPlayInterval);
        }
    }

    public void stopAutoPlay() {
        mPlaying = false;
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // hold the auto play while a finger is on the banner
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoPlay();
                break;
            default:
                break;
        }
        // The event still goes on to the pager after the play state changes, so swipes and page
        // clicks work as usual.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Restarts only when there are models; startAutoPlay also needs at least two pages and
        // mAutoPlayAble.
        if (visibility == VISIBLE) {
            if (mModels != null && !mModels.isEmpty()) {
                startAutoPlay();
            }
        } else {
            stopAutoPlay();
        }
    }

    private void initIndicator() {
        mPointContainer.removeAllViews();
        int count = getRealCount();
        // With one page or none no dots are added, so updateIndicator has no children to colour
        // and sets only the tip text.
        if (count <= 1) {
            return;
        }
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Splits the gap between dots as 3 dp on each side of every dot.
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            mPointContainer.addView(point, lp);
        }
    }

    private void updateIndicator(int pagerPosition) {
        int count = getRealCount();
        int position = count == 0 ? 0 : pagerPosition % count;
        for (int i = 0; i < mPointContainer.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The dot at the model index is opaque white and the others are half-transparent white
            // (alpha 0x80 in ARGB).
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            mPointContainer.getChildAt(i).setBackground(dot);
        }
        // There may be fewer tips than models; a page without a tip shows empty text.
        mTipTv.setText(position < mTips.size() ? mTips.get(position) : null);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count = getRealCount();
            // One page or none is shown without looping, so there is nothing to swipe to.
            return count > 1 ? LOOP_COUNT : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager only calls this when getCount is above 0, so the model count is at least 1
            // here.
            final int realPosition = position % getRealCount();
            final ImageView itemView = new ImageView(getContext());
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Model and real position are captured for each page, so a click reports the data that
            // page was built from.
            final Object model = mModels.get(realPosition);
            itemView.setOnClickListener(new BGAOnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (mDelegate != null) {
                        mDelegate.onBannerItemClick(BGABanner.this, itemView, model, realPosition);
                    }
                }
            });
            container.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (mAdapter != null) {
                // Filled after the view is added to the pager, and with the real position rather
                // than the virtual one.
                mAdapter.fillBannerItem(BGABanner.this, itemView, model, realPosition);
            }
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The returned ImageView is itself the page key, which matches the identity test in
            // isViewFromObject.
            container.removeView((View) object);
        }
    }
}
