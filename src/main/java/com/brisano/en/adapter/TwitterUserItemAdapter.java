/*
 * Binds a list of TwitterUserBean entries into RecyclerView rows, each showing a round avatar, a
 * name and a bottom divider. The base adapter calls getViewHolder to inflate a row and setItem to
 * fill it. The private ViewHolder finds each child view on first use and keeps it, so repeated
 * binds of the same row skip the lookup.
 */
package com.brisano.en.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.base.BaseRecyclerViewAdapter;
import com.brisano.en.base.BaseRecyclerViewHolder;
import com.brisano.en.bean.FriendApplyBean;
import com.brisano.en.plugin.share.TwitterUserBean;
import com.brisano.en.utils.LoadImgUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TwitterUserItemAdapter extends BaseRecyclerViewAdapter<TwitterUserBean> {

    private Context context;
    private LayoutInflater layoutInflater;

    public TwitterUserItemAdapter(Context context, List<TwitterUserBean> objects) {
        super(context, objects);
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }
    @Override
    protected RecyclerView.ViewHolder getViewHolder(Context context, ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving the attaching to RecyclerView.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_third_party_user, parent, false));
    }

    @Override
    protected void setItem(RecyclerView.ViewHolder holder, final int position, TwitterUserBean bean) {
        // A null holder or bean leaves the row exactly as it was, with no avatar, name or divider
        // change.
        if (holder!=null&&bean!=null){
            final ViewHolder viewHolder = (ViewHolder) holder;
            // TextUtils.isEmpty treats both null and "" as empty, so a missing avatar URL falls
            // back to the string "default.png" and the loader never gets an empty path.
            LoadImgUtils.loadCircleImageWithGilde(context, viewHolder.getHeadPicIv(), TextUtils.isEmpty(bean.getProfile_image_url_https()) ? "default.png" : bean.getProfile_image_url_https(), 0);
            setText(viewHolder.getUserNameTv(), bean.getName());
            // Only the last row hides its divider: with 3 users, position 2 equals list.size() - 1
            // and gets GONE, while positions 0 and 1 stay VISIBLE.
            viewHolder.getLineView().setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Each getter calls findViewById only when isNeedNew reports the cached field needs it, and
     * later calls return the cached view.
     */
    private static class ViewHolder extends BaseRecyclerViewHolder<FriendApplyBean> {

        private CheckBox mCheckBox;
        private CircleImageView mHeadPicIv;
        private TextView mUserNameTv;
        private View mLineView;

        public ViewHolder(View itemView) {
            super(itemView);
        }


        public CircleImageView getHeadPicIv() {
            if (isNeedNew(mHeadPicIv)) {
                mHeadPicIv = findViewById(R.id.iv_head_pic);
            }
            return mHeadPicIv;
        }

        public View getLineView() {
            if (isNeedNew(mLineView)) {
                mLineView = findViewById(R.id.item_bottom_view);
            }
            return mLineView;
        }

        public TextView getUserNameTv() {
            if (isNeedNew(mUserNameTv)) {
                mUserNameTv = findViewById(R.id.tv_name);
            }
            return mUserNameTv;
        }

        public CheckBox getmCheckBox() {
            if (isNeedNew(mCheckBox)) {
                mCheckBox = findViewById(R.id.check_box);
            }
            return mCheckBox;
        }

    }
}
