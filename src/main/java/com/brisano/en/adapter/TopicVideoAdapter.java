/*
 * Binds TopicVideoBean2 items into item_topic_video cells whose height is half the screen width.
 * Each cell shows a cover sized as a half-width square, the author's avatar, the nickname, and a
 * play icon for type 1. The cover's placeholder and error images are colors picked at random on
 * every bind. Tapping the cover opens the video detail screen only when both the cover URL and the
 * id are non-empty. Separator lines are shown or hidden from the parity of mList's size and the
 * bound position. As in the other adapters, the ViewHolder caches child views found on demand.
 */
package com.brisano.en.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brisano.en.R;
import com.brisano.en.base.BaseRecyclerViewAdapter;
import com.brisano.en.base.BaseRecyclerViewHolder;
import com.brisano.en.bean.TopicVideoBean2;
import com.brisano.en.utils.ImageUtils;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.ScreenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 其他用户中心--更多视频列表的Adapter
 */
public class TopicVideoAdapter extends BaseRecyclerViewAdapter<TopicVideoBean2> {

    private LayoutInflater layoutInflater;

    private Context mContext;

    private boolean isEdit;
    private boolean isChecked;

    private ChooseOnClickListener mChooseOnClickListener;
    private MyItemLongClickListener mItemLongClickListener;
    /**
     * Reassigned to dataList in the constructor, so getmList and the separator logic read the
     * caller's list.
     */
    private List<TopicVideoBean2> mList = new ArrayList<>();

    /**
     * A single Random per adapter supplies the placeholder and error colors for every bind.
     */
    private Random rand;
    private static final int[] color = {R.color.red, R.color.orange, R.color.yellow,
            R.color.green, R.color.cyan00ffff, R.color.blue, R.color.cyan};


    public TopicVideoAdapter(FragmentActivity context, List<TopicVideoBean2> dataList) {
        super(context, dataList);
        mList = dataList;
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
        rand = new Random();
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(Context context, ViewGroup parent, int viewType) {
        return new TopicVideoAdapter.ViewHolder(layoutInflater.inflate(R.layout.item_topic_video, parent, false));
    }

    public List<TopicVideoBean2> getmList() {
        return mList;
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
    protected void setItem(RecyclerView.ViewHolder holder, int position, final TopicVideoBean2 topicVideoBean) {
        if (holder == null || topicVideoBean == null) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        final int screenWidth = ScreenUtils.getScreenWidth(mContext);

        // Cell height becomes half the screen width, e.g. 540 px on a 1080 px screen.
        viewHolder.getmUserCenterLl().getLayoutParams().height = screenWidth / 2;

        // Logs the cover URL on every bind under a fixed tag.
        LogUtils.d("UserCenterVideoAdapter", topicVideoBean.getCover());
        // No load is started when the cover URL is null.
        if (topicVideoBean.getCover() != null && viewHolder.getmVideoImage() != null) {
            // nextInt(5) returns 0 to 4, so the placeholder and error each take one of color's
            // entries at those indices. They are drawn separately and can differ, and they change
            // each time the cell is rebound.
            Glide.with(mContext)
                    .load(ImageUtils.calculateImageSize(topicVideoBean.getCover(), screenWidth / 2, screenWidth / 2))
                    .apply(new RequestOptions()
                            .placeholder(color[rand.nextInt(5)])
                            .error(color[rand.nextInt(5)]))
                    .into(viewHolder.getmVideoImage());
        }
        // The avatar is loaded on every bind, whatever the head picture URL is.
        LoadImgUtils.loadImageWithGilde(mContext, viewHolder.getmIvHeadPic(), topicVideoBean.getHeadPic());

        setText(viewHolder.getmTitleTv(), topicVideoBean.getNickname());

        // The play icon shows only for type 1. Setting it to GONE otherwise resets recycled cells.
        viewHolder.getmVideoIv().setVisibility(topicVideoBean.getType() == 1 ? View.VISIBLE : View.GONE);
        //点击封面跳转到视频详情
        viewHolder.getmVideoImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the cover and the id must be non-empty before navigating. The trailing
                // false, 0, 0 are fixed values rather than taken from the item.
                if (!TextUtils.isEmpty(topicVideoBean.getCover()) && !TextUtils.isEmpty(topicVideoBean.getId())) {
                    JumpUtils.toVideoDetailActivity((Activity) mContext, topicVideoBean.getId(), topicVideoBean.getUserId(), topicVideoBean.getType(),
                        false, 0,0);
                }
            }
        });

        // Hides separators on the last row. With 6 items, positions 4 and 5 lose the bottom line.
        // With 5 items, only position 4 loses it. For odd sizes the right line is hidden only at the
        // last position, and a single item hides both lines.
        if (mList.size() == 1) {
            viewHolder.getmRightLine().setVisibility(View.GONE);
            viewHolder.getmBottomLine().setVisibility(View.GONE);
        } else {
            if (mList.size() % 2 == 0) {
                viewHolder.getmRightLine().setVisibility(View.VISIBLE);
                if (position == mList.size() - 1
                        || position == mList.size() - 2
                        ) {
                    viewHolder.getmBottomLine().setVisibility(View.GONE);
                } else {
                    viewHolder.getmBottomLine().setVisibility(View.VISIBLE);
                }
            } else {
                if (mList.size() % 2 == 1) {
                    if (position == mList.size() - 1) {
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
        void onItemLongClick(int position, TopicVideoBean2 userVideoBean);
    }

    /**
     * Holds the cell's child views, each found by id only when isNeedNew reports the cached field
     * needs it.
     */
    private static class ViewHolder extends BaseRecyclerViewHolder<TopicVideoBean2> {

        private LinearLayout mCheckLl;
        private LinearLayout mUserCenterLl;
        private CircleImageView mIvHeadPic;
        private ImageView mVideoIv;
        private ImageView mIdTv;
        private View mBottomLine;
        private View mLeftLine;
        private View mRightLine;
        private TextView mTitleTv;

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

        public LinearLayout getmCheckLl() {
            if (isNeedNew(mCheckLl)) {
                mCheckLl = findViewById(R.id.check_box_user_ll);
            }
            return mCheckLl;
        }

        public CircleImageView getmIvHeadPic() {
            if (isNeedNew(mIvHeadPic)) {
                mIvHeadPic = findViewById(R.id.iv_head_pic);
            }
            return mIvHeadPic;
        }

        public View getmLeftLine() {
            if (isNeedNew(mLeftLine)) {
                mLeftLine = findViewById(R.id.left_line);
            }
            return mLeftLine;
        }

        public View getmRightLine() {
            if (isNeedNew(mRightLine)) {
                mRightLine = findViewById(R.id.right_line);
            }
            return mRightLine;
        }

        public TextView getmTitleTv() {
            if (isNeedNew(mTitleTv)) {
                mTitleTv = findViewById(R.id.tv_title);
            }
            return mTitleTv;
        }

        public LinearLayout getmUserCenterLl() {
            if (isNeedNew(mUserCenterLl)) {
                mUserCenterLl = findViewById(R.id.ll_user_center);
            }
            return mUserCenterLl;
        }

        /**
         * Unlike the cover getter in the user-center adapter, this returns the cached field
         * directly, with no second reference.
         */
        public ImageView getmVideoImage() {
            if (isNeedNew(mIdTv)) {
                mIdTv = findViewById(R.id.iv_user_cover);
            }
            return mIdTv;
        }

        public ImageView getmVideoIv() {
            if (isNeedNew(mVideoIv)) {
                mVideoIv = findViewById(R.id.iv_user_play);
            }
            return mVideoIv;
        }

    }
}
