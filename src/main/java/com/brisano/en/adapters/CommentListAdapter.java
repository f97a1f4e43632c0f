/*
 * Binds video comments into rows that show the commenter's avatar, nickname, comment text, like
 * count and like icon. The base adapter creates holders through getViewHolder and fills them
 * through setItem, and the holder looks up its views lazily by id. Tapping the like area passes
 * the comment id and the wanted action to the VideoPresenter given to the constructor. The adapter
 * never changes a bean's like flag or count itself, so a row shows a new like state only after the
 * data is updated and bound again.
 */
package com.brisano.en.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.base.BaseRecyclerViewAdapter;
import com.brisano.en.base.BaseRecyclerViewHolder;
import com.brisano.en.bean.CommentBean;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.NumberConvertUtil;
import com.brisano.en.utils.VideoPresenter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentListAdapter extends BaseRecyclerViewAdapter<CommentBean> {
    private LayoutInflater inflater;
    /**
     * May be null, in which case like taps are ignored.
     */
    private VideoPresenter mVideoPresenter;

    public CommentListAdapter(FragmentActivity activity, List<CommentBean> list, VideoPresenter videoPresenter) {
        super(activity, list);
        inflater = LayoutInflater.from(activity);
        mVideoPresenter = videoPresenter;

    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(Context context, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_comment_recycleview,parent,false));
    }

    @Override
    protected void setItem(RecyclerView.ViewHolder viewHolder, int position, final CommentBean commentBean) {

        // A null holder or bean leaves the row untouched.
        if (viewHolder == null || commentBean == null) {
            return;
        }

        ViewHolder holder  = (ViewHolder) viewHolder;
        LoadImgUtils.loadCircleImageWithGilde(context,holder.getHead(),commentBean.getHeadPic());
        holder.getName().setText(commentBean.getNickname());
        holder.getSign().setText(commentBean.getComment());
        // Only the last row hides its divider. With 3 comments, position 2 gets GONE and positions
        // 0 and 1 get VISIBLE.
        holder.getmBottomLine().setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
        // The raw like count goes through NumberConvertUtil.numberToMillion before it is
        // displayed.
        holder.getmLikeSumTv().setText(NumberConvertUtil.numberToMillion(commentBean.getLikeSum()));
        // Both branches set an icon, so a reused holder never keeps the previous comment's like
        // state.
        if (commentBean.isLikeFlag()) {//点赞了
            holder.getLikeIv().setImageResource(R.drawable.icon_commentlist_faver_on);
        }
        else {
            holder.getLikeIv().setImageResource(R.drawable.icon_commentlist_faver_off);
        }

        holder.getmLiskeRl().setOnClickListener(new View.OnClickListener() {//点赞
            @Override
            public void onClick(View v) {//点击事件
                if (mVideoPresenter != null) {
                    // The action code toggles: 2 when the comment is already liked, 1 when it is
                    // not. Appending the id to an empty string passes it as a String, and the
                    // context comes from the base adapter.
                    mVideoPresenter.videoCommentLikeOrCancel(context, commentBean.getId() + "",commentBean.isLikeFlag() ? 2 : 1);
                }
            }
        });


    }

    /**
     * Each getter looks up its view by id when isNeedNew returns true for the cached field, and
     * otherwise returns the cached view.
     */
    public static class ViewHolder extends BaseRecyclerViewHolder<CommentBean> {
        private CircleImageView mHeadSdv;
        private ImageView mLikeIv;
        private LinearLayout mLiskeRl;
        private TextView mNameTv;
        private View mBottomLine;
        private TextView mSignTv;
        private TextView mLikeSumTv;

        public ViewHolder(View itemView) {
            super(itemView);

        }

        public CircleImageView getHead() {
            if (isNeedNew(mHeadSdv)) {
                mHeadSdv = (CircleImageView) findViewById(R.id.iv_comment_head);
            }
            return mHeadSdv;
        }

        public ImageView getLikeIv() {
            if (isNeedNew(mLikeIv)) {
                mLikeIv = (ImageView) findViewById(R.id.iv_comment_like);
            }
            return mLikeIv;
        }

        public TextView getName() {
            if (isNeedNew(mNameTv)) {
                mNameTv = (TextView) findViewById(R.id.comment_tv_name);
            }
            return mNameTv;
        }

        public TextView getSign() {
            if (isNeedNew(mSignTv)) {
                mSignTv = (TextView) findViewById(R.id.comment_tv_qm);
            }
            return mSignTv;
        }

        public View getmBottomLine() {
            if (isNeedNew(mBottomLine)) {
                mBottomLine = findViewById(R.id.bottom_line);
            }
            return mBottomLine;
        }

        public TextView getmLikeSumTv() {
            if (isNeedNew(mLikeSumTv)) {
                mLikeSumTv = (TextView) findViewById(R.id.tv_comment_sum);
            }
            return mLikeSumTv;

        }

        public LinearLayout getmLiskeRl() {
            if (isNeedNew(mLiskeRl)) {
                mLiskeRl = (LinearLayout) findViewById(R.id.rl_comment_like);
            }
            return mLiskeRl;
        }

    }

}
