/*
 * Renders a RecyclerView list of friend applications, with each row showing the sender's round
 * avatar, the sender's name and a status button. setItem binds one FriendApplyBean per row. It
 * forwards taps on the status button to FriendApplyPresenter.handleFriendApply together with the
 * row position, and avatar taps open the sender's user page. The nested ViewHolder resolves its
 * child views lazily and keeps them, so repeated binds of a recycled row skip new lookups.
 */
package com.brisano.en.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.base.BaseRecyclerViewAdapter;
import com.brisano.en.base.BaseRecyclerViewHolder;
import com.brisano.en.bean.FriendApplyBean;
import com.brisano.en.presenter.FriendApplyPresenter;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.LoadImgUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FriendApplyItemAdapter extends BaseRecyclerViewAdapter<FriendApplyBean>{
    private  LayoutInflater layoutInflater;
    private FriendApplyPresenter mPresenter;
    private Context context;

    /**
     * The context must be an Activity because avatar taps cast it. The presenter may be null,
     * which turns status-button taps into no-ops.
     */
    public FriendApplyItemAdapter(Context context, List<FriendApplyBean> list, FriendApplyPresenter presenter) {
        super(context, list);
        if(layoutInflater == null){
            layoutInflater = LayoutInflater.from(context);
        }
        this.mPresenter = presenter;
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(Context context, ViewGroup viewGroup, int viewType) {
        // Inflates against viewGroup with attachToRoot false, so the row gets the parent's layout
        // params and RecyclerView attaches it itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_friend_apply,viewGroup,false));
    }

    @Override
    protected void setItem(RecyclerView.ViewHolder viewHolder, final int position, final FriendApplyBean friendApplyBean) {
        // A null holder or bean leaves the row showing whatever it was last bound to.
        if(viewHolder == null || friendApplyBean == null){
            return;
        }
        ViewHolder itemViewHolder = (ViewHolder) viewHolder;
        // An empty sender picture falls back to the name default.png before loading it as a
        // circle.
        LoadImgUtils.loadCircleImageWithGilde(context,itemViewHolder.getHeadPicIv(),
                TextUtils.isEmpty(friendApplyBean.getSenderPic()) ? "default.png" : friendApplyBean.getSenderPic(),0);
        setText(itemViewHolder.getUserNameTv(),friendApplyBean.getSenderName());
        // Hides the divider on the last row only; with three items, position 2 equals size - 1 and
        // gets GONE.
        itemViewHolder.getLineView().setVisibility(position == list.size()-1 ? View.GONE : View.VISIBLE);
        // Listeners are set again on every bind, so they capture this row's bean and position
        // rather than those of the row the view was recycled from. The tap passes the application
        // id, a fixed 1 and the bound position to the presenter.
        itemViewHolder.getApplyStatusTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPresenter != null){
                    mPresenter.handleFriendApply(context,friendApplyBean.getId(),1,position);
                }
            }
        });
        itemViewHolder.getHeadPicIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toOtherUserCenterActivity((Activity)context,friendApplyBean.getSenderId());
            }
        });
        // Runs after setOnClickListener because registering a listener makes an Android view
        // clickable. Setting clickable false afterwards keeps rows whose status is not 0 from
        // reacting to taps, while status 0 rows stay tappable.
        if(friendApplyBean.getStatus() == 0){
            itemViewHolder.getApplyStatusTv().setBackgroundResource(R.drawable.icon_friend_n_1);
            itemViewHolder.getApplyStatusTv().setClickable(true);
        }else{
            itemViewHolder.getApplyStatusTv().setBackgroundResource(R.drawable.icon_friend_y_1);
            itemViewHolder.getApplyStatusTv().setClickable(false);
        }
    }
    /**
     * Each getter returns its cached view and calls findViewById only when isNeedNew says the
     * cached field must be resolved.
     */
    private static class ViewHolder extends BaseRecyclerViewHolder<FriendApplyBean> {

        private TextView mApplyStatusTv;
        private CircleImageView mHeadPicIv;
        private TextView mUserNameTv;
        private View mLineView;
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public TextView getApplyStatusTv() {
            if(isNeedNew(mApplyStatusTv)){
                mApplyStatusTv = (TextView) findViewById(R.id.tv_apply_status);
            }
            return mApplyStatusTv;
        }

        public CircleImageView getHeadPicIv() {
            if(isNeedNew(mHeadPicIv)){
                mHeadPicIv = (CircleImageView) findViewById(R.id.iv_head_pic);
            }
            return mHeadPicIv;
        }

        public View getLineView() {
            if(isNeedNew(mLineView)){
                mLineView = findViewById(R.id.item_bottom_view);
            }
            return mLineView;
        }

        public TextView getUserNameTv() {
            if(isNeedNew(mUserNameTv)){
                mUserNameTv = (TextView) findViewById(R.id.tv_name);
            }
            return mUserNameTv;
        }
    }
}
