/*
 * Binds follow lists, showing each user's avatar, nickname and a follow-state button. Callers
 * configure it through setters such as setOther, setFollowing and setmHeadClickListener, and
 * setItem reads those flags on every bind, so changes apply to rows bound afterwards. setItem
 * loads the avatar, wires both the avatar and the follow button to the MyHeadClickListener, and
 * sets the button's visibility so that, in another user's list, the signed-in user's own row
 * (matched against Constant.userId) hides it. Each bean's follow flag picks the button background.
 */
package com.brisano.en.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.base.BaseRecyclerViewAdapter;
import com.brisano.en.base.BaseRecyclerViewHolder;
import com.brisano.en.bean.FollowBean;
import com.brisano.en.net.env.Constant;
import com.brisano.en.utils.LoadImgUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FollowingAdapter extends BaseRecyclerViewAdapter<FollowBean> {
    private List<FollowBean> mList = new ArrayList<>();
    private Context mContext;
    private boolean isEdit;
    private boolean isChecked;
    /**
     * True when the list belongs to another user; rows matching the signed-in user then hide the
     * follow button.
     */
    private boolean isOther;
    /**
     * Read only when isOther is true; it switches the self-check from the row's userId to its
     * followId.
     */
    private boolean isFollowing;
    private MyHeadClickListener mHeadClickListener;
    private LayoutInflater layoutInflater;
    private ChooseOnClickListener mChooseOnClickListener;

    public FollowingAdapter(Context context, List<FollowBean> list) {
        super(context, list);
        mList = list;
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(Context context, ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_following_layout, parent, false));
    }

    /**
     * Returns the list reference stored by the constructor.
     */
    public List<FollowBean> getmList() {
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

    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    @Override
    protected void setItem(RecyclerView.ViewHolder viewHolder, final int position, final FollowBean followBean) {

        if (viewHolder == null || followBean == null) {
            return;
        }

        ViewHolder holder = (ViewHolder) viewHolder;

        // Avatar loading is skipped when the URL is null or the view cannot be found.
        if (followBean.getHeadPic() != null) {
            if (holder.getmHeadDv() != null) {
                LoadImgUtils.loadCircleImageWithGilde(context, holder.getmHeadDv(), followBean.getHeadPic(), 0);
            }
        }

        // An avatar tap calls onFollowOrCancleBack with the position and bean bound here. The
        // listener is read at tap time.
        holder.getmHeadDv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadClickListener.onFollowOrCancleBack(position, followBean);
            }
        });

        // A follow-button tap calls onMyHeadClickBack with the position and bean bound here.
        holder.getmFollowBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadClickListener.onMyHeadClickBack(position, followBean);
            }
        });


        setText(holder.getmNameTv(), followBean.getNickname());

        // Ids are compared as strings. When isOther and isFollowing are both true, a row whose
        // followId equals Constant.userId ends up GONE even if its userId differs, because the
        // second setVisibility overrides the first.
        if (isOther) {
            holder.getmFollowBtn().setVisibility(String.valueOf(followBean.getUserId()).equals(Constant.userId) ? View.GONE : View.VISIBLE);
            if (isFollowing) {
                holder.getmFollowBtn().setVisibility(String.valueOf(followBean.getFollowId()).equals(Constant.userId) ? View.GONE : View.VISIBLE);
            }
        }


        // The follow flag selects the followed background, otherwise the not-followed one.
        if (followBean.isFollowFlag()) {//关注了
            holder.getmFollowBtn().setBackgroundResource(R.drawable.icon_follow_y_1);
        } else {
            holder.getmFollowBtn().setBackgroundResource(R.drawable.icon_follow_n_1);
        }


    }

    public void setOther(boolean other) {
        isOther = other;
    }

    /**
     * Both callbacks receive the position and bean that were bound when the tap's listener was
     * attached.
     */
    public interface MyHeadClickListener {
        void onMyHeadClickBack(int position, FollowBean followBean);

        void onFollowOrCancleBack(int position, FollowBean followBean);

    }

    public void setmHeadClickListener(MyHeadClickListener mHeadClickListener) {
        this.mHeadClickListener = mHeadClickListener;
    }

    /**
     * Each getter looks up its view by id when isNeedNew returns true for the cached field, and
     * otherwise returns the cached view.
     */
    private static class ViewHolder extends BaseRecyclerViewHolder<FollowBean> {
        private CircleImageView mHeadDv;
        private TextView mNameTv;
        private ImageView mFollowBtn;
        private View mItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
        }

        public View getItemView() {
            return mItemView;
        }

        public ImageView getmFollowBtn() {
            if (isNeedNew(mFollowBtn)) {
                mFollowBtn = (ImageView) findViewById(R.id.iv_follow);
            }
            return mFollowBtn;
        }


        public CircleImageView getmHeadDv() {
            if (isNeedNew(mHeadDv)) {
                mHeadDv = (CircleImageView) findViewById(R.id.iv_follow_head);
            }
            return mHeadDv;
        }

        public TextView getmNameTv() {
            if (isNeedNew(mNameTv)) {
                mNameTv = (TextView) findViewById(R.id.tv_follow_name);
            }
            return mNameTv;
        }
    }

    public interface ChooseOnClickListener {
        void itemChoose(int position);
    }
}
