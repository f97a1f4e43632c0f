/*
 * Feeds a RecyclerView with video tiles in one of two modes. In topic mode each row is one
 * TopicVideoBean.ListBean. In list mode each row is one VideoListBean, and the row's getType()
 * picks one of six grid layouts built from that row's inner list. getItemViewType,
 * onCreateViewHolder and onBindViewHolder share the TYPE_ constants, so each layout is inflated
 * into its matching holder and then filled from mList or mTopicVideoList according to the isTopic
 * and isMoment flags. Binding sizes views from the screen width, loads covers with Glide, wires
 * taps to JumpUtils and CenterHelper, and leaves in each holder the ImageViews that onViewRecycled
 * later hands back to Glide to clear. The flags and lists change through plain setters that do not
 * notify the RecyclerView, so callers set them first and then notify the adapter.
 */
package com.brisano.en.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brisano.en.R;
import com.brisano.en.base.BaseRecyclerViewHolder;
import com.brisano.en.bean.TopicVideoBean;
import com.brisano.en.bean.VideoListBean;
import com.brisano.en.model.listener.SimpleListener;
import com.brisano.en.utils.CenterHelper;
import com.brisano.en.utils.DensityUtil;
import com.brisano.en.utils.ImageUtils;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.ScreenUtils;
import com.brisano.en.utils.TimeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds both data lists at the same time. isTopic alone decides which one drives the item count
 * and the view types. The TYPE_6 binding branch then reads one list or the other, plus mList again
 * for the moment extras whenever isMoment is set.
 */
public class TrendingRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * TYPE_0 to TYPE_5 are the values a VideoListBean row returns from getType() in list mode, and
     * each picks one grid layout and holder. The numbers must stay in step with the cases in
     * onBindViewHolder and the branches in onCreateViewHolder.
     */
    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    private static final int TYPE_4 = 4;
    private static final int TYPE_5 = 5;
    /**
     * Returned for every row in topic mode. It is also the layout onCreateViewHolder falls back to
     * for any view type outside 0 to 5.
     */
    private static final int TYPE_6 = 6;
    /**
     * Built once from the constructor's context and reused by onCreateViewHolder for every
     * inflate.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Used for Glide, resources and screen size. Every JumpUtils call except the comment list
     * casts it to Activity, so the adapter has to be created with an Activity context for those
     * taps to work.
     */
    private Context mContext;
    /**
     * One entry per row in topic mode. The empty list assigned here is replaced in the
     * constructor, so the adapter reads the caller's own list object.
     */
    private List<TopicVideoBean.ListBean> mTopicVideoList = new ArrayList<>();
    /**
     * One entry per row in list mode; each row's getList() holds the tiles drawn in that row.
     * Layouts 2, 3, 4 and 5 index the inner list with no size check, so they need at least three,
     * two, three and three entries. Layout 0 and list-mode layout 6 read index 0.
     */
    private List<VideoListBean> mList = new ArrayList<>();
    /**
     * Starts true. Until setTopic(false) is called, the adapter counts and binds topics even if
     * mList already holds rows.
     */
    private boolean isTopic = true;
    /**
     * Read only while binding TYPE_6 rows. When true it shows the author header, text block,
     * comment preview and the like, comment, share and report bar, and hides the cover's own
     * nickname and small head picture.
     */
    private boolean isMoment = false;
    /**
     * Colour resources used as Glide placeholder and error drawables. Each load draws its
     * placeholder and its error colour separately, so the two can differ within one tile.
     */
    private static final int[] color = {
            R.color.red, R.color.orange,
            R.color.yellow, R.color.green,
            R.color.cyan00ffff, R.color.blue, R.color.cyan
    };

    /**
     * One generator for the adapter's lifetime. Every Glide cover load below asks it twice: once
     * for the placeholder index and once for the error index.
     */
    private Random rand;
    /**
     * May stay null. The share and report taps check it at click time and do nothing while it is
     * unset.
     */
    private OnShareClickListener mShareClickListener;


    /**
     * Keeps references to both caller lists rather than copying them, so the adapter reads
     * whatever those lists hold on its next count or bind. The context supplies the inflater and
     * is kept for Glide, resources, screen size and navigation.
     */
    public TrendingRecyclerAdapter(Context mContext, List<VideoListBean> mList, List<TopicVideoBean.ListBean> mTopicVideoBeanList) {
        this.mList = mList;
        this.mTopicVideoList = mTopicVideoBeanList;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        rand = new Random();
    }

    /**
     * Can be set before or after rows are bound. The share and report handlers read the field when
     * tapped, not when bound.
     */
    public void setmShareClickListener(OnShareClickListener mShareClickListener) {
        this.mShareClickListener = mShareClickListener;
    }

    /**
     * Shortens a counter for display with a "#.00" pattern. Values of 10000 or more always divide
     * to at least 1.0, so the integer part is never empty.
     */
    private String getSimpleCount(int count) {
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        // Counts below 10000 are printed whole, including zero and negatives; 9999 gives 9999 and
        // -3 gives -3.
        if (count < 10000) {
            return count + "";
        } else if (count >= 10000 && count < 1000000) {
            // From 10000 up to 999999 the count is shown in units of 10000 with suffix W. For
            // example, 12345 becomes 1.2345 and formats to 1.23W. 999999 becomes 99.9999, which
            // DecimalFormat's default half-even rounding turns into 100.00W.
            return decimalFormat.format(count / 10000.0) + "W";
        } else {
            // From 1000000 up the count is shown in millions with suffix M. For example, 1500000
            // gives 1.50M and 1000000 gives 1.00M.
            return decimalFormat.format(count / 1000000.0) + "M";
        }
    }

    /**
     * Always writes something, an empty string for null or empty input, so a recycled view never
     * keeps the previous item's text. Every call site passes a nickname rather than a video title.
     */
    private void setTextTitle(TextView textView, String title) {
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
        } else
            textView.setText("");
    }

    /**
     * The count follows isTopic. After setTopic or either list setter, the RecyclerView sees a new
     * count only once it has been notified.
     */
    @Override
    public int getItemCount() {
        if (isTopic) {
            return mTopicVideoList.size();
        } else
            return mList.size();
    }

    /**
     * In topic mode every row is TYPE_6. Otherwise the row's getType() is returned unchanged.
     * onCreateViewHolder gives values 0 to 5 their own holders and any other value a
     * TrendingViewHolder6, and onBindViewHolder fills that holder only when the value equals
     * TYPE_6.
     */
    @Override
    public int getItemViewType(int position) {
        if (isTopic) {
            return TYPE_6;
        } else
            return mList.get(position).getType();
    }

    /**
     * Holder for one full-width tile: a frame sized during bind, the cover, the author picture, a
     * nickname view and the video mark. Each getter caches its view in a field and calls
     * findViewById again only when isNeedNew reports that the field needs a fresh lookup.
     */
    public static class TrendingViewHolder0 extends BaseRecyclerViewHolder<RecyclerView.ViewHolder> {
        private View mItemView;
        private FrameLayout mLlTrending;
        /**
         * mIvCenterW is filled by getmIvCenter and is what onViewRecycled passes to Glide to
         * clear. It stays null until getmIvCenter has run at least once.
         */
        private ImageView mIvCenter, mIvCenterW;
        private CircleImageView mIvHeadPic;
        private TextView mTvVideoTitle;
        private ImageView mIvVideoMark;

        public TrendingViewHolder0(View itemView) {
            super(itemView);
            mItemView = itemView;
        }

        /**
         * Frame around the cover. Bind sets its layout height to two thirds of the screen width.
         */
        public FrameLayout getmLlTrending() {
            if (isNeedNew(mLlTrending)) {
                mLlTrending = (FrameLayout) findViewById(R.id.ll_trending);
            }
            return mLlTrending;
        }

        /**
         * Cover for inner-list index 0. Bind loads the cover into it and attaches the tap that
         * opens the video detail screen.
         */
        public ImageView getmIvCenter() {
            if (isNeedNew(mIvCenter)) {
                mIvCenter = (ImageView) findViewById(R.id.iv_center);
            }
            // A WeakReference returns its referent while the object is strongly reachable, and
            // mIvCenter holds that reference, so mIvCenterW receives the same view. Recording it
            // here is how onViewRecycled finds the view later.
            mIvCenterW = new WeakReference<ImageView>(mIvCenter).get();
            return mIvCenterW;
        }

        /**
         * Bind writes the tile's nickname into this view through setTextTitle.
         */
        public TextView getmTvVideoTitle() {
            if (isNeedNew(mTvVideoTitle)) {
                mTvVideoTitle = (TextView) findViewById(R.id.tv_video_title);
            }
            return mTvVideoTitle;
        }

        /**
         * Receives the tile's head picture through LoadImgUtils.
         */
        public CircleImageView getmIvHeadPic() {
            if (isNeedNew(mIvHeadPic)) {
                mIvHeadPic = (CircleImageView) findViewById(R.id.iv_head_pic);
            }
            return mIvHeadPic;
        }

        /**
         * VISIBLE when the tile's getType() is 1, GONE for any other type.
         */
        public ImageView getmIvVideoMark() {
            if (isNeedNew(mIvVideoMark)) {
                mIvVideoMark = (ImageView) findViewById(R.id.iv_video_mark);
            }
            return mIvVideoMark;
        }
    }

    /**
     * Holder for a grid of up to four tiles split over a top and a bottom row. Each tile has its
     * own cover, head picture, nickname view and mark. Getter suffixes 1 to 4 line up with
     * inner-list indexes 0 to 3.
     */
    public static class TrendingViewHolder1 extends BaseRecyclerViewHolder<RecyclerView.ViewHolder> {
        private View mItemView;
        private LinearLayout mLlTrendingTop;
        private LinearLayout mLlTrendingBottom;
        private ImageView mIvTrending1, mIvTrending2, mIvTrending3, mIvTrending4;
        /**
         * Each W field is set by its matching cover getter and cleared through Glide in
         * onViewRecycled. Bind calls all four cover getters to set visibility, so all four are
         * filled after any TYPE_1 bind.
         */
        private ImageView mIvTrending1W, mIvTrending2W, mIvTrending3W, mIvTrending4W;
        private TextView mTvVideoTitle1, mTvVideoTitle2, mTvVideoTitle3, mTvVideoTitle4;
        private CircleImageView mIvHeadPic1, mIvHeadPic2, mIvHeadPic3, mIvHeadPic4;
        private ImageView mIvVideoMark1, mIvVideoMark2, mIvVideoMark3, mIvVideoMark4;

        public TrendingViewHolder1(View itemView) {
            super(itemView);
            mItemView = itemView;
        }

        /**
         * Top row. Bind sets its height to half the screen width, so together with the bottom row
         * the grid is as tall as the screen is wide.
         */
        public LinearLayout getmLlTrendingTop() {
            if (isNeedNew(mLlTrendingTop)) {
                mLlTrendingTop = (LinearLayout) findViewById(R.id.ll_trending_top);
            }
            return mLlTrendingTop;
        }

        /**
         * Bottom row, given the same half-width height as the top row.
         */
        public LinearLayout getmLlTrendingBottom() {
            if (isNeedNew(mLlTrendingBottom)) {
                mLlTrendingBottom = (LinearLayout) findViewById(R.id.ll_trending_bottom);
            }
            return mLlTrendingBottom;
        }

        /**
         * Cover for index 0. It is made GONE in bind when the inner list is empty.
         */
        public ImageView getmIvTrending1() {
            if (isNeedNew(mIvTrending1)) {
                mIvTrending1 = (ImageView) findViewById(R.id.iv_trending1);
            }
            mIvTrending1W = new WeakReference<ImageView>(mIvTrending1).get();
            return mIvTrending1W;
        }

        /**
         * Cover for index 1, GONE when the inner list has fewer than two entries.
         */
        public ImageView getmIvTrending2() {
            if (isNeedNew(mIvTrending2)) {
                mIvTrending2 = (ImageView) findViewById(R.id.iv_trending2);
            }
            mIvTrending2W = new WeakReference<ImageView>(mIvTrending2).get();
            return mIvTrending2W;
        }

        /**
         * Cover for index 2, GONE when the inner list has fewer than three entries.
         */
        public ImageView getmIvTrending3() {
            if (isNeedNew(mIvTrending3)) {
                mIvTrending3 = (ImageView) findViewById(R.id.iv_trending3);
            }
            mIvTrending3W = new WeakReference<ImageView>(mIvTrending3).get();
            return mIvTrending3W;
        }

        /**
         * Cover for index 3, GONE when the inner list has fewer than four entries.
         */
        public ImageView getmIvTrending4() {
            if (isNeedNew(mIvTrending4)) {
                mIvTrending4 = (ImageView) findViewById(R.id.iv_trending4);
            }
            mIvTrending4W = new WeakReference<ImageView>(mIvTrending4).get();
            return mIvTrending4W;
        }

        /**
         * These four views receive nicknames through setTextTitle, and only for indexes the inner
         * list actually has. Views for absent indexes are not written in that bind.
         */
        public TextView getmTvVideoTitle1() {
            if (isNeedNew(mTvVideoTitle1)) {
                mTvVideoTitle1 = (TextView) findViewById(R.id.tv_video_title1);
            }
            return mTvVideoTitle1;
        }

        public TextView getmTvVideoTitle2() {
            if (isNeedNew(mTvVideoTitle2)) {
                mTvVideoTitle2 = (TextView) findViewById(R.id.tv_video_title2);
            }
            return mTvVideoTitle2;
        }

        public TextView getmTvVideoTitle3() {
            if (isNeedNew(mTvVideoTitle3)) {
                mTvVideoTitle3 = (TextView) findViewById(R.id.tv_video_title3);
            }
            return mTvVideoTitle3;
        }

        public TextView getmTvVideoTitle4() {
            if (isNeedNew(mTvVideoTitle4)) {
                mTvVideoTitle4 = (TextView) findViewById(R.id.tv_video_title4);
            }
            return mTvVideoTitle4;
        }

        /**
         * Head pictures are loaded through LoadImgUtils only for tiles present in the inner list.
         */
        public CircleImageView getmIvHeadPic1() {
            if (isNeedNew(mIvHeadPic1)) {
                mIvHeadPic1 = (CircleImageView) findViewById(R.id.iv_head_pic1);
            }
            return mIvHeadPic1;
        }

        public CircleImageView getmIvHeadPic2() {
            if (isNeedNew(mIvHeadPic2)) {
                mIvHeadPic2 = (CircleImageView) findViewById(R.id.iv_head_pic2);
            }
            return mIvHeadPic2;
        }

        public CircleImageView getmIvHeadPic3() {
            if (isNeedNew(mIvHeadPic3)) {
                mIvHeadPic3 = (CircleImageView) findViewById(R.id.iv_head_pic3);
            }
            return mIvHeadPic3;
        }

        public CircleImageView getmIvHeadPic4() {
            if (isNeedNew(mIvHeadPic4)) {
                mIvHeadPic4 = (CircleImageView) findViewById(R.id.iv_head_pic4);
            }
            return mIvHeadPic4;
        }

        /**
         * Each mark follows its tile's getType(): VISIBLE for 1, GONE otherwise. Marks are set
         * only inside the size checks.
         */
        public ImageView getmIvVideoMark1() {
            if (isNeedNew(mIvVideoMark1)) {
                mIvVideoMark1 = (ImageView) findViewById(R.id.iv_video_mark1);
            }
            return mIvVideoMark1;
        }

        public ImageView getmIvVideoMark2() {
            if (isNeedNew(mIvVideoMark2)) {
                mIvVideoMark2 = (ImageView) findViewById(R.id.iv_video_mark2);
            }
            return mIvVideoMark2;
        }

        public ImageView getmIvVideoMark3() {
            if (isNeedNew(mIvVideoMark3)) {
                mIvVideoMark3 = (ImageView) findViewById(R.id.iv_video_mark3);
            }
            return mIvVideoMark3;
        }

        public ImageView getmIvVideoMark4() {
            if (isNeedNew(mIvVideoMark4)) {
                mIvVideoMark4 = (ImageView) findViewById(R.id.iv_video_mark4);
            }
            return mIvVideoMark4;
        }
    }

    /**
     * Holder for three tiles: a left column with two small covers, a centre divider and a large
     * right cover. Bind reads inner-list indexes 0 to 2 into suffixes 1 to 3 in that order; later
     * entries are not shown.
     */
    public static class TrendingViewHolder2 extends BaseRecyclerViewHolder<RecyclerView.ViewHolder> {
        private View mItemView;
        private LinearLayout mLlTrendingLeft;
        private View mTrendingLineCenter;
        private FrameLayout mLlTrendingRight;
        private ImageView mIvTrending1, mIvTrending2, mIvTrending3;
        /**
         * Filled by the three cover getters during bind and cleared through Glide when the holder
         * is recycled.
         */
        private ImageView mIvTrending1W, mIvTrending2W, mIvTrending3W;
        private TextView mTvVideoTitle1, mTvVideoTitle2, mTvVideoTitle3;
        private CircleImageView mIvHeadPic1, mIvHeadPic2, mIvHeadPic3;
        private ImageView mIvVideoMark1, mIvVideoMark2, mIvVideoMark3;

        public TrendingViewHolder2(View itemView) {
            super(itemView);
            mItemView = itemView;
        }

        /**
         * Left column. Bind gives it, the right frame and the divider the same height of two
         * thirds of the screen width, so the three line up.
         */
        public LinearLayout getmLlTrendingLeft() {
            if (isNeedNew(mLlTrendingLeft)) {
                mLlTrendingLeft = (LinearLayout) findViewById(R.id.ll_trending_left);
            }
            return mLlTrendingLeft;
        }

        /**
         * Divider between the columns, looked up as a plain View because only its layout height is
         * changed.
         */
        public View getmTrendingLineCenter() {
            if (isNeedNew(mTrendingLineCenter)) {
                mTrendingLineCenter = findViewById(R.id.trending_line_center);
            }
            return mTrendingLineCenter;
        }

        /**
         * Right frame holding the large cover for index 2.
         */
        public FrameLayout getmLlTrendingRight() {
            if (isNeedNew(mLlTrendingRight)) {
                mLlTrendingRight = (FrameLayout) findViewById(R.id.ll_trending_right);
            }
            return mLlTrendingRight;
        }

        /**
         * Small cover for index 0, requested at a third of the screen width square.
         */
        public ImageView getmIvTrending1() {
            if (isNeedNew(mIvTrending1)) {
                mIvTrending1 = (ImageView) findViewById(R.id.iv_trending1);
            }
            mIvTrending1W = new WeakReference<ImageView>(mIvTrending1).get();
            return mIvTrending1W;
        }

        /**
         * Small cover for index 1, the same size as the first.
         */
        public ImageView getmIvTrending2() {
            if (isNeedNew(mIvTrending2)) {
                mIvTrending2 = (ImageView) findViewById(R.id.iv_trending2);
            }
            mIvTrending2W = new WeakReference<ImageView>(mIvTrending2).get();
            return mIvTrending2W;
        }

        /**
         * Large cover for index 2, requested at two thirds of the screen width square to match the
         * column height.
         */
        public ImageView getmIvTrending3() {
            if (isNeedNew(mIvTrending3)) {
                mIvTrending3 = (ImageView) findViewById(R.id.iv_trending3);
            }
            mIvTrending3W = new WeakReference<ImageView>(mIvTrending3).get();
            return mIvTrending3W;
        }

        /**
         * Nickname views for indexes 0 to 2, written through setTextTitle.
         */
        public TextView getmTvVideoTitle1() {
            if (isNeedNew(mTvVideoTitle1)) {
                mTvVideoTitle1 = (TextView) findViewById(R.id.tv_video_title1);
            }
            return mTvVideoTitle1;
        }

        public TextView getmTvVideoTitle2() {
            if (isNeedNew(mTvVideoTitle2)) {
                mTvVideoTitle2 = (TextView) findViewById(R.id.tv_video_title2);
            }
            return mTvVideoTitle2;
        }

        public TextView getmTvVideoTitle3() {
            if (isNeedNew(mTvVideoTitle3)) {
                mTvVideoTitle3 = (TextView) findViewById(R.id.tv_video_title3);
            }
            return mTvVideoTitle3;
        }

        public CircleImageView getmIvHeadPic1() {
            if (isNeedNew(mIvHeadPic1)) {
                mIvHeadPic1 = (CircleImageView) findViewById(R.id.iv_head_pic1);
            }
            return mIvHeadPic1;
        }

        public CircleImageView getmIvHeadPic2() {
            if (isNeedNew(mIvHeadPic2)) {
                mIvHeadPic2 = (CircleImageView) findViewById(R.id.iv_head_pic2);
            }
            return mIvHeadPic2;
        }

        public CircleImageView getmIvHeadPic3() {
            if (isNeedNew(mIvHeadPic3)) {
                mIvHeadPic3 = (CircleImageView) findViewById(R.id.iv_head_pic3);
            }
            return mIvHeadPic3;
        }

        /**
         * Marks for indexes 0 to 2, VISIBLE only for getType() 1.
         */
        public ImageView getmIvVideoMark1() {
            if (isNeedNew(mIvVideoMark1)) {
                mIvVideoMark1 = (ImageView) findViewById(R.id.iv_video_mark1);
            }
            return mIvVideoMark1;
        }

        public ImageView getmIvVideoMark2() {
            if (isNeedNew(mIvVideoMark2)) {
                mIvVideoMark2 = (ImageView) findViewById(R.id.iv_video_mark2);
            }
            return mIvVideoMark2;
        }

        public ImageView getmIvVideoMark3() {
            if (isNeedNew(mIvVideoMark3)) {
                mIvVideoMark3 = (ImageView) findViewById(R.id.iv_video_mark3);
            }
            return mIvVideoMark3;
        }
    }

    /**
     * Holder for two side-by-side half-width tiles under one top row. Bind fills the left tile
     * from inner-list index 0 and the right tile from index 1.
     */
    public static class TrendingViewHolder3 extends BaseRecyclerViewHolder<RecyclerView.ViewHolder> {
        private View mItemView;
        private LinearLayout mLlTrendingTop;
        private ImageView mIvLeft, mIvRight;
        /**
         * Set by getmIvLeft and getmIvRight during bind and cleared through Glide in
         * onViewRecycled.
         */
        private ImageView mIvLeftW, mIvRightW;
        private TextView mTvVideoTitle1, mTvVideoTitle2;
        private CircleImageView mIvHeadPic1, mIvHeadPic2;
        private ImageView mIvVideoMark1, mIvVideoMark2;

        public TrendingViewHolder3(View itemView) {
            super(itemView);
            mItemView = itemView;
        }

        /**
         * Row whose height bind sets to half the screen width, the same size the two square covers
         * are requested at.
         */
        public LinearLayout getmLlTrendingTop() {
            if (isNeedNew(mLlTrendingTop)) {
                mLlTrendingTop = (LinearLayout) findViewById(R.id.ll_trending_top);
            }
            return mLlTrendingTop;
        }

        /**
         * Left cover for index 0. A tap on it opens that item's detail screen.
         */
        public ImageView getmIvLeft() {
            if (isNeedNew(mIvLeft)) {
                mIvLeft = (ImageView) findViewById(R.id.iv_left);
            }
            mIvLeftW = new WeakReference<ImageView>(mIvLeft).get();
            return mIvLeftW;
        }

        /**
         * Right cover for index 1.
         */
        public ImageView getmIvRight() {
            if (isNeedNew(mIvRight)) {
                mIvRight = (ImageView) findViewById(R.id.iv_right);
            }
            mIvRightW = new WeakReference<ImageView>(mIvRight).get();
            return mIvRightW;
        }

        /**
         * Nickname views for the two tiles, written through setTextTitle.
         */
        public TextView getmTvVideoTitle1() {
            if (isNeedNew(mTvVideoTitle1)) {
                mTvVideoTitle1 = (TextView) findViewById(R.id.tv_video_title1);
            }
            return mTvVideoTitle1;
        }

        public TextView getmTvVideoTitle2() {
            if (isNeedNew(mTvVideoTitle2)) {
                mTvVideoTitle2 = (TextView) findViewById(R.id.tv_video_title2);
            }
            return mTvVideoTitle2;
        }

        public CircleImageView getmIvHeadPic1() {
            if (isNeedNew(mIvHeadPic1)) {
                mIvHeadPic1 = (CircleImageView) findViewById(R.id.iv_head_pic1);
            }
            return mIvHeadPic1;
        }

        public CircleImageView getmIvHeadPic2() {
            if (isNeedNew(mIvHeadPic2)) {
                mIvHeadPic2 = (CircleImageView) findViewById(R.id.iv_head_pic2);
            }
            return mIvHeadPic2;
        }

        /**
         * Marks for indexes 0 and 1, VISIBLE only for getType() 1.
         */
        public ImageView getmIvVideoMark1() {
            if (isNeedNew(mIvVideoMark1)) {
                mIvVideoMark1 = (ImageView) findViewById(R.id.iv_video_mark1);
            }
            return mIvVideoMark1;
        }

        public ImageView getmIvVideoMark2() {
            if (isNeedNew(mIvVideoMark2)) {
                mIvVideoMark2 = (ImageView) findViewById(R.id.iv_video_mark2);
            }
            return mIvVideoMark2;
        }
    }

    /**
     * Mirror of TrendingViewHolder2: the left frame holds the large cover and the right column
     * holds two small ones. Bind loads index 0 at two thirds of the screen width, and indexes 1
     * and 2 at a third.
     */
    public static class TrendingViewHolder4 extends BaseRecyclerViewHolder<RecyclerView.ViewHolder> {
        private View mItemView;
        private FrameLayout mLlTrendingLeft;
        private View mTrendingLineCenter;
        private LinearLayout mLlTrendingRight;
        private ImageView mIvTrending1, mIvTrending2, mIvTrending3;
        /**
         * Filled by the cover getters during bind and cleared by onViewRecycled.
         */
        private ImageView mIvTrending1W, mIvTrending2W, mIvTrending3W;
        private TextView mTvVideoTitle1, mTvVideoTitle2, mTvVideoTitle3;
        private CircleImageView mIvHeadPic1, mIvHeadPic2, mIvHeadPic3;
        private ImageView mIvVideoMark1, mIvVideoMark2, mIvVideoMark3;

        public TrendingViewHolder4(View itemView) {
            super(itemView);
            mItemView = itemView;
        }

        /**
         * Left frame for the large cover. It gets the same two-thirds height as the right column
         * and the divider.
         */
        public FrameLayout getmLlTrendingLeft() {
            if (isNeedNew(mLlTrendingLeft)) {
                mLlTrendingLeft = (FrameLayout) findViewById(R.id.ll_trending_left);
            }
            return mLlTrendingLeft;
        }

        /**
         * Divider between the columns; only its layout height is changed.
         */
        public View getmTrendingLineCenter() {
            if (isNeedNew(mTrendingLineCenter)) {
                mTrendingLineCenter = findViewById(R.id.trending_line_center);
            }
            return mTrendingLineCenter;
        }

        /**
         * Right column holding the two small covers for indexes 1 and 2.
         */
        public LinearLayout getmLlTrendingRight() {
            if (isNeedNew(mLlTrendingRight)) {
                mLlTrendingRight = (LinearLayout) findViewById(R.id.ll_trending_right);
            }
            return mLlTrendingRight;
        }

        /**
         * Large cover for index 0.
         */
        public ImageView getmIvTrending1() {
            if (isNeedNew(mIvTrending1)) {
                mIvTrending1 = (ImageView) findViewById(R.id.iv_trending1);
            }
            mIvTrending1W = new WeakReference<ImageView>(mIvTrending1).get();
            return mIvTrending1W;
        }

        /**
         * Small cover for index 1.
         */
        public ImageView getmIvTrending2() {
            if (isNeedNew(mIvTrending2)) {
                mIvTrending2 = (ImageView) findViewById(R.id.iv_trending2);
            }
            mIvTrending2W = new WeakReference<ImageView>(mIvTrending2).get();
            return mIvTrending2W;
        }

        /**
         * Small cover for index 2.
         */
        public ImageView getmIvTrending3() {
            if (isNeedNew(mIvTrending3)) {
                mIvTrending3 = (ImageView) findViewById(R.id.iv_trending3);
            }
            mIvTrending3W = new WeakReference<ImageView>(mIvTrending3).get();
            return mIvTrending3W;
        }

        /**
         * Nickname views for indexes 0 to 2.
         */
        public TextView getmTvVideoTitle1() {
            if (isNeedNew(mTvVideoTitle1)) {
                mTvVideoTitle1 = (TextView) findViewById(R.id.tv_video_title1);
            }
            return mTvVideoTitle1;
        }

        public TextView getmTvVideoTitle2() {
            if (isNeedNew(mTvVideoTitle2)) {
                mTvVideoTitle2 = (TextView) findViewById(R.id.tv_video_title2);
            }
            return mTvVideoTitle2;
        }

        public TextView getmTvVideoTitle3() {
            if (isNeedNew(mTvVideoTitle3)) {
                mTvVideoTitle3 = (TextView) findViewById(R.id.tv_video_title3);
            }
            return mTvVideoTitle3;
        }

        public CircleImageView getmIvHeadPic1() {
            if (isNeedNew(mIvHeadPic1)) {
                mIvHeadPic1 = (CircleImageView) findViewById(R.id.iv_head_pic1);
            }
            return mIvHeadPic1;
        }

        public CircleImageView getmIvHeadPic2() {
            if (isNeedNew(mIvHeadPic2)) {
                mIvHeadPic2 = (CircleImageView) findViewById(R.id.iv_head_pic2);
            }
            return mIvHeadPic2;
        }

        public CircleImageView getmIvHeadPic3() {
            if (isNeedNew(mIvHeadPic3)) {
                mIvHeadPic3 = (CircleImageView) findViewById(R.id.iv_head_pic3);
            }
            return mIvHeadPic3;
        }

        /**
         * Marks for indexes 0 to 2, VISIBLE only for getType() 1.
         */
        public ImageView getmIvVideoMark1() {
            if (isNeedNew(mIvVideoMark1)) {
                mIvVideoMark1 = (ImageView) findViewById(R.id.iv_video_mark1);
            }
            return mIvVideoMark1;
        }

        public ImageView getmIvVideoMark2() {
            if (isNeedNew(mIvVideoMark2)) {
                mIvVideoMark2 = (ImageView) findViewById(R.id.iv_video_mark2);
            }
            return mIvVideoMark2;
        }

        public ImageView getmIvVideoMark3() {
            if (isNeedNew(mIvVideoMark3)) {
                mIvVideoMark3 = (ImageView) findViewById(R.id.iv_video_mark3);
            }
            return mIvVideoMark3;
        }
    }

    /**
     * Holder for three equal tiles across one row: left, centre and right, filled from inner-list
     * indexes 0, 1 and 2.
     */
    public static class TrendingViewHolder5 extends BaseRecyclerViewHolder<RecyclerView.ViewHolder> {
        private View mItemView;
        private LinearLayout mLlTrendingTop;
        private ImageView mIvLeft, mIvCenter, mIvRight;
        /**
         * Each is set by its cover getter and later passed to Glide's clear by onViewRecycled.
         */
        private ImageView mIvLeftW, mIvCenterW, mIvRightW;
        private TextView mTvVideoTitle1, mTvVideoTitle2, mTvVideoTitle3;
        private CircleImageView mIvHeadPic1, mIvHeadPic2, mIvHeadPic3;
        private ImageView mIvVideoMark1, mIvVideoMark2, mIvVideoMark3;

        public TrendingViewHolder5(View itemView) {
            super(itemView);
            mItemView = itemView;
        }

        /**
         * Row whose height bind sets to a third of the screen width, matching the square size
         * requested for each of the three covers.
         */
        public LinearLayout getmLlTrendingTop() {
            if (isNeedNew(mLlTrendingTop)) {
                mLlTrendingTop = (LinearLayout) findViewById(R.id.ll_trending_top);
            }
            return mLlTrendingTop;
        }

        /**
         * Left cover for index 0.
         */
        public ImageView getmIvLeft() {
            if (isNeedNew(mIvLeft)) {
                mIvLeft = (ImageView) findViewById(R.id.iv_left);
            }
            mIvLeftW = new WeakReference<ImageView>(mIvLeft).get();
            return mIvLeftW;
        }

        /**
         * Centre cover for index 1.
         */
        public ImageView getmIvCenter() {
            if (isNeedNew(mIvCenter)) {
                mIvCenter = (ImageView) findViewById(R.id.iv_center);
            }
            mIvCenterW = new WeakReference<ImageView>(mIvCenter).get();
            return mIvCenterW;
        }

        /**
         * Right cover for index 2.
         */
        public ImageView getmIvRight() {
            if (isNeedNew(mIvRight)) {
                mIvRight = (ImageView) findViewById(R.id.iv_right);
            }
            mIvRightW = new WeakReference<ImageView>(mIvRight).get();
            return mIvRightW;
        }

        /**
         * Nickname views for indexes 0 to 2.
         */
        public TextView getmTvVideoTitle1() {
            if (isNeedNew(mTvVideoTitle1)) {
                mTvVideoTitle1 = (TextView) findViewById(R.id.tv_video_title1);
            }
            return mTvVideoTitle1;
        }

        public TextView getmTvVideoTitle2() {
            if (isNeedNew(mTvVideoTitle2)) {
                mTvVideoTitle2 = (TextView) findViewById(R.id.tv_video_title2);
            }
            return mTvVideoTitle2;
        }

        public TextView getmTvVideoTitle3() {
            if (isNeedNew(mTvVideoTitle3)) {
                mTvVideoTitle3 = (TextView) findViewById(R.id.tv_video_title3);
            }
            return mTvVideoTitle3;
        }

        public CircleImageView getmIvHeadPic1() {
            if (isNeedNew(mIvHeadPic1)) {
                mIvHeadPic1 = (CircleImageView) findViewById(R.id.iv_head_pic1);
            }
            return mIvHeadPic1;
        }

        public CircleImageView getmIvHeadPic2() {
            if (isNeedNew(mIvHeadPic2)) {
                mIvHeadPic2 = (CircleImageView) findViewById(R.id.iv_head_pic2);
            }
            return mIvHeadPic2;
        }

        public CircleImageView getmIvHeadPic3() {
            if (isNeedNew(mIvHeadPic3)) {
                mIvHeadPic3 = (CircleImageView) findViewById(R.id.iv_head_pic3);
            }
            return mIvHeadPic3;
        }

        /**
         * Marks for indexes 0 to 2, VISIBLE only for getType() 1.
         */
        public ImageView getmIvVideoMark1() {
            if (isNeedNew(mIvVideoMark1)) {
                mIvVideoMark1 = (ImageView) findViewById(R.id.iv_video_mark1);
            }
            return mIvVideoMark1;
        }

        public ImageView getmIvVideoMark2() {
            if (isNeedNew(mIvVideoMark2)) {
                mIvVideoMark2 = (ImageView) findViewById(R.id.iv_video_mark2);
            }
            return mIvVideoMark2;
        }

        public ImageView getmIvVideoMark3() {
            if (isNeedNew(mIvVideoMark3)) {
                mIvVideoMark3 = (ImageView) findViewById(R.id.iv_video_mark3);
            }
            return mIvVideoMark3;
        }
    }

    /**
     * Holder for the full-width card used for every topic and for TYPE_6 rows in list mode.
     * Besides the cover and nickname it has an author header, a text block, comment views and a
     * like, comment, share and report bar. Bind shows or hides these groups according to isTopic
     * and isMoment.
     */
    public static class TrendingViewHolder6 extends BaseRecyclerViewHolder<RecyclerView.ViewHolder> {
        private View mItemView;
        /**
         * Outer layout whose bottom padding bind resets to zero each time and then sets to 11dp
         * for moments.
         */
        private LinearLayout mLlTrending6;
        private FrameLayout mFlTitle;
        private FrameLayout mLlTrending;
        //head pic TextView title
        private LinearLayout mLlHeadPic;
        /**
         * Larger author picture in the moment header; mIvHeadPic1 is the small picture on the
         * cover.
         */
        private CircleImageView mIvHeadPic;
        private TextView mTvName, mTvTime, mTvTitle;
        private FrameLayout mFlHeadpic;
        //vidoCover
        private ImageView mIvCenter, mIvCenterW;
        /**
         * Shows the nickname over the cover in list mode and is hidden for topics and moments.
         */
        private TextView mTvVideoTitle;
        //comment
        private TextView mTvName1, mTvName2, mTvName3, mTvName4;
        /**
         * Bar holding the like, comment, share and report areas, shown only for moments.
         */
        private LinearLayout mLlFunction;
        private LinearLayout mLlLike, mLlMessage, mLlShare, mLlReport;
        private TextView mTvLike, mTvMessage, mTvShare, mTvReport;
        /**
         * mIvLike swaps between the favour on and off drawables. mIvVideoMark is hidden for topics
         * and follows getType() 1 in list mode.
         */
        private ImageView mIvLike, mIvVideoMark;
        private CircleImageView mIvHeadPic1;
        /**
         * mTopLine is hidden for topics and recoloured by isMoment. mTopLine2 is shown only for
         * moments that have at least one comment.
         */
        private View mTopLine, mTopLine2;

        public TrendingViewHolder6(View itemView) {
            super(itemView);
            mItemView = itemView;
        }

        /**
         * Cover frame. Bind sets its height to 142/375 of the screen width with a grey background
         * for topics, and to the full width with a white background for list rows.
         */
        public FrameLayout getmLlTrending() {
            if (isNeedNew(mLlTrending)) {
                mLlTrending = (FrameLayout) findViewById(R.id.ll_trending);
            }
            return mLlTrending;
        }

        /**
         * Outer layout that receives the padding reset and the 11dp moment padding.
         */
        public LinearLayout getmLlTrending6() {
            if (isNeedNew(mLlTrending6)) {
                mLlTrending6 = (LinearLayout) findViewById(R.id.ll_trending6);
            }
            return mLlTrending6;
        }

        /**
         * Cover image. Bind switches its scale type between FIT_CENTER for topics and CENTER_CROP
         * for list rows, because a holder can move between the two modes.
         */
        public ImageView getmIvCenter() {
            if (isNeedNew(mIvCenter)) {
                mIvCenter = (ImageView) findViewById(R.id.iv_center);
            }
            mIvCenterW = new WeakReference<ImageView>(mIvCenter).get();
            return mIvCenterW;
        }

        /**
         * Tap target in the moment header that opens the author's user centre.
         */
        public FrameLayout getmFlHeadpic() {
            if (isNeedNew(mFlHeadpic)) {
                mFlHeadpic = (FrameLayout) findViewById(R.id.fl_headpic);
            }
            return mFlHeadpic;
        }

        /**
         * Text block, visible only for moments.
         */
        public FrameLayout getmFlTitle() {
            if (isNeedNew(mFlTitle)) {
                mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
            }
            return mFlTitle;
        }

        public TextView getmTvVideoTitle() {
            if (isNeedNew(mTvVideoTitle)) {
                mTvVideoTitle = (TextView) findViewById(R.id.tv_video_title);
            }
            return mTvVideoTitle;
        }

        /**
         * Header picture, loaded only for moments.
         */
        public CircleImageView getmIvHeadPic() {
            if (isNeedNew(mIvHeadPic)) {
                mIvHeadPic = (CircleImageView) findViewById(R.id.iv_head_pic);
            }
            return mIvHeadPic;
        }

        /**
         * Small picture on the cover. It is hidden for topics and moments and otherwise loaded
         * from the first inner item.
         */
        public CircleImageView getmIvHeadPic1() {
            if (isNeedNew(mIvHeadPic1)) {
                mIvHeadPic1 = (CircleImageView) findViewById(R.id.iv_head_pic1);
            }
            return mIvHeadPic1;
        }

        public ImageView getmIvVideoMark() {
            if (isNeedNew(mIvVideoMark)) {
                mIvVideoMark = (ImageView) findViewById(R.id.iv_video_mark);
            }
            return mIvVideoMark;
        }

        /**
         * Author nickname in the moment header. Bind writes it only when the nickname is
         * non-empty.
         */
        public TextView getmTvName() {
            if (isNeedNew(mTvName)) {
                mTvName = (TextView) findViewById(R.id.tv_name);
            }
            return mTvName;
        }

        /**
         * Relative time from TimeUtils, written only when that text is non-empty.
         */
        public TextView getmTvTime() {
            if (isNeedNew(mTvTime)) {
                mTvTime = (TextView) findViewById(R.id.tv_time);
            }
            return mTvTime;
        }

        /**
         * Moment text. Bind writes a single space rather than an empty string when the title is
         * empty.
         */
        public TextView getmTvTitle() {
            if (isNeedNew(mTvTitle)) {
                mTvTitle = (TextView) findViewById(R.id.tv_title);
            }
            return mTvTitle;
        }

        /**
         * Receives the whole styled comment preview: every non-null comment in the list, one per
         * line.
         */
        public TextView getmTvName1() {
            if (isNeedNew(mTvName1)) {
                mTvName1 = (TextView) findViewById(R.id.tv_name1);
            }
            return mTvName1;
        }

        /**
         * tv_name2 to tv_name4 are only hidden, in the non-moment branch. The preview text always
         * goes into tv_name1.
         */
        public TextView getmTvName2() {
            if (isNeedNew(mTvName2)) {
                mTvName2 = (TextView) findViewById(R.id.tv_name2);
            }
            return mTvName2;
        }

        public TextView getmTvName3() {
            if (isNeedNew(mTvName3)) {
                mTvName3 = (TextView) findViewById(R.id.tv_name3);
            }
            return mTvName3;
        }

        public TextView getmTvName4() {
            if (isNeedNew(mTvName4)) {
                mTvName4 = (TextView) findViewById(R.id.tv_name4);
            }
            return mTvName4;
        }

        public LinearLayout getmLlFunction() {
            if (isNeedNew(mLlFunction)) {
                mLlFunction = (LinearLayout) findViewById(R.id.ll_function);
            }
            return mLlFunction;
        }

        /**
         * Like area. A tap sends the toggle request through CenterHelper.
         */
        public LinearLayout getmLlLike() {
            if (isNeedNew(mLlLike)) {
                mLlLike = (LinearLayout) findViewById(R.id.ll_like);
            }
            return mLlLike;
        }

        /**
         * Comment area. A tap opens the video's comment list.
         */
        public LinearLayout getmLlMessage() {
            if (isNeedNew(mLlMessage)) {
                mLlMessage = (LinearLayout) findViewById(R.id.ll_message);
            }
            return mLlMessage;
        }

        /**
         * Share area. A tap forwards to OnShareClickListener.onShareClickBack when a listener is
         * set.
         */
        public LinearLayout getmLlShare() {
            if (isNeedNew(mLlShare)) {
                mLlShare = (LinearLayout) findViewById(R.id.ll_share);
            }
            return mLlShare;
        }

        /**
         * Report area. A tap forwards to OnShareClickListener.onReportCallBack when a listener is
         * set.
         */
        public LinearLayout getmLlReport() {
            if (isNeedNew(mLlReport)) {
                mLlReport = (LinearLayout) findViewById(R.id.ll_report);
            }
            return mLlReport;
        }

        /**
         * Like count. It is formatted by getSimpleCount on bind and written as the raw sum after a
         * successful toggle.
         */
        public TextView getmTvLike() {
            if (isNeedNew(mTvLike)) {
                mTvLike = (TextView) findViewById(R.id.tv_like);
            }
            return mTvLike;
        }

        /**
         * Comment count, formatted by getSimpleCount.
         */
        public TextView getmTvMessage() {
            if (isNeedNew(mTvMessage)) {
                mTvMessage = (TextView) findViewById(R.id.tv_message);
            }
            return mTvMessage;
        }

        public TextView getmTvShare() {
            if (isNeedNew(mTvShare)) {
                mTvShare = (TextView) findViewById(R.id.tv_share);
            }
            return mTvShare;
        }

        public TextView getmTvReport() {
            if (isNeedNew(mTvReport)) {
                mTvReport = (TextView) findViewById(R.id.tv_report);
            }
            return mTvReport;
        }

        /**
         * Icon chosen from isLikeFlag on bind and again after a successful toggle.
         */
        public ImageView getmIvLike() {
            if (isNeedNew(mIvLike)) {
                mIvLike = (ImageView) findViewById(R.id.iv_like);
            }
            return mIvLike;
        }

        /**
         * Row with the author picture and name, visible only for moments.
         */
        public LinearLayout getmLlHeadPic() {
            if (isNeedNew(mLlHeadPic)) {
                mLlHeadPic = (LinearLayout) findViewById(R.id.ll_headpic);
            }
            return mLlHeadPic;
        }

        /**
         * Line above the header, painted grey for moments and white otherwise, and hidden in topic
         * mode.
         */
        public View getmTopLine() {
            if (isNeedNew(mTopLine)) {
                mTopLine = findViewById(R.id.top_line);
            }
            return mTopLine;
        }

        /**
         * Second line, shown for moments and hidden again when the moment has no comments.
         */
        public View getmTopLine2() {
            if (isNeedNew(mTopLine2)) {
                mTopLine2 = findViewById(R.id.top_line2);
            }
            return mTopLine2;
        }
    }

    /**
     * Looks up the view type for the position again, casts the holder to the class
     * onCreateViewHolder built for that type, and fills it. Sizes come from the screen width in
     * pixels with integer arithmetic; on a 1080 px screen, halves are 540, thirds 360 and two
     * thirds 720. Tap listeners read mList or mTopicVideoList when tapped, at the position
     * captured during this bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemviewType = getItemViewType(position);
        // Read once per bind and reused for every layout height and requested image size below.
        int screenWidth = ScreenUtils.getScreenWidth(mContext);

        // && binds tighter than ||. Binding therefore runs when the holder is non-null and mList
        // is non-empty, or whenever mTopicVideoList is non-empty, whatever the mode.
        if ((holder != null && mList.size() > 0) || mTopicVideoList.size() > 0) {
            switch (itemviewType) {
                // Single full-width tile built from inner-list index 0, which has to exist.
                case TYPE_0:
                    TrendingViewHolder0 trendingViewHolder0 = (TrendingViewHolder0) holder;
                    // Dividing before multiplying drops the remainder first: 1080 / 3 * 2 = 720,
                    // and a 1081 px screen also gives 360 * 2 = 720.
                    trendingViewHolder0.getmLlTrending().getLayoutParams().height = screenWidth / 3 * 2;

                    // An empty cover skips the load entirely, so the cover keeps whatever the
                    // holder last showed.
                    if (!TextUtils.isEmpty(mList.get(position).getList().get(0).getCover())) {
                        // The gif check is a substring test anywhere in the cover string, so any
                        // cover containing .gif is decoded through asGif.
                        if (mList.get(position).getList().get(0).getCover().contains(".gif")) {
                            Glide.with(mContext).asGif()
                                    .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(0).getCover(), screenWidth, screenWidth / 3 * 2))
                                    .apply(new RequestOptions()
                                            .placeholder(color[rand.nextInt(5)])
                                            .error(color[rand.nextInt(5)]))
                                    .into(trendingViewHolder0.getmIvCenter());
                        } else {
                            // Static covers use Glide's default load with the same requested size
                            // and random colours.
                            Glide.with(mContext)
                                    .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(0).getCover(), screenWidth, screenWidth / 3 * 2))
                                    .apply(new RequestOptions()
                                            .placeholder(color[rand.nextInt(5)])
                                            .error(color[rand.nextInt(5)]))
                                    .into(trendingViewHolder0.getmIvCenter());
                        }

                    }

                    // Head picture and nickname come from the same index 0 item as the cover.
                    LoadImgUtils.loadImageWithGilde(mContext, trendingViewHolder0.getmIvHeadPic(), mList.get(position).getList().get(0).getHeadPic());
                    setTextTitle(trendingViewHolder0.getmTvVideoTitle(), mList.get(position).getList().get(0).getNickname());

                    // Mark shown only for getType() 1.
                    trendingViewHolder0.getmIvVideoMark().setVisibility(mList.get(position).getList().get(0).getType() == 1 ? View.VISIBLE : View.GONE);

                    // Both branches make the same call, so the detail screen opens when the item's
                    // getType() is 1 or its cover is non-empty. A tap on an item meeting neither
                    // does nothing. The trailing false, 0 and 0 are passed to JumpUtils unchanged.
                    trendingViewHolder0.getmIvCenter().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (mList.get(position).getList().get(0).getType() == 1) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(0).getId()), Integer.toString(mList.get(position).getList().get(0).getUserId()), mList.get(position).getList().get(0).getType(), false, 0, 0);
                            } else if (!TextUtils.isEmpty(mList.get(position).getList().get(0).getCover())) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(0).getId()), Integer.toString(mList.get(position).getList().get(0).getUserId()), mList.get(position).getList().get(0).getType(), false, 0, 0);
                            }

                        }
                    });
                    break;
                // Up to four half-width square tiles. Each index is read only inside a size check,
                // so an inner list of one to four entries is drawn without reading past its end.
                case TYPE_1:
                    TrendingViewHolder1 trendingViewHolder1 = (TrendingViewHolder1) holder;
                    // Both rows get half the width, e.g. 540 px each on a 1080 px screen, making
                    // the grid square.
                    trendingViewHolder1.getmLlTrendingTop().getLayoutParams().height = screenWidth / 2;
                    trendingViewHolder1.getmLlTrendingBottom().getLayoutParams().height = screenWidth / 2;

                    // Only index 0 also checks that its cover is non-empty before loading it.
                    if (mList.get(position).getList().size() > 0) {
                        if (!TextUtils.isEmpty(mList.get(position).getList().get(0).getCover())) {
                            if (mList.get(position).getList().get(0).getCover().contains(".gif")) {
                                Glide.with(mContext).asGif()
                                        .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(0).getCover(), screenWidth / 2, screenWidth / 2))
                                        .apply(new RequestOptions()
                                                .placeholder(color[rand.nextInt(5)])
                                                .error(color[rand.nextInt(5)]))
                                        .into(trendingViewHolder1.getmIvTrending1());
                            } else {
                                Glide.with(mContext)
                                        .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(0).getCover(), screenWidth / 2, screenWidth / 2))
                                        .apply(new RequestOptions()
                                                .placeholder(color[rand.nextInt(5)])
                                                .error(color[rand.nextInt(5)]))
                                        .into(trendingViewHolder1.getmIvTrending1());
                            }

                        }
                        LoadImgUtils.loadImageWithGilde(mContext, trendingViewHolder1.getmIvHeadPic1(), mList.get(position).getList().get(0).getHeadPic());
                        setTextTitle(trendingViewHolder1.getmTvVideoTitle1(), mList.get(position).getList().get(0).getNickname());
                        trendingViewHolder1.getmIvVideoMark1().setVisibility(mList.get(position).getList().get(0).getType() == 1 ? View.VISIBLE : View.GONE);
                    }

                    // Second tile, drawn only when the inner list has at least two entries.
                    if (mList.get(position).getList().size() > 1) {

                        if (mList.get(position).getList().get(1).getCover().contains(".gif")) {
                            Glide.with(mContext).asGif()
                                    .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(1).getCover(), screenWidth / 2, screenWidth / 2))
                                    .apply(new RequestOptions()
                                            .placeholder(color[rand.nextInt(5)])
                                            .error(color[rand.nextInt(5)]))
                                    .into(trendingViewHolder1.getmIvTrending2());
                        } else {
                            Glide.with(mContext)
                                    .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(1).getCover(), screenWidth / 2, screenWidth / 2))
                                    .apply(new RequestOptions()
                                            .placeholder(color[rand.nextInt(5)])
                                            .error(color[rand.nextInt(5)]))
                                    .into(trendingViewHolder1.getmIvTrending2());
                        }

                        LoadImgUtils.loadImageWithGilde(mContext, trendingViewHolder1.getmIvHeadPic2(), mList.get(position).getList().get(1).getHeadPic());
                        setTextTitle(trendingViewHolder1.getmTvVideoTitle2(), mList.get(position).getList().get(1).getNickname());
                        trendingViewHolder1.getmIvVideoMark2().setVisibility(mList.get(position).getList().get(1).getType() == 1 ? View.VISIBLE : View.GONE);
                    }

                    // Third tile, drawn only with at least three entries.
                    if (mList.get(position).getList().size() > 2) {

                        if (mList.get(position).getList().get(2).getCover().contains(".gif")) {
                            Glide.with(mContext).asGif()
                                    .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(2).getCover(), screenWidth / 2, screenWidth / 2))
                                    .apply(new RequestOptions()
                                            .placeholder(color[rand.nextInt(5)])
                                            .error(color[rand.nextInt(5)]))
                                    .into(trendingViewHolder1.getmIvTrending3());
                        } else {
                            Glide.with(mContext)
                                    .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(2).getCover(), screenWidth / 2, screenWidth / 2))
                                    .apply(new RequestOptions()
                                            .placeholder(color[rand.nextInt(5)])
                                            .error(color[rand.nextInt(5)]))
                                    .into(trendingViewHolder1.getmIvTrending3());
                        }
                        LoadImgUtils.loadImageWithGilde(mContext, trendingViewHolder1.getmIvHeadPic3(), mList.get(position).getList().get(2).getHeadPic());
                        setTextTitle(trendingViewHolder1.getmTvVideoTitle3(), mList.get(position).getList().get(2).getNickname());
                        trendingViewHolder1.getmIvVideoMark3().setVisibility(mList.get(position).getList().get(2).getType() == 1 ? View.VISIBLE : View.GONE);
                    }

                    // Fourth tile, drawn only with at least four entries; a fifth or later entry
                    // is not shown.
                    if (mList.get(position).getList().size() > 3) {

                        if (mList.get(position).getList().get(3).getCover().contains(".gif")) {
                            Glide.with(mContext).asGif()
                                    .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(3).getCover(), screenWidth / 2, screenWidth / 2))
                                    .apply(new RequestOptions()
                                            .placeholder(color[rand.nextInt(5)])
                                            .error(color[rand.nextInt(5)]))
                                    .into(trendingViewHolder1.getmIvTrending4());
                        } else {
                            Glide.with(mContext)
                                    .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(3).getCover(), screenWidth / 2, screenWidth / 2))
                                    .apply(new RequestOptions()
                                            .placeholder(color[rand.nextInt(5)])
                                            .error(color[rand.nextInt(5)]))
                                    .into(trendingViewHolder1.getmIvTrending4());
                        }
                        LoadImgUtils.loadImageWithGilde(mContext, trendingViewHolder1.getmIvHeadPic4(), mList.get(position).getList().get(3).getHeadPic());
                        setTextTitle(trendingViewHolder1.getmTvVideoTitle4(), mList.get(position).getList().get(3).getNickname());
                        trendingViewHolder1.getmIvVideoMark4().setVisibility(mList.get(position).getList().get(3).getType() == 1 ? View.VISIBLE : View.GONE);
                    }

                    // Hides covers past the end of the inner list. Two entries leave tiles 1 and 2
                    // visible and tiles 3 and 4 GONE. These calls go through all four cover
                    // getters, which fills every W field onViewRecycled clears.
                    trendingViewHolder1.getmIvTrending1().setVisibility(mList.get(position).getList().size() > 0 ? View.VISIBLE : View.GONE);
                    trendingViewHolder1.getmIvTrending2().setVisibility(mList.get(position).getList().size() > 1 ? View.VISIBLE : View.GONE);
                    trendingViewHolder1.getmIvTrending3().setVisibility(mList.get(position).getList().size() > 2 ? View.VISIBLE : View.GONE);
                    trendingViewHolder1.getmIvTrending4().setVisibility(mList.get(position).getList().size() > 3 ? View.VISIBLE : View.GONE);


                    // Listeners are attached to all four covers even when some are GONE. A GONE
                    // view receives no taps, so indexes missing from the list are not read by a
                    // tap.
                    trendingViewHolder1.getmIvTrending1().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mList.get(position).getList().get(0).getType() == 1) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(0).getId()), Integer.toString(mList.get(position).getList().get(0).getUserId()), mList.get(position).getList().get(0).getType(), false, 0, 0);
                            } else if (!TextUtils.isEmpty(mList.get(position).getList().get(0).getCover())) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(0).getId()), Integer.toString(mList.get(position).getList().get(0).getUserId()), mList.get(position).getList().get(0).getType(), false, 0, 0);
                            }
                        }
                    });


                    // Index 1 tap, using the same type-or-cover rule as index 0.
                    trendingViewHolder1.getmIvTrending2().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mList.get(position).getList().get(1).getType() == 1) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(1).getId()), Integer.toString(mList.get(position).getList().get(1).getUserId()), mList.get(position).getList().get(1).getType(), false, 0, 0);
                            } else if (!TextUtils.isEmpty(mList.get(position).getList().get(1).getCover())) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(1).getId()), Integer.toString(mList.get(position).getList().get(1).getUserId()), mList.get(position).getList().get(1).getType(), false, 0, 0);
                            }
                        }
                    });


                    // Index 2 tap.
                    trendingViewHolder1.getmIvTrending3().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mList.get(position).getList().get(2).getType() == 1) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(2).getId()), Integer.toString(mList.get(position).getList().get(2).getUserId()), mList.get(position).getList().get(2).getType(), false, 0, 0);
                            } else if (!TextUtils.isEmpty(mList.get(position).getList().get(2).getCover())) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(2).getId()), Integer.toString(mList.get(position).getList().get(2).getUserId()), mList.get(position).getList().get(2).getType(), false, 0, 0);
                            }
                        }
                    });


                    // Index 3 tap.
                    trendingViewHolder1.getmIvTrending4().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mList.get(position).getList().get(3).getType() == 1) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(3).getId()), Integer.toString(mList.get(position).getList().get(3).getUserId()), mList.get(position).getList().get(3).getType(), false, 0, 0);
                            } else if (!TextUtils.isEmpty(mList.get(position).getList().get(3).getCover())) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(3).getId()), Integer.toString(mList.get(position).getList().get(3).getUserId()), mList.get(position).getList().get(3).getType(), false, 0, 0);
                            }
                        }
                    });
                    break;
                // Three tiles read with no size check, so the inner list needs at least three
                // entries.
                case TYPE_2:
                    TrendingViewHolder2 trendingViewHolder2 = (TrendingViewHolder2) holder;
                    // The left column, right frame and divider share one height so the columns
                    // line up: 720 px on a 1080 px screen.
                    trendingViewHolder2.getmLlTrendingLeft().getLayoutParams().height = screenWidth / 3 * 2;
                    trendingViewHolder2.getmLlTrendingRight().getLayoutParams().height = screenWidth / 3 * 2;
                    trendingViewHolder2.getmTrendingLineCenter().getLayoutParams().height = screenWidth / 3 * 2;

                    // Indexes 0 and 1 are the small left covers, requested at a third of the width
                    // square, e.g. 360 by 360.
                    if (mList.get(position).getList().get(0).getCover().contains(".gif")) {
                        Glide.with(mContext).asGif()
                                .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(0).getCover(), screenWidth / 3, screenWidth / 3))
                                .apply(new RequestOptions()
                                        .placeholder(color[rand.nextInt(5)])
                                        .error(color[rand.nextInt(5)]))
                                .into(trendingViewHolder2.getmIvTrending1());
                    } else {
                        Glide.with(mContext)
                                .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(0).getCover(), screenWidth / 3, screenWidth / 3))
                                .apply(new RequestOptions()
                                        .placeholder(color[rand.nextInt(5)])
                                        .error(color[rand.nextInt(5)]))
                                .into(trendingViewHolder2.getmIvTrending1());
                    }

                    if (mList.get(position).getList().get(1).getCover().contains(".gif")) {
                        Glide.with(mContext).asGif()
                                .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(1).getCover(), screenWidth / 3, screenWidth / 3))
                                .apply(new RequestOptions()
                                        .placeholder(color[rand.nextInt(5)])
                                        .error(color[rand.nextInt(5)]))
                                .into(trendingViewHolder2.getmIvTrending2());
                    } else {
                        Glide.with(mContext)
                                .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(1).getCover(), screenWidth / 3, screenWidth / 3))
                                .apply(new RequestOptions()
                                        .placeholder(color[rand.nextInt(5)])
                                        .error(color[rand.nextInt(5)]))
                                .into(trendingViewHolder2.getmIvTrending2());
                    }

                    // Index 2 is the large right cover, requested at two thirds square, the same
                    // as the column height.
                    if (mList.get(position).getList().get(2).getCover().contains(".gif")) {
                        Glide.with(mContext).asGif()
                                .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(2).getCover(), screenWidth / 3 * 2, screenWidth / 3 * 2))
                                .apply(new RequestOptions()
                                        .placeholder(color[rand.nextInt(5)])
                                        .error(color[rand.nextInt(5)]))
                                .into(trendingViewHolder2.getmIvTrending3());
                    } else {
                        Glide.with(mContext)
                                .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(2).getCover(), screenWidth / 3 * 2, screenWidth / 3 * 2))
                                .apply(new RequestOptions()
                                        .placeholder(color[rand.nextInt(5)])
                                        .error(color[rand.nextInt(5)]))
                                .into(trendingViewHolder2.getmIvTrending3());
                    }

                    // Head pictures, nicknames and marks go to suffixes 1 to 3 in the same index
                    // order as the covers.
                    LoadImgUtils.loadImageWithGilde(mContext, trendingViewHolder2.getmIvHeadPic1(), mList.get(position).getList().get(0).getHeadPic());
                    LoadImgUtils.loadImageWithGilde(mContext, trendingViewHolder2.getmIvHeadPic2(), mList.get(position).getList().get(1).getHeadPic());
                    LoadImgUtils.loadImageWithGilde(mContext, trendingViewHolder2.getmIvHeadPic3(), mList.get(position).getList().get(2).getHeadPic());
                    setTextTitle(trendingViewHolder2.getmTvVideoTitle1(), mList.get(position).getList().get(0).getNickname());
                    setTextTitle(trendingViewHolder2.getmTvVideoTitle2(), mList.get(position).getList().get(1).getNickname());
                    setTextTitle(trendingViewHolder2.getmTvVideoTitle3(), mList.get(position).getList().get(2).getNickname());

                    trendingViewHolder2.getmIvVideoMark1().setVisibility(mList.get(position).getList().get(0).getType() == 1 ? View.VISIBLE : View.GONE);
                    trendingViewHolder2.getmIvVideoMark2().setVisibility(mList.get(position).getList().get(1).getType() == 1 ? View.VISIBLE : View.GONE);
                    trendingViewHolder2.getmIvVideoMark3().setVisibility(mList.get(position).getList().get(2).getType() == 1 ? View.VISIBLE : View.GONE);

                    // Each cover opens its own index with the same type-or-cover rule as the
                    // single tile.
                    trendingViewHolder2.getmIvTrending1().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mList.get(position).getList().get(0).getType() == 1) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(0).getId()), Integer.toString(mList.get(position).getList().get(0).getUserId()), mList.get(position).getList().get(0).getType(), false, 0, 0);
                            } else if (!TextUtils.isEmpty(mList.get(position).getList().get(0).getCover())) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(0).getId()), Integer.toString(mList.get(position).getList().get(0).getUserId()), mList.get(position).getList().get(0).getType(), false, 0, 0);
                            }
                        }
                    });


                    trendingViewHolder2.getmIvTrending2().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mList.get(position).getList().get(1).getType() == 1) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(1).getId()), Integer.toString(mList.get(position).getList().get(1).getUserId()), mList.get(position).getList().get(1).getType(), false, 0, 0);
                            } else if (!TextUtils.isEmpty(mList.get(position).getList().get(1).getCover())) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(1).getId()), Integer.toString(mList.get(position).getList().get(1).getUserId()), mList.get(position).getList().get(1).getType(), false, 0, 0);
                            }
                        }
                    });


                    trendingViewHolder2.getmIvTrending3().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mList.get(position).getList().get(2).getType() == 1) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(2).getId()), Integer.toString(mList.get(position).getList().get(2).getUserId()), mList.get(position).getList().get(2).getType(), false, 0, 0);
                            } else if (!TextUtils.isEmpty(mList.get(position).getList().get(2).getCover())) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(2).getId()), Integer.toString(mList.get(position).getList().get(2).getUserId()), mList.get(position).getList().get(2).getType(), false, 0, 0);
                            }
                        }
                    });


                    break;
                // Two half-width square tiles from indexes 0 and 1, read with no size check.
                case TYPE_3:
                    TrendingViewHolder3 trendingViewHolder3 = (TrendingViewHolder3) holder;
                    // Row height and both requested cover sizes are half the width: 540 px on a
                    // 1080 px screen.
                    trendingViewHolder3.getmLlTrendingTop().getLayoutParams().height = screenWidth / 2;
                    if (mList.get(position).getList().get(0).getCover().contains(".gif")) {
                        Glide.with(mContext).asGif()
                                .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(0).getCover(), screenWidth / 2, screenWidth / 2))
                                .apply(new RequestOptions()
                                        .placeholder(color[rand.nextInt(5)])
                                        .error(color[rand.nextInt(5)]))
                                .into(trendingViewHolder3.getmIvLeft());
                    } else {
                        Glide.with(mContext)
                                .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(0).getCover(), screenWidth / 2, screenWidth / 2))
                                .apply(new RequestOptions()
                                        .placeholder(color[rand.nextInt(5)])
                                        .error(color[rand.nextInt(5)]))
                                .into(trendingViewHolder3.getmIvLeft());
                    }

                    if (mList.get(position).getList().get(1).getCover().contains(".gif")) {
                        Glide.with(mContext).asGif()
                                .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(1).getCover(), screenWidth / 2, screenWidth / 2))
                                .apply(new RequestOptions()
                                        .placeholder(color[rand.nextInt(5)])
                                        .error(color[rand.nextInt(5)]))
                                .into(trendingViewHolder3.getmIvRight());
                    } else {
                        Glide.with(mContext)
                                .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(1).getCover(), screenWidth / 2, screenWidth / 2))
                                .apply(new RequestOptions()
                                        .placeholder(color[rand.nextInt(5)])
                                        .error(color[rand.nextInt(5)]))
                                .into(trendingViewHolder3.getmIvRight());
                    }

                    // Head pictures, nicknames and marks for the left and right tiles, in index
                    // order.
                    LoadImgUtils.loadImageWithGilde(mContext, trendingViewHolder3.getmIvHeadPic1(), mList.get(position).getList().get(0).getHeadPic());
                    LoadImgUtils.loadImageWithGilde(mContext, trendingViewHolder3.getmIvHeadPic2(), mList.get(position).getList().get(1).getHeadPic());
                    setTextTitle(trendingViewHolder3.getmTvVideoTitle1(), mList.get(position).getList().get(0).getNickname());
                    setTextTitle(trendingViewHolder3.getmTvVideoTitle2(), mList.get(position).getList().get(1).getNickname());

                    trendingViewHolder3.getmIvVideoMark1().setVisibility(mList.get(position).getList().get(0).getType() == 1 ? View.VISIBLE : View.GONE);
                    trendingViewHolder3.getmIvVideoMark2().setVisibility(mList.get(position).getList().get(1).getType() == 1 ? View.VISIBLE : View.GONE);

                    // Left and right covers each open their own index's detail screen.
                    trendingViewHolder3.getmIvLeft().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mList.get(position).getList().get(0).getType() == 1) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(0).getId()), Integer.toString(mList.get(position).getList().get(0).getUserId()), mList.get(position).getList().get(0).getType(), false, 0, 0);
                            } else if (!TextUtils.isEmpty(mList.get(position).getList().get(0).getCover())) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(0).getId()), Integer.toString(mList.get(position).getList().get(0).getUserId()), mList.get(position).getList().get(0).getType(), false, 0, 0);
                            }
                        }
                    });


                    trendingViewHolder3.getmIvRight().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mList.get(position).getList().get(1).getType() == 1) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(1).getId()), Integer.toString(mList.get(position).getList().get(1).getUserId()), mList.get(position).getList().get(1).getType(), false, 0, 0);
                            } else if (!TextUtils.isEmpty(mList.get(position).getList().get(1).getCover())) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(1).getId()), Integer.toString(mList.get(position).getList().get(1).getUserId()), mList.get(position).getList().get(1).getType(), false, 0, 0);
                            }
                        }
                    });


                    break;
                // Mirror of TYPE_2: index 0 is the large left cover at two thirds, and indexes 1
                // and 2 are the small right covers at a third. Three entries are needed.
                case TYPE_4:
                    TrendingViewHolder4 trendingViewHolder4 = (TrendingViewHolder4) holder;
                    // Same shared height for the left frame, right column and divider as in
                    // TYPE_2.
                    trendingViewHolder4.getmLlTrendingLeft().getLayoutParams().height = screenWidth / 3 * 2;
                    trendingViewHolder4.getmLlTrendingRight().getLayoutParams().height = screenWidth / 3 * 2;
                    trendingViewHolder4.getmTrendingLineCenter().getLayoutParams().height = screenWidth / 3 * 2;

                    if (mList.get(position).getList().get(0).getCover().contains(".gif")) {
                        Glide.with(mContext).asGif()
                                .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(0).getCover(), screenWidth / 3 * 2, screenWidth / 3 * 2))
                                .apply(new RequestOptions()
                                        .placeholder(color[rand.nextInt(5)])
                                        .error(color[rand.nextInt(5)]))
                                .into(trendingViewHolder4.getmIvTrending1());
                    } else {
                        Glide.with(mContext)
                                .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(0).getCover(), screenWidth / 3 * 2, screenWidth / 3 * 2))
                                .apply(new RequestOptions()
                                        .placeholder(color[rand.nextInt(5)])
                                        .error(color[rand.nextInt(5)]))
                                .into(trendingViewHolder4.getmIvTrending1());
                    }

                    if (mList.get(position).getList().get(1).getCover().contains(".gif")) {
                        Glide.with(mContext).asGif()
                                .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(1).getCover(), screenWidth / 3, screenWidth / 3))
                                .apply(new RequestOptions()
                                        .placeholder(color[rand.nextInt(5)])
                                        .error(color[rand.nextInt(5)]))
                                .into(trendingViewHolder4.getmIvTrending2());
                    } else {
                        Glide.with(mContext)
                                .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(1).getCover(), screenWidth / 3, screenWidth / 3))
                                .apply(new RequestOptions()
                                        .placeholder(color[rand.nextInt(5)])
                                        .error(color[rand.nextInt(5)]))
                                .into(trendingViewHolder4.getmIvTrending2());
                    }

                    if (mList.get(position).getList().get(2).getCover().contains(".gif")) {
                        Glide.with(mContext).asGif()
                                .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(2).getCover(), screenWidth / 3, screenWidth / 3))
                                .apply(new RequestOptions()
                                        .placeholder(color[rand.nextInt(5)])
                                        .error(color[rand.nextInt(5)]))
                                .into(trendingViewHolder4.getmIvTrending3());
                    } else {
                        Glide.with(mContext)
                                .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(2).getCover(), screenWidth / 3, screenWidth / 3))
                                .apply(new RequestOptions()
                                        .placeholder(color[rand.nextInt(5)])
                                        .error(color[rand.nextInt(5)]))
                                .into(trendingViewHolder4.getmIvTrending3());
                    }
                    // Head pictures, nicknames and marks follow indexes 0 to 2.
                    LoadImgUtils.loadImageWithGilde(mContext, trendingViewHolder4.getmIvHeadPic1(), mList.get(position).getList().get(0).getHeadPic());
                    LoadImgUtils.loadImageWithGilde(mContext, trendingViewHolder4.getmIvHeadPic2(), mList.get(position).getList().get(1).getHeadPic());
                    LoadImgUtils.loadImageWithGilde(mContext, trendingViewHolder4.getmIvHeadPic3(), mList.get(position).getList().get(2).getHeadPic());
                    setTextTitle(trendingViewHolder4.getmTvVideoTitle1(), mList.get(position).getList().get(0).getNickname());
                    setTextTitle(trendingViewHolder4.getmTvVideoTitle2(), mList.get(position).getList().get(1).getNickname());
                    setTextTitle(trendingViewHolder4.getmTvVideoTitle3(), mList.get(position).getList().get(2).getNickname());

                    trendingViewHolder4.getmIvVideoMark1().setVisibility(mList.get(position).getList().get(0).getType() == 1 ? View.VISIBLE : View.GONE);
                    trendingViewHolder4.getmIvVideoMark2().setVisibility(mList.get(position).getList().get(1).getType() == 1 ? View.VISIBLE : View.GONE);
                    trendingViewHolder4.getmIvVideoMark3().setVisibility(mList.get(position).getList().get(2).getType() == 1 ? View.VISIBLE : View.GONE);

                    // Each cover opens its own index with the type-or-cover rule.
                    trendingViewHolder4.getmIvTrending1().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mList.get(position).getList().get(0).getType() == 1) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(0).getId()), Integer.toString(mList.get(position).getList().get(0).getUserId()), mList.get(position).getList().get(0).getType(), false, 0, 0);
                            } else if (!TextUtils.isEmpty(mList.get(position).getList().get(0).getCover())) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(0).getId()), Integer.toString(mList.get(position).getList().get(0).getUserId()), mList.get(position).getList().get(0).getType(), false, 0, 0);
                            }
                        }
                    });


                    trendingViewHolder4.getmIvTrending2().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mList.get(position).getList().get(1).getType() == 1) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(1).getId()), Integer.toString(mList.get(position).getList().get(1).getUserId()), mList.get(position).getList().get(1).getType(), false, 0, 0);
                            } else if (!TextUtils.isEmpty(mList.get(position).getList().get(1).getCover())) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(1).getId()), Integer.toString(mList.get(position).getList().get(1).getUserId()), mList.get(position).getList().get(1).getType(), false, 0, 0);
                            }
                        }
                    });


                    trendingViewHolder4.getmIvTrending3().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mList.get(position).getList().get(2).getType() == 1) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(2).getId()), Integer.toString(mList.get(position).getList().get(2).getUserId()), mList.get(position).getList().get(2).getType(), false, 0, 0);
                            } else if (!TextUtils.isEmpty(mList.get(position).getList().get(2).getCover())) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(2).getId()), Integer.toString(mList.get(position).getList().get(2).getUserId()), mList.get(position).getList().get(2).getType(), false, 0, 0);
                            }
                        }
                    });


                    break;
                // Three equal tiles in one row at a third of the width each, e.g. 360 px on a 1080
                // px screen. Indexes 0 to 2 are read with no size check.
                case TYPE_5:
                    TrendingViewHolder5 trendingViewHolder5 = (TrendingViewHolder5) holder;
                    // The row height equals the square size requested for each cover.
                    trendingViewHolder5.getmLlTrendingTop().getLayoutParams().height = screenWidth / 3;

                    if (mList.get(position).getList().get(0).getCover().contains(".gif")) {
                        Glide.with(mContext).asGif()
                                .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(0).getCover(), screenWidth / 3, screenWidth / 3))
                                .apply(new RequestOptions()
                                        .placeholder(color[rand.nextInt(5)])
                                        .error(color[rand.nextInt(5)]))
                                .into(trendingViewHolder5.getmIvLeft());
                    } else {
                        Glide.with(mContext)
                                .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(0).getCover(), screenWidth / 3, screenWidth / 3))
                                .apply(new RequestOptions()
                                        .placeholder(color[rand.nextInt(5)])
                                        .error(color[rand.nextInt(5)]))
                                .into(trendingViewHolder5.getmIvLeft());
                    }

                    if (mList.get(position).getList().get(1).getCover().contains(".gif")) {
                        Glide.with(mContext).asGif()
                                .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(1).getCover(), screenWidth / 3, screenWidth / 3))
                                .apply(new RequestOptions()
                                        .placeholder(color[rand.nextInt(5)])
                                        .error(color[rand.nextInt(5)]))
                                .into(trendingViewHolder5.getmIvCenter());
                    } else {
                        Glide.with(mContext)
                                .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(1).getCover(), screenWidth / 3, screenWidth / 3))
                                .apply(new RequestOptions()
                                        .placeholder(color[rand.nextInt(5)])
                                        .error(color[rand.nextInt(5)]))
                                .into(trendingViewHolder5.getmIvCenter());
                    }

                    if (mList.get(position).getList().get(2).getCover().contains(".gif")) {
                        Glide.with(mContext).asGif()
                                .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(2).getCover(), screenWidth / 3, screenWidth / 3))
                                .apply(new RequestOptions()
                                        .placeholder(color[rand.nextInt(5)])
                                        .error(color[rand.nextInt(5)]))
                                .into(trendingViewHolder5.getmIvRight());
                    } else {
                        Glide.with(mContext)
                                .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(2).getCover(), screenWidth / 3, screenWidth / 3))
                                .apply(new RequestOptions()
                                        .placeholder(color[rand.nextInt(5)])
                                        .error(color[rand.nextInt(5)]))
                                .into(trendingViewHolder5.getmIvRight());
                    }
                    // Head pictures, nicknames and marks for left, centre and right, in index
                    // order.
                    LoadImgUtils.loadImageWithGilde(mContext, trendingViewHolder5.getmIvHeadPic1(), mList.get(position).getList().get(0).getHeadPic());
                    LoadImgUtils.loadImageWithGilde(mContext, trendingViewHolder5.getmIvHeadPic2(), mList.get(position).getList().get(1).getHeadPic());
                    LoadImgUtils.loadImageWithGilde(mContext, trendingViewHolder5.getmIvHeadPic3(), mList.get(position).getList().get(2).getHeadPic());
                    setTextTitle(trendingViewHolder5.getmTvVideoTitle1(), mList.get(position).getList().get(0).getNickname());
                    setTextTitle(trendingViewHolder5.getmTvVideoTitle2(), mList.get(position).getList().get(1).getNickname());
                    setTextTitle(trendingViewHolder5.getmTvVideoTitle3(), mList.get(position).getList().get(2).getNickname());

                    trendingViewHolder5.getmIvVideoMark1().setVisibility(mList.get(position).getList().get(0).getType() == 1 ? View.VISIBLE : View.GONE);
                    trendingViewHolder5.getmIvVideoMark2().setVisibility(mList.get(position).getList().get(1).getType() == 1 ? View.VISIBLE : View.GONE);
                    trendingViewHolder5.getmIvVideoMark3().setVisibility(mList.get(position).getList().get(2).getType() == 1 ? View.VISIBLE : View.GONE);

                    // Left, centre and right covers open indexes 0, 1 and 2.
                    trendingViewHolder5.getmIvLeft().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mList.get(position).getList().get(0).getType() == 1) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(0).getId()), Integer.toString(mList.get(position).getList().get(0).getUserId()), mList.get(position).getList().get(0).getType(), false, 0, 0);
                            } else if (!TextUtils.isEmpty(mList.get(position).getList().get(0).getCover())) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(0).getId()), Integer.toString(mList.get(position).getList().get(0).getUserId()), mList.get(position).getList().get(0).getType(), false, 0, 0);
                            }
                        }
                    });


                    trendingViewHolder5.getmIvCenter().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mList.get(position).getList().get(1).getType() == 1) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(1).getId()), Integer.toString(mList.get(position).getList().get(1).getUserId()), mList.get(position).getList().get(1).getType(), false, 0, 0);
                            } else if (!TextUtils.isEmpty(mList.get(position).getList().get(1).getCover())) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(1).getId()), Integer.toString(mList.get(position).getList().get(1).getUserId()), mList.get(position).getList().get(1).getType(), false, 0, 0);
                            }
                        }
                    });


                    trendingViewHolder5.getmIvRight().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mList.get(position).getList().get(2).getType() == 1) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(2).getId()), Integer.toString(mList.get(position).getList().get(2).getUserId()), mList.get(position).getList().get(2).getType(), false, 0, 0);
                            } else if (!TextUtils.isEmpty(mList.get(position).getList().get(2).getCover())) {
                                JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(2).getId()), Integer.toString(mList.get(position).getList().get(2).getUserId()), mList.get(position).getList().get(2).getType(), false, 0, 0);
                            }
                        }
                    });

                    break;
                // Full-width card. The topic branch reads mTopicVideoList; the list branch and the
                // moment extras read index 0 of the row's inner list.
                case TYPE_6:
                    TrendingViewHolder6 trendingViewHolder6 = (TrendingViewHolder6) holder;
                    // Padding is reset before anything else, so a holder that last showed a moment
                    // does not keep the 11dp it got there.
                    trendingViewHolder6.getmLlTrending6().setPadding(0, 0, 0, 0);
                    // Topic banner: no author details on the cover, the image fitted inside a grey
                    // frame, and no mark.
                    if (isTopic) {
                        trendingViewHolder6.getmIvHeadPic1().setVisibility(View.GONE);
                        trendingViewHolder6.getmTvVideoTitle().setVisibility(View.GONE);
                        trendingViewHolder6.getmIvCenter().setScaleType(ImageView.ScaleType.FIT_CENTER);
                        trendingViewHolder6.getmTopLine().setVisibility(View.GONE);
                        trendingViewHolder6.getmLlTrending().setBackgroundColor(mContext.getResources().getColor(R.color.grat_f3f3f3));
                        // Multiplying first keeps precision: 1080 * 142 = 153360, and 153360 / 375
                        // = 408 after integer division.
                        trendingViewHolder6.getmLlTrending().getLayoutParams().height = screenWidth * 142 / 375;

                        // Topic covers are requested at full width square even though the frame is
                        // shorter; the FIT_CENTER scale set above fits them inside.
                        if (mTopicVideoList.get(position).getCover().contains(".gif")) {
                            Glide.with(mContext).asGif()
                                    .load(ImageUtils.calculateImageSize(mTopicVideoList.get(position).getCover(), screenWidth, screenWidth))
                                    .apply(new RequestOptions()
                                            .placeholder(color[rand.nextInt(5)])
                                            .error(color[rand.nextInt(5)]))
                                    .into(trendingViewHolder6.getmIvCenter());
                        } else {
                            // Static topic covers go through LoadImgUtils with 0.1f as the
                            // thumbnail argument instead of the direct Glide call.
                            LoadImgUtils.loadImageWithGildeThumbnail(mContext, trendingViewHolder6.getmIvCenter(), ImageUtils.calculateImageSize(mTopicVideoList.get(position).getCover(), screenWidth, screenWidth),0.1f);
                        }

                        trendingViewHolder6.getmIvVideoMark().setVisibility(View.GONE);

                        // A topic tap opens that topic's video list with its id as a string and
                        // its title, with no type or cover check.
                        trendingViewHolder6.getmIvCenter().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JumpUtils.toTopicVideoListActivity((Activity) mContext, Integer.toString(mTopicVideoList.get(position).getId()), mTopicVideoList.get(position).getTitle());
                            }
                        });

                    } else {
                        // In list mode the small cover picture shows unless this is a moment;
                        // moments show the author in the header row instead.
                        trendingViewHolder6.getmIvHeadPic1().setVisibility(isMoment ? View.GONE : View.VISIBLE);
                        trendingViewHolder6.getmIvCenter().setScaleType(ImageView.ScaleType.CENTER_CROP);
                        trendingViewHolder6.getmTopLine().setVisibility(View.VISIBLE);
                        trendingViewHolder6.getmLlTrending().setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        // Square card: the frame height equals the screen width and the cover is
                        // requested at width by width.
                        trendingViewHolder6.getmLlTrending().getLayoutParams().height = screenWidth;

                        if (mList.get(position).getList().get(0).getCover().contains(".gif")) {
                            Glide.with(mContext).asGif()
                                    .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(0).getCover(), screenWidth, screenWidth))
                                    .apply(new RequestOptions()
                                            .placeholder(color[rand.nextInt(5)])
                                            .error(color[rand.nextInt(5)]))
                                    .into(trendingViewHolder6.getmIvCenter());
                        } else {

                            Glide.with(mContext)
                                    .load(ImageUtils.calculateImageSize(mList.get(position).getList().get(0).getCover(), screenWidth, screenWidth))
                                    .apply(new RequestOptions()
                                            .placeholder(color[rand.nextInt(5)])
                                            .error(color[rand.nextInt(5)]))
                                    .into(trendingViewHolder6.getmIvCenter());
                        }


                        // The small picture is loaded even when it was just hidden for a moment.
                        LoadImgUtils.loadImageWithGilde(mContext, trendingViewHolder6.getmIvHeadPic1(), mList.get(position).getList().get(0).getHeadPic());
                        setTextTitle(trendingViewHolder6.getmTvVideoTitle(), mList.get(position).getList().get(0).getNickname());

                        trendingViewHolder6.getmIvVideoMark().setVisibility(mList.get(position).getList().get(0).getType() == 1 ? View.VISIBLE : View.GONE);

                        // Same type-or-cover rule as the grid tiles, for index 0.
                        trendingViewHolder6.getmIvCenter().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (mList.get(position).getList().get(0).getType() == 1) {
                                    JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(0).getId()), Integer.toString(mList.get(position).getList().get(0).getUserId()), mList.get(position).getList().get(0).getType(), false, 0, 0);
                                } else if (!TextUtils.isEmpty(mList.get(position).getList().get(0).getCover())) {

                                    JumpUtils.toVideoDetailActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(0).getId()), Integer.toString(mList.get(position).getList().get(0).getUserId()), mList.get(position).getList().get(0).getType(), false, 0, 0);
                                }
                            }
                        });
                        // The cover nickname follows the same moment rule as the small picture.
                        trendingViewHolder6.getmTvVideoTitle().setVisibility(isMoment ? View.GONE : View.VISIBLE);
                    }

                    // These five lines run in both modes. With isMoment false, the moment groups
                    // are hidden and the top line is painted white.
                    trendingViewHolder6.getmLlFunction().setVisibility(isMoment ? View.VISIBLE : View.GONE);//功能点击区域
                    trendingViewHolder6.getmFlTitle().setVisibility(isMoment ? View.VISIBLE : View.GONE);//文字区域
                    trendingViewHolder6.getmTopLine2().setVisibility(isMoment ? View.VISIBLE : View.GONE);//头像上的线
                    trendingViewHolder6.getmTopLine().setBackgroundColor(mContext.getResources().getColor(isMoment ? R.color.gray_e6e6e6 : R.color.white));//头像上的线
                    trendingViewHolder6.getmLlHeadPic().setVisibility(isMoment ? View.VISIBLE : View.GONE);//头像和名字

                    // Moment extras. All of them read index 0 of the row's inner list, so they
                    // apply only in list mode with a non-empty inner list.
                    if (isMoment) {
                        // 11dp is converted to pixels for the current screen density by
                        // DensityUtil.
                        trendingViewHolder6.getmLlTrending6().setPadding(0, 0, 0, DensityUtil.dip2px(mContext, 11));
                        // Opens the author's user centre with the item's user id as a string.
                        trendingViewHolder6.getmFlHeadpic().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                JumpUtils.toOtherUserCenterActivity((Activity) mContext, Integer.toString(mList.get(position).getList().get(0).getUserId()));

                            }
                        });
                        //点赞
                        trendingViewHolder6.getmLlLike().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes 2 when the item is already liked and 1 otherwise, chosen
                                // from the flag before the request. The sum and flag change only
                                // in onSuccess, so a failed request leaves them as they were.
                                CenterHelper.getmHelper().praiseVideo(mContext, Integer.toString(mList.get(position).getList().get(0).getId()), mList.get(position).getList().get(0).isLikeFlag() ? 2 : 1, new SimpleListener() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        // Updates the bean locally without a rebind. Unliking
                                        // lowers the sum but never below zero, and liking raises
                                        // it: 5 liked becomes 4, 0 liked stays 0, and 5 not liked
                                        // becomes 6. The flag is then flipped.
                                        int s = mList.get(position).getList().get(0).getLikeSum();
                                        if (mList.get(position).getList().get(0).isLikeFlag()) {
                                            if (s > 0)
                                                s--;
                                        } else {
                                            s++;
                                        }
                                        mList.get(position).getList().get(0).setLikeSum(s);
                                        mList.get(position).getList().get(0).setLikeFlag(!mList.get(position).getList().get(0).isLikeFlag());
                                        // The holder may have been rebound to another row while
                                        // the request was in flight. Views are touched only if it
                                        // still sits at the position this listener was bound for;
                                        // otherwise the updated bean shows on the next bind of
                                        // that row.
                                        if (trendingViewHolder6.getAdapterPosition() == position) {
                                            trendingViewHolder6.getmTvLike().setText(mList.get(position).getList().get(0).getLikeSum() + "");
                                            trendingViewHolder6.getmIvLike().setImageResource(mList.get(position).getList().get(0).isLikeFlag() ? R.drawable.icon_moment_favor_on : R.drawable.icon_moment_favor_off);
                                        }
                                    }

                                    // Failure leaves the flag, the sum and the views unchanged.
                                    @Override
                                    public void onFail() {
                                    }
                                });
                            }
                        });
                        //评论
                        trendingViewHolder6.getmLlMessage().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The comment list opens with the plain context rather than the
                                // Activity cast used by the other jumps.
                                JumpUtils.toVideoCommentListActivity(mContext, Integer.toString(mList.get(position).getList().get(0).getId()));
                            }
                        });
                        //分享
                        trendingViewHolder6.getmLlShare().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The callback receives the bind-time position and the row's first
                                // inner bean.
                                if (mShareClickListener != null) {
                                    mShareClickListener.onShareClickBack(position, mList.get(position).getList().get(0));
                                }

                            }
                        });
                        //举报
                        trendingViewHolder6.getmLlReport().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Report uses the same listener object as share and receives the
                                // same position and bean.
                                if (mShareClickListener != null) {
                                    mShareClickListener.onReportCallBack(position, mList.get(position).getList().get(0));
                                }

                            }
                        });

                        //加载用户头像
                        LoadImgUtils.loadImageWithGilde(mContext, trendingViewHolder6.getmIvHeadPic(), mList.get(position).getList().get(0).getHeadPic());
                        // Only a non-empty nickname is written, so an empty one leaves the text
                        // this view last held.
                        if (!TextUtils.isEmpty(mList.get(position).getList().get(0).getNickname())) {
                            trendingViewHolder6.getmTvName().setText(mList.get(position).getList().get(0).getNickname());
                        }

                        // Icon and counts are set from the bean on every bind, so they pick up any
                        // change a successful like made while the row was off screen.
                        trendingViewHolder6.getmIvLike().setImageResource(mList.get(position).getList().get(0).isLikeFlag() ? R.drawable.icon_moment_favor_on : R.drawable.icon_moment_favor_off);
                        // Counts are shortened through getSimpleCount, e.g. 12345 likes show as
                        // 1.23W.
                        trendingViewHolder6.getmTvLike().setText(getSimpleCount(mList.get(position).getList().get(0).getLikeSum()));
                        trendingViewHolder6.getmTvMessage().setText(getSimpleCount(mList.get(position).getList().get(0).getCommentSum()));


                        // Empty titles become a single space.
                        if (!TextUtils.isEmpty(mList.get(position).getList().get(0).getTitle())) {
                            trendingViewHolder6.getmTvTitle().setText(mList.get(position).getList().get(0).getTitle());
                        } else {
                            trendingViewHolder6.getmTvTitle().setText(" ");
                        }
                        // getDataString is given the current time and the item's add time. An
                        // empty result leaves the previous text in the time view.
                        if (!TextUtils.isEmpty(TimeUtils.getDataString(System.currentTimeMillis(), mList.get(position).getList().get(0).getAddTime()))) {
                            trendingViewHolder6.getmTvTime().setText(TimeUtils.getDataString(System.currentTimeMillis(), mList.get(position).getList().get(0).getAddTime()));
                        }


                        TimeUtils.getDataString(System.currentTimeMillis(), mList.get(position).getList().get(0).getAddTime());

                        // Builds one line per non-null comment: nickname, two spaces, comment.
                        // Every line except the last ends with a line break.
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < mList.get(position).getList().get(0).getComments().size(); i++) {
                            if (i == mList.get(position).getList().get(0).getComments().size() - 1) {
                                // A null entry adds nothing to the text, not even a line break.
                                if (mList.get(position).getList().get(0).getComments().get(i) != null) {
                                    stringBuffer.append(mList.get(position).getList().get(0).getComments().get(i).getNickname() + "  " + mList.get(position).getList().get(0).getComments().get(i).getComment());
                                }

                            } else {
                                if (mList.get(position).getList().get(0).getComments().get(i) != null) {
                                    stringBuffer.append(mList.get(position).getList().get(0).getComments().get(i).getNickname() + "  "
                                            + mList.get(position).getList().get(0).getComments().get(i).getComment() + "\n");
                                }

                            }
                        }

                        // Logs the assembled preview and its length through LogUtils.
                        LogUtils.e(stringBuffer.toString() + "尼玛" + stringBuffer.length());
                        // The span offsets below walk the same text the loop built, taking the
                        // nickname and comment lengths of each comment in list order.
                        if (mList.get(position).getList().get(0).getComments().size() > 0) {
                            trendingViewHolder6.getmTvName1().setVisibility(View.VISIBLE);
                            List<VideoListBean.CommentsBean> comments = mList.get(position).getList().get(0).getComments();

                            SpannableString spannableString = new SpannableString(stringBuffer.toString());

                            // First line: the nickname gets bold and the dark colour, and the two
                            // spaces plus the comment get normal weight and grey. Nickname Ann
                            // with comment Hi gives the text Ann, two spaces, Hi, styled over 0 to
                            // 3 and 3 to 7.
                            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, comments.get(0).getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), comments.get(0).getNickname().length(), comments.get(0).getNickname().length() + 2 + comments.get(0).getComment().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black222222)), 0, comments.get(0).getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_666666)), comments.get(0).getNickname().length(), comments.get(0).getNickname().length() + 2 + comments.get(0).getComment().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // two spaces between nickname and comment, plus the line break
                            int nextStart = comments.get(0).getNickname().length() + 3 + comments.get(0).getComment().length() + 0;
                            // nextStart points at the start of the next line: nickname, two
                            // spaces, comment and one newline, e.g. 3 + 3 + 2 = 8 after Ann and
                            // Hi. Each block styles one more comment the same way and then
                            // advances nextStart by that comment's own sum.
                            if (mList.get(position).getList().get(0).getComments().size() > 1) {
                                spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), nextStart, nextStart + comments.get(1).getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), nextStart + comments.get(1).getNickname().length(), nextStart + comments.get(1).getNickname().length() + 2 + comments.get(1).getComment().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black222222)), nextStart, nextStart + comments.get(1).getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_666666)), nextStart + comments.get(1).getNickname().length(), nextStart + comments.get(1).getNickname().length() + 2 + comments.get(1).getComment().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                nextStart = nextStart + comments.get(1).getNickname().length() + 3 + comments.get(1).getComment().length();
                            }
                            // Third comment, styled only when the list has at least three entries.
                            if (mList.get(position).getList().get(0).getComments().size() > 2) {
                                spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), nextStart, nextStart + comments.get(2).getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), nextStart + comments.get(2).getNickname().length(), nextStart + comments.get(2).getNickname().length() + 2 + comments.get(2).getComment().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black222222)), nextStart, nextStart + comments.get(2).getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_666666)), nextStart + comments.get(2).getNickname().length(), nextStart + comments.get(2).getNickname().length() + 2 + comments.get(2).getComment().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                nextStart = nextStart + comments.get(2).getNickname().length() + 3 + comments.get(2).getComment().length();
                            }
                            // Fourth comment, the last one styled. Any further lines stay in the
                            // text with default styling, and nextStart is not advanced again.
                            if (mList.get(position).getList().get(0).getComments().size() > 3) {
                                spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), nextStart, nextStart + comments.get(3).getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), nextStart + comments.get(3).getNickname().length(), nextStart + comments.get(3).getNickname().length() + 2 + comments.get(3).getComment().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black222222)), nextStart, nextStart + comments.get(3).getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_666666)), nextStart + comments.get(3).getNickname().length(), nextStart + comments.get(3).getNickname().length() + 2 + comments.get(3).getComment().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            }

                            // The whole multi-line preview goes into the single tv_name1 view.
                            trendingViewHolder6.getmTvName1().setText(spannableString);
                        } else {
                            // With no comments, the preview and the line above it are hidden,
                            // overriding the mTopLine2 visibility set from isMoment a few lines
                            // earlier.
                            trendingViewHolder6.getmTvName1().setText(" ");
                            trendingViewHolder6.getmTvName1().setVisibility(View.GONE);
                            trendingViewHolder6.getmTopLine2().setVisibility(View.GONE);
                        }

                    } else {
                        // Non-moment cards hide all four comment views.
                        trendingViewHolder6.getmTvName1().setVisibility(View.GONE);
                        trendingViewHolder6.getmTvName2().setVisibility(View.GONE);
                        trendingViewHolder6.getmTvName3().setVisibility(View.GONE);
                        trendingViewHolder6.getmTvName4().setVisibility(View.GONE);

                    }

                    break;
            }
        }
    }

    /**
     * Inflates the layout for the type against parent without attaching it, as RecyclerView
     * expects, and wraps it in the matching holder. Types 0 to 5 get their own holder; any other
     * value, TYPE_6 included, gets TrendingViewHolder6 and layout type6.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_0) {
            return new TrendingViewHolder0(mLayoutInflater.inflate(R.layout.item_trending_type0, parent, false));
        } else if (viewType == TYPE_1) {
            return new TrendingViewHolder1(mLayoutInflater.inflate(R.layout.item_trending_type1, parent, false));
        } else if (viewType == TYPE_2) {
            return new TrendingViewHolder2(mLayoutInflater.inflate(R.layout.item_trending_type2, parent, false));
        } else if (viewType == TYPE_3) {
            return new TrendingViewHolder3(mLayoutInflater.inflate(R.layout.item_trending_type3, parent, false));
        } else if (viewType == TYPE_4) {
            return new TrendingViewHolder4(mLayoutInflater.inflate(R.layout.item_trending_type4, parent, false));
        } else if (viewType == TYPE_5) {
            return new TrendingViewHolder5(mLayoutInflater.inflate(R.layout.item_trending_type5, parent, false));
        } else {
            return new TrendingViewHolder6(mLayoutInflater.inflate(R.layout.item_trending_type6, parent, false));
        }
    }

    /**
     * Switches which list drives the count, the view types and the TYPE_6 branch. Rows already on
     * screen change only after the caller notifies the adapter.
     */
    public void setTopic(boolean topic) {
        isTopic = topic;
    }

    /**
     * Read only when a TYPE_6 row is bound, so cards already on screen keep their layout until
     * they are rebound.
     */
    public void setMoment(boolean moment) {
        isMoment = moment;
    }

    /**
     * Replaces the list reference without copying it or notifying the RecyclerView.
     */
    public void setmList(List<VideoListBean> mList) {
        this.mList = mList;
    }

    /**
     * Replaces the topic list reference without copying it or notifying the RecyclerView.
     */
    public void setmTopicVideoList(List<TopicVideoBean.ListBean> mTopicVideoList) {
        this.mTopicVideoList = mTopicVideoList;
    }

    /**
     * Clears Glide's requests on each holder's cover views, so a pending or finished cover load
     * does not land in a holder that is reused for another row. It goes through the W fields that
     * the cover getters filled during bind. Head pictures loaded through LoadImgUtils are not
     * cleared here.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof TrendingViewHolder0) {
            TrendingViewHolder0 trendingViewHolder0 = (TrendingViewHolder0) holder;
            Glide.with(mContext).clear(trendingViewHolder0.mIvCenterW);
        }

        if (holder instanceof TrendingViewHolder1) {
            TrendingViewHolder1 trendingViewHolder1 = (TrendingViewHolder1) holder;
            Glide.with(mContext).clear(trendingViewHolder1.mIvTrending1W);
            Glide.with(mContext).clear(trendingViewHolder1.mIvTrending2W);
            Glide.with(mContext).clear(trendingViewHolder1.mIvTrending3W);
            Glide.with(mContext).clear(trendingViewHolder1.mIvTrending4W);
        }

        if (holder instanceof TrendingViewHolder2) {
            TrendingViewHolder2 trendingViewHolder2 = (TrendingViewHolder2) holder;
            Glide.with(mContext).clear(trendingViewHolder2.mIvTrending1W);
            Glide.with(mContext).clear(trendingViewHolder2.mIvTrending2W);
            Glide.with(mContext).clear(trendingViewHolder2.mIvTrending3W);
        }
        if (holder instanceof TrendingViewHolder3) {
            TrendingViewHolder3 trendingViewHolder3 = (TrendingViewHolder3) holder;
            Glide.with(mContext).clear(trendingViewHolder3.mIvLeftW);
            Glide.with(mContext).clear(trendingViewHolder3.mIvRightW);
        }
        if (holder instanceof TrendingViewHolder4) {
            TrendingViewHolder4 trendingViewHolder4 = (TrendingViewHolder4) holder;
            Glide.with(mContext).clear(trendingViewHolder4.mIvTrending1W);
            Glide.with(mContext).clear(trendingViewHolder4.mIvTrending2W);
            Glide.with(mContext).clear(trendingViewHolder4.mIvTrending3W);
        }
        if (holder instanceof TrendingViewHolder5) {
            TrendingViewHolder5 trendingViewHolder5 = (TrendingViewHolder5) holder;
            Glide.with(mContext).clear(trendingViewHolder5.mIvLeftW);
            Glide.with(mContext).clear(trendingViewHolder5.mIvCenterW);
            Glide.with(mContext).clear(trendingViewHolder5.mIvRightW);
        }
        if (holder instanceof TrendingViewHolder6) {
            TrendingViewHolder6 trendingViewHolder6 = (TrendingViewHolder6) holder;
            Glide.with(mContext).clear(trendingViewHolder6.mIvCenterW);
        }
        // The base implementation runs after the Glide clears.
        super.onViewRecycled(holder);
    }


    /**
     * Set through setmShareClickListener. It receives the share and report taps from moment cards.
     */
    public interface OnShareClickListener {
        /**
         * Called with the bind-time adapter position and the first bean of that row's inner list.
         */
        void onShareClickBack(int position, VideoListBean.ListBean bean);

        /**
         * Called from the report area with the same position and bean as the share callback.
         */
        void onReportCallBack(int position, VideoListBean.ListBean bean);
    }
}
