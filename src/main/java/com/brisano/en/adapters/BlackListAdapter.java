/*
 * Binds a list of blocked users into swipeable rows, each showing an avatar, a nickname and a
 * delete action. The base adapter drives binding: it gets a holder inflated from the item layout
 * through getViewHolder, then calls setItem with each position and bean. setItem fills the avatar
 * and name, hides the divider on the last row, and wires the delete text to send the user's id to
 * the listener from setDeleteBlackNameListener. The listener is read when the tap happens rather
 * than at bind time, so it can be set or replaced after rows are shown.
 */
package com.brisano.en.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.brisano.en.R;
import com.brisano.en.base.BaseRecyclerViewAdapter;
import com.brisano.en.base.BaseRecyclerViewHolder;
import com.brisano.en.bean.OtherUserBean;
import com.brisano.en.utils.LoadImgUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class BlackListAdapter extends BaseRecyclerViewAdapter<OtherUserBean> {
    private List<OtherUserBean> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Optional; while it is null, delete taps do nothing.
     */
    private OnDeleteBlackNameListener deleteBlackNameListener;

    public BlackListAdapter(Context context, List<OtherUserBean> list) {
        super(context, list);
        this.mContext = context;
        this.mList = list;
        inflater = LayoutInflater.from(context);

    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(Context context, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_black_list,parent,false));
    }

    public void setDeleteBlackNameListener(OnDeleteBlackNameListener deleteBlackNameListener) {
        this.deleteBlackNameListener = deleteBlackNameListener;
    }

    @Override
    protected void setItem(RecyclerView.ViewHolder viewHolder, int position,final OtherUserBean otherUserBean) {

        // A null holder or bean leaves the row as it was.
        if (viewHolder == null || otherUserBean == null) {
            return;
        }

        ViewHolder holder = (ViewHolder) viewHolder;
        // With no avatar URL the image is cleared, so a reused holder does not keep showing the
        // previous user's picture.
        if (!TextUtils.isEmpty(otherUserBean.getHeadPic())) {
            LoadImgUtils.loadCircleImageWithGilde(mContext,holder.getmIvBlackHead(),otherUserBean.getHeadPic(),0);
        } else {
            holder.getmIvBlackHead().setImageDrawable(null);
        }
        // The size comes from the base class list. With 5 users only position 4 gets GONE, so no
        // divider sits under the final row.
        holder.getmLineBlack().setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);

        setText(holder.getmTvBlackName(),otherUserBean.getNickname());

        // A new listener is attached on every bind, so it always captures the bean this row
        // currently shows.
        holder.getmTvDelete().setOnClickListener(new View.OnClickListener() {//删除
            @Override
            public void onClick(View v) {//删除操作
                if (deleteBlackNameListener != null){
                    // The numeric id goes through String.valueOf, so the listener always receives
                    // it as text.
                    deleteBlackNameListener.onDeleteClick(String.valueOf(otherUserBean.getId()));
                }

            }
        });


    }

    /**
     * Callback for the delete action; followId carries the blocked user's id as a string.
     */
    public interface OnDeleteBlackNameListener{
        void  onDeleteClick(String followId);
    }


    /**
     * Each getter looks up its view by id when isNeedNew returns true for the cached field, and
     * otherwise returns the cached view.
     */
    private static class ViewHolder extends BaseRecyclerViewHolder<OtherUserBean> {

        private  View mItemView;
        private CircleImageView mIvBlackHead;
        private View mLineBlack;
        private SwipeMenuLayout mSwipelayout;
        private TextView mTvBlackName;
        private TextView mTvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
        }

        public  View getItemView() {
            return mItemView;
        }

        public CircleImageView getmIvBlackHead() {
            if (isNeedNew(mIvBlackHead))
            {  mIvBlackHead = (CircleImageView) findViewById(R.id.iv_black_head); }
            return mIvBlackHead;
        }

        public View getmLineBlack() {
            if (isNeedNew(mLineBlack))
            {  mLineBlack = findViewById(R.id.line_black); }
            return mLineBlack;
        }

        public SwipeMenuLayout getmSwipelayout() {
            if (isNeedNew(mSwipelayout))
            {  mSwipelayout = (SwipeMenuLayout) findViewById(R.id.swipelayout); }
            return mSwipelayout;
        }

        public TextView getmTvBlackName() {
            if (isNeedNew(mTvBlackName))
            {  mTvBlackName = (TextView) findViewById(R.id.tv_black_name); }
            return mTvBlackName;
        }

        public TextView getmTvDelete() {
            if (isNeedNew(mTvDelete))
            {  mTvDelete = (TextView) findViewById(R.id.tvDelete); }
            return mTvDelete;
        }
    }
}
