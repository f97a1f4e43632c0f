/*
 * Binds VideoInfoBean items into item_hot_video rows for a RecyclerView through the base adapter's
 * getViewHolder and setItem hooks. For each item, setItem loads the cover and avatar as circular
 * images, formats the play count through NumberConvertUtil, and writes the nickname and title. It
 * also wires two clicks: the top area opens the author's user center, and the extend icon forwards
 * the video id, type and user id to the listener registered with setOnExtendListener. The
 * ViewHolder finds each child view on demand, stores it in a field, and looks it up again whenever
 * isNeedNew reports the stored field needs it.
 */
package com.brisano.en.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.base.BaseRecyclerViewAdapter;
import com.brisano.en.base.BaseRecyclerViewHolder;
import com.brisano.en.bean.VideoInfoBean;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.NumberConvertUtil;
import com.brisano.en.utils.StringUtil;

import java.util.List;

/**
 * 热门视频模块
 */
public class HotVideoAdapter extends BaseRecyclerViewAdapter<VideoInfoBean> {

    /**
     * Created once from the constructor's context and reused to inflate every row.
     */
    private LayoutInflater layoutInflater;

    /**
     * Cast to Activity when the top area is clicked, so the adapter must be built with an Activity
     * context or that click throws ClassCastException.
     */
    private Context mContext;
    /**
     * Null until setOnExtendListener is called; while it is null, taps on the extend icon do
     * nothing.
     */
    private onExtendListener onExtendListener;

    public HotVideoAdapter(Context context, List<VideoInfoBean> dataList) {
        super(context, dataList);
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(Context context, ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row gets the right layout params.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_hot_video, parent, false));
    }

    @Override
    protected void setItem(RecyclerView.ViewHolder holder, int position, final VideoInfoBean hotBean) {
        // A null holder or bean returns early, leaving the row showing whatever it was last bound
        // to.
        if (holder == null || hotBean == null) {
            return;
        }
        // The cast holds because getViewHolder only ever creates this class's ViewHolder.
        final ViewHolder viewHolder = (ViewHolder) holder;
        // An empty cover or avatar URL shows the layout's default image, so a reused holder does
        // not keep the image it showed for its previous item.
        if (!StringUtil.isEmpty(hotBean.getCover())) {
            LoadImgUtils.loadCircleImageWithGilde(mContext, viewHolder.getIvBgImageView(), hotBean.getCover());
        } else {
            viewHolder.getIvBgImageView().setImageResource(R.drawable.img_video_default);
        }
        if (!StringUtil.isEmpty(hotBean.getHeadPic())) {
            LoadImgUtils.loadCircleImageWithGilde(mContext, viewHolder.getIvHeadPicView(), hotBean.getHeadPic());
        } else {
            viewHolder.getIvHeadPicView().setImageResource(R.drawable.icon_user_default);
        }


        ((ViewHolder) holder).getTvPlayNumView().setText(NumberConvertUtil.numberToMillion(hotBean.getPlaySum()));
        // A new listener is set on every bind and captures the current bean, so a recycled row
        // opens the user of the item it now shows.
        viewHolder.getTopView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toOtherUserCenterActivity((Activity) mContext, hotBean.getUserId() + "");
            }
        });
        if (!TextUtils.isEmpty(hotBean.getNickname())) {
            viewHolder.getmNameTv().setText(hotBean.getNickname());
        } else {
            viewHolder.getmNameTv().setText("");
        }

        // Like the nickname, an empty title is written as "" so a reused row does not keep an
        // earlier title.
        if (!TextUtils.isEmpty(hotBean.getTitle())) {
            viewHolder.getmTitleTv().setText(hotBean.getTitle());
        } else {
            viewHolder.getmTitleTv().setText("");
        }

        // Replaced on each bind for the same reason as the top-area click, so the callback reports
        // the current item's id, type and user id.
        viewHolder.getIvExtend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onExtendListener != null) {
                    onExtendListener.onClick(hotBean.getId(), hotBean.getType(), hotBean.getUserId());
                }
            }
        });
    }

    /**
     * Passing null detaches the listener and makes extend taps no-ops.
     */
    public void setOnExtendListener(HotVideoAdapter.onExtendListener listener) {
        onExtendListener = listener;
    }

    public interface onExtendListener {
        void onClick(String videoId, int type, String userId);
    }

    /**
     * Caches child views of one row so each bind skips repeated findViewById calls.
     */
    private static class ViewHolder extends BaseRecyclerViewHolder<VideoInfoBean> {

        private TextView mNameTv;

        private TextView mTitleTv;
        private ImageView ivBgImageView;
        private View lineView;
        private View topView;
        private ImageView ivHeadPicView;
        private TextView tvPlayNumView;
        private ImageView ivExtend;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Each getter follows the same pattern: find the view by id only when isNeedNew says the
         * cached field needs it, then return the field.
         */
        private TextView getmNameTv() {
            if (isNeedNew(mNameTv)) {
                mNameTv = findViewById(R.id.tv_user_hot_name);
            }
            return mNameTv;
        }

        private TextView getmTitleTv() {
            if (isNeedNew(mTitleTv)) {
                mTitleTv = findViewById(R.id.tv_title);
            }
            return mTitleTv;
        }

        public ImageView getIvBgImageView() {
            if (isNeedNew(ivBgImageView)) {
                ivBgImageView = findViewById(R.id.iv_video_img);
            }
            return ivBgImageView;
        }

        public ImageView getIvExtend() {
            if (isNeedNew(ivExtend)) {
                ivExtend = findViewById(R.id.iv_extend);
            }
            return ivExtend;
        }

        public ImageView getIvHeadPicView() {
            if (isNeedNew(ivHeadPicView)) {
                ivHeadPicView = findViewById(R.id.iv_head_pic);
            }
            return ivHeadPicView;
        }

        public View getLineView() {
            if (isNeedNew(lineView)) {
                lineView = findViewById(R.id.line);
            }
            return lineView;
        }

        public View getTopView() {
            if (isNeedNew(topView)) {
                topView = findViewById(R.id.top_layout);
            }
            return topView;
        }

        public TextView getTvPlayNumView() {
            if (isNeedNew(tvPlayNumView)) {
                tvPlayNumView = findViewById(R.id.tv_play_num);
            }
            return tvPlayNumView;
        }
    }

}
