/*
 * Binds VideoInfoBean items into item_other_center_video cells whose height is half the screen
 * width, with separator lines laid out for two items per row. The cover is loaded with Glide,
 * decoded as a GIF when its URL contains ".gif", and tapping it opens the video detail screen.
 * mList is the same list object the caller passed in, so deleteVideo removes chosen items from the
 * caller's data. The adapter does not refresh itself afterwards, so the caller must notify it
 * before the screen reflects the change. When a holder is recycled, onViewRecycled clears the
 * Glide request on its cover view.
 */
package com.brisano.en.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brisano.en.R;
import com.brisano.en.base.BaseRecyclerViewAdapter;
import com.brisano.en.base.BaseRecyclerViewHolder;
import com.brisano.en.bean.VideoInfoBean;
import com.brisano.en.utils.ImageUtils;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 更多视频列表的Adapter
 */
public class NewUserCenterAdapter extends BaseRecyclerViewAdapter<VideoInfoBean> {

    private LayoutInflater layoutInflater;

    private Context mContext;

    private boolean isEdit;
    private boolean isChecked;

    private ChooseOnClickListener mChooseOnClickListener;
    private MyItemLongClickListener mItemLongClickListener;
    /**
     * The empty initializer is replaced in the constructor by dataList, so reads and removals act
     * on the caller's list.
     */
    private List<VideoInfoBean> mList = new ArrayList<>();


    public NewUserCenterAdapter(FragmentActivity context, List<VideoInfoBean> dataList) {
        super(context, dataList);
        mList = dataList;
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    //删除视频列表中选中的视频
    public void deleteVideo() {
        // The loop runs from the end so that removing index i does not shift indices still to be
        // visited. For example, with [A chosen, B chosen], it removes B at i=1 and then A at i=0,
        // whereas a forward loop would skip B. The method does not notify the adapter.
        if (mList.size() > 0) {
            for (int i = mList.size() - 1; i >= 0; i--) {
                if (mList.get(i).isChoose()) {
                    mList.remove(i);
                }
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(Context context, ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_other_center_video, parent, false));
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers show up in later binds.
     */
    public List<VideoInfoBean> getmList() {
        return mList;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Only this adapter's holders have a cover view to clear.
        if (holder instanceof ViewHolder) {
            ViewHolder mViewHolder = (ViewHolder) holder;

            // Cancels any pending Glide load into the cover so a late image from the previous item
            // cannot land in the recycled cell.
            Glide.with(mContext).clear(mViewHolder.mIdTvW);
        }

        // The base class's recycling runs after the Glide request is cleared.
        super.onViewRecycled(holder);
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setChooseOnClickListener(ChooseOnClickListener chooseOnClickListener) {
        mChooseOnClickListener = chooseOnClickListener;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    protected void setItem(RecyclerView.ViewHolder holder, final int positions, final VideoInfoBean userVideoBean) {
        if (holder == null || userVideoBean == null) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        final int screenWidth = ScreenUtils.getScreenWidth(mContext);


        // Makes the cell height half the screen width, e.g. 540 px on a 1080 px wide screen,
        // matching the square size requested for the cover.
        viewHolder.getmLlOtherCenter().getLayoutParams().height = screenWidth / 2;

        // When the cover URL is null, no load is started.
        if (userVideoBean.getCover() != null && viewHolder.getmVideoImage() != null) {

            // Any URL containing ".gif" anywhere is decoded with asGif so it animates. Both
            // branches request a screenWidth/2 square image through calculateImageSize and show
            // img_video_default while loading and on error.
            if (userVideoBean.getCover().contains(".gif")) {
                Glide.with(mContext)
                        .asGif()
                        .load(ImageUtils.calculateImageSize(userVideoBean.getCover(), screenWidth / 2, screenWidth / 2))
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.img_video_default)
                                .error(R.drawable.img_video_default))
                        .into(viewHolder.getmVideoImage());
            } else {
                Glide.with(mContext)
                        .load(ImageUtils.calculateImageSize(userVideoBean.getCover(), screenWidth / 2, screenWidth / 2))
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.img_video_default)
                                .error(R.drawable.img_video_default))
                        .into(viewHolder.getmVideoImage());
            }


        }

        //点击封面跳转到视频详情
        viewHolder.getmVideoImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Activity cast requires an Activity context. The item's secret flags are
                // passed through unchanged.
                JumpUtils.toVideoDetailActivity((Activity) mContext, userVideoBean.getId(), userVideoBean.getUserId(), userVideoBean.getType(), false, userVideoBean.getIsSecret(), userVideoBean.getInitSecret());
            }
        });

        // The play icon and the remark icon both show only for type 1 and are set to GONE
        // otherwise, which also resets recycled cells.
        viewHolder.getmVideoIv().setVisibility(userVideoBean.getType() == 1 ? View.VISIBLE : View.GONE);
        viewHolder.getmVideoRemarkIv().setVisibility(userVideoBean.getType() == 1 ? View.VISIBLE : View.GONE);

        // Hides separators on the last row. With 6 items, positions 4 and 5 lose the bottom line.
        // With 5 items, only position 4 loses it, together with its right line. A single item
        // hides both lines. The even branch always shows the right line.
        if (mList.size() == 1) {
            viewHolder.getmRightLine().setVisibility(View.GONE);
            viewHolder.getmBottomLine().setVisibility(View.GONE);
        } else {
            if (mList.size() % 2 == 0) {
                viewHolder.getmRightLine().setVisibility(View.VISIBLE);
                if (positions == mList.size() - 1
                        || positions == mList.size() - 2
                        ) {
                    viewHolder.getmBottomLine().setVisibility(View.GONE);
                } else {
                    viewHolder.getmBottomLine().setVisibility(View.VISIBLE);
                }

            } else {
                if (mList.size() % 2 == 1) {
                    if (positions == mList.size() - 1) {
                        viewHolder.getmBottomLine().setVisibility(View.GONE);
                        viewHolder.getmRightLine().setVisibility(View.GONE);
                    } else {
                        viewHolder.getmBottomLine().setVisibility(View.VISIBLE);
                        viewHolder.getmRightLine().setVisibility(View.VISIBLE);
                    }

                }

            }
        }
    }

    public void setmItemLongClickListener(MyItemLongClickListener itemLongClick) {
        mItemLongClickListener = itemLongClick;
    }

    public interface ChooseOnClickListener {
        void itemChoose(int position);
    }


    public interface MyItemLongClickListener {
        void onItemLongClick(int position, VideoInfoBean userVideoBean);
    }

    /**
     * Caches the cell's child views, finding each by id only when isNeedNew asks for it.
     */
    private static class ViewHolder extends BaseRecyclerViewHolder<VideoInfoBean> {

        private ImageView mVideoIv;
        private ImageView mIdTv;
        private ImageView mIdTvW;
        private ImageView mVideoRemarkIv;

        private LinearLayout mLlOtherCenter;
        private View mLeftLine;
        private View mRightLine;
        private View mBottomLine;

        private View mItemView;


        public ViewHolder(View itemView) {
            super(itemView);
            // Keeps the inflated root so getItemView can return it.
            mItemView = itemView;
        }

        public View getItemView() {
            return mItemView;
        }

        public View getmBottomLine() {
            if (isNeedNew(mBottomLine)) {
                mBottomLine = findViewById(R.id.bottom_line);
            }
            return mBottomLine;
        }

        public View getmLeftLine() {
            if (isNeedNew(mLeftLine)) {
                mLeftLine = findViewById(R.id.left_line);
            }
            return mLeftLine;
        }

        public LinearLayout getmLlOtherCenter() {
            if (isNeedNew(mLlOtherCenter)) {
                mLlOtherCenter = findViewById(R.id.ll_other_center);
            }
            return mLlOtherCenter;
        }

        public View getmRightLine() {
            if (isNeedNew(mRightLine)) {
                mRightLine = findViewById(R.id.right_line);
            }
            return mRightLine;
        }

        /**
         * After the lookup, the cover is also stored in mIdTvW through a WeakReference that is
         * read immediately. While mIdTv still holds the view, this yields the same object.
         * onViewRecycled clears mIdTvW, so it only refers to a view once this getter has run
         * during a bind.
         */
        public ImageView getmVideoImage() {
            if (isNeedNew(mIdTv)) {
                mIdTv = findViewById(R.id.iv_user_cover);
            }

            mIdTvW = new WeakReference<>(mIdTv).get();
            return mIdTvW;
        }

        public ImageView getmVideoIv() {
            if (isNeedNew(mVideoIv)) {
                mVideoIv = findViewById(R.id.iv_user_play);
            }
            return mVideoIv;
        }

        public ImageView getmVideoRemarkIv() {
            if (isNeedNew(mVideoRemarkIv)) {
                mVideoRemarkIv = findViewById(R.id.iv_video_remark);
            }
            return mVideoRemarkIv;
        }
    }
}
