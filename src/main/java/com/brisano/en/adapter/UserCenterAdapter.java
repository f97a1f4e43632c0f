/*
 * Shows a user's videos as two-column cover tiles with a title, play, lock and moment icons, and
 * lets the user pick tiles for deletion. setItem sizes each tile from the screen width, loads the
 * cover with Glide, sets icon visibility from the bean's secret fields, wires the choose taps and
 * hides divider lines by position. Choices are written straight into each bean's choose flag in
 * mList, which is the list object passed to the constructor, and deleteVideo later removes every
 * chosen bean from it. setChecked decides whether the checkboxes appear at all.
 */
package com.brisano.en.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brisano.en.R;
import com.brisano.en.base.BaseRecyclerViewAdapter;
import com.brisano.en.base.BaseRecyclerViewHolder;
import com.brisano.en.bean.VideoInfoBean;
import com.brisano.en.utils.ImageUtils;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserCenterAdapter extends BaseRecyclerViewAdapter<VideoInfoBean> {

    private MyItemLongClickListener mItemLongClickListener;
    private  ChooseOnClickListener mChooseOnClickListener;
    private  boolean isEdit;
    /**
     * Decides at every bind whether each tile's checkbox is shown; it is set through setChecked.
     */
    private  boolean isChecked;

    /**
     * The constructor always replaces this with the caller's list, so this empty ArrayList is
     * never the one in use.
     */
    private  List<VideoInfoBean> mList=new ArrayList<>();
    private Context mContext;
    private LayoutInflater layoutInflater;
    public UserCenterAdapter(FragmentActivity context, List<VideoInfoBean> objects) {
        super(context, objects);
        // Keeps a reference, not a copy, so setChoose calls and deleteVideo removals act on the
        // caller's own list.
        this.mList=objects;
        this.layoutInflater = LayoutInflater.from(context);
        this.mContext=context;
    }
    @Override
    protected RecyclerView.ViewHolder getViewHolder(Context context, ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_user_center_video_new, parent, false));
    }

    @Override
    protected void setItem(RecyclerView.ViewHolder holder, final int position, final VideoInfoBean userVideoBean) {
        if(holder!=null&&userVideoBean!=null){
        final ViewHolder viewHolder=(ViewHolder)holder;
        int width =ScreenUtils.getScreenWidth(mContext); // 获取屏幕宽度在做处理
        // Tile height is half the screen width, and the cover is requested at that size in both
        // directions; on a 1080-pixel-wide screen the tile is 540 tall and the cover is asked for
        // at 540 by 540.
        viewHolder.getmUserCenterLl().getLayoutParams().height = width / 2;
        LogUtils.d("UserCenterVideoAdapter",userVideoBean.getCover());

        // A null cover URL skips the Glide load entirely.
        if (userVideoBean.getCover()!=null&&viewHolder.getmVideoImage()!=null){
            // Any URL containing ".gif" anywhere, not only at the end, is loaded with asGif so
            // Glide decodes it as an animation; both branches use the default video drawable as
            // placeholder and error image.
            if(userVideoBean.getCover().contains(".gif")){
                Glide.with(mContext)
                        .asGif()
                        .load(ImageUtils.calculateImageSize(userVideoBean.getCover(),width / 2,width / 2))
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.img_video_default)
                                .error(R.drawable.img_video_default))
                        .into(viewHolder.getmVideoImage());

            }else {
                Glide.with(mContext)
                        .load(ImageUtils.calculateImageSize(userVideoBean.getCover(),width / 2,width / 2))
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.img_video_default)
                                .error(R.drawable.img_video_default))
                        .into(viewHolder.getmVideoImage());



            }
        }
            setText(viewHolder.getmTitleTv(),userVideoBean.getTitle());
            // When initSecret is 3, an isSecret of 3 shows the moment icon and any other isSecret
            // shows the lock; for any other initSecret the moment icon is hidden and the lock
            // shows only when isSecret is 1. For example, initSecret 3 with isSecret 1 shows the
            // lock, while initSecret 0 with isSecret 3 shows neither icon.
            if(userVideoBean.getInitSecret()==3){
                if(userVideoBean.getIsSecret()==3){
                    viewHolder.getmIvMoment().setVisibility(View.VISIBLE);
                    viewHolder.getmLockImage().setVisibility(View.GONE);
                }else {
                    viewHolder.getmIvMoment().setVisibility(View.GONE);
                    viewHolder.getmLockImage().setVisibility(View.VISIBLE);
                }
            }else {
                viewHolder.getmLockImage().setVisibility(userVideoBean.getIsSecret()==1? View.VISIBLE : View.GONE);
                viewHolder.getmIvMoment().setVisibility(View.GONE);
            }
        // The play icon shows only for type 1.
        viewHolder.getmVideoIv().setVisibility(userVideoBean.getType()==1? View.VISIBLE:View.GONE);
        // The checked state follows the bean's choose flag on every bind.
        viewHolder.getmCheckBox().setChecked(userVideoBean.isChoose());

        // A row tap flips the choice. Leaving the checked state unchecks the box, and
        // entering it checks the box. The listener receives 1 for chosen and 2 for
        // unchosen, and it must be set before any tap, or the call throws NullPointerException.
        viewHolder.getmCheckLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.getmCheckBox().isChecked()) {
                    viewHolder.getmCheckBox().setChecked(false);
                    mList.get(position).setChoose(false);
                     mChooseOnClickListener.itemChoose(2);

                } else {
                    mList.get(position).setChoose(true);
                     mChooseOnClickListener.itemChoose(1);
                    viewHolder.getmCheckBox().setChecked(true);
                }
            }
        });
        // CompoundButton flips its own checked state before onClick runs, so isChecked here
        // already reads the new state; a check stores true and reports 1, and an uncheck stores
        // false and reports 2, the same codes the row tap uses.
        viewHolder.getmCheckBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.getmCheckBox().isChecked()) {
                    mList.get(position).setChoose(true);
                     mChooseOnClickListener.itemChoose(1);
                } else {
                    mList.get(position).setChoose(false);
                     mChooseOnClickListener.itemChoose(2);
                }
            }
        });


        // Visibility comes from the adapter-wide isChecked flag, not from the bean, so a
        // setChecked call shows or hides every checkbox as rows are next bound.
        viewHolder.getmCheckBox().setVisibility(isChecked? View.VISIBLE: View.GONE);

        viewHolder.getmVideoImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast to Activity holds because the constructor only accepts a
                // FragmentActivity; the detail screen opens for result with the bean's id, owner
                // id, type and both secret values, plus true.
                JumpUtils.toVideoDetailActivityforResult((Activity)mContext,userVideoBean.getId(), userVideoBean.getUserId(), userVideoBean.getType(),true, userVideoBean.getIsSecret(),userVideoBean.getInitSecret());

            }
        });
        // Divider rules for two columns. With one item, both lines are hidden. With an even count,
        // the last two items lose their bottom line and every item shows its right line. With an
        // odd count, the last item loses both lines; for 5 items, index 4 hides both.
        if (mList.size() == 1) {
                viewHolder.getmRightLine().setVisibility(View.GONE);
                viewHolder.getmBottomLine().setVisibility(View.GONE);
            } else if (mList.size() % 2 == 0) {

                viewHolder.getmRightLine().setVisibility(View.VISIBLE);
                if (position == mList.size() - 1 || position == mList.size() - 2) {

                    viewHolder.getmBottomLine().setVisibility(View.GONE);

                } else {

                    viewHolder.getmBottomLine().setVisibility(View.VISIBLE);
                }


            } else if (mList.size() % 2 == 1) {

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

    /**
     * itemChoose receives 1 when a tile becomes chosen and 2 when it stops being chosen.
     */
    public interface  ChooseOnClickListener{
        void itemChoose(int i);
    }
    public interface MyItemLongClickListener{
        void  onItemLongClick(int position,VideoInfoBean videoInfoBean);
    }
    /**
     * Returns the live list, including the choose flags set by taps, rather than a copy.
     */
    public List<VideoInfoBean> getmList() {
        return mList;
    }
    /**
     * Removes every bean whose choose flag is set by walking forward through the indices. For
     * flags [true, true, false], index 0 is removed twice and the loop ends with one item. Only
     * the list changes here; no notify call is made.
     */
    public  void deleteVideo(){
        if(mList.size()> 0){
            for (int i = 0; i<mList.size();i++)
            {
                if(mList.get(i).isChoose())
                {
                    mList.remove(i);
                    // the next item has shifted into index i
                    i--;
                }

            }

        }
    }
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if(holder instanceof ViewHolder){
            ViewHolder viewHolder=(ViewHolder)holder;
            // Clears any pending or shown Glide image on the cover view so a recycled row does not
            // receive a late load meant for its previous item; getmVideoImage sets mIdTvW during
            // each bind.
            Glide.with(mContext).clear(viewHolder.mIdTvW);
        }
        super.onViewRecycled(holder);
    }
    /**
     * Child views are looked up lazily: each getter calls findViewById only when isNeedNew reports
     * that the cached field needs it, and later calls reuse the field.
     */
    private static class ViewHolder extends BaseRecyclerViewHolder<VideoInfoBean> {

        private View mItemView;
        private LinearLayout mCheckLl;
        private CheckBox mCheckBox;
        private  LinearLayout mUserCenterLl;
        private ImageView mVideoIv;//播放图标
        private  ImageView mIdTv;
        private ImageView mIdTvW;//图片
        private  ImageView mIvMoment;//朋友图标
        private  ImageView mIvLock;//私有加锁标志图片
        private TextView mTitleTv;//文字
        private  View mBottomLine;
        private  View mLeftLine,mRightLine;


        public ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
        }

        public View getItemView() {
            return mItemView;
        }
        public  View getmBottomLine() {
        if (isNeedNew(mBottomLine)) {
            mBottomLine=findViewById(R.id.bottom_line);
        }
        return mBottomLine;
    }
        public CheckBox getmCheckBox() {
            if (isNeedNew(mCheckBox)) {
                mCheckBox = findViewById(R.id.check_box_user);
            }
            return mCheckBox;
        }

        public LinearLayout getmCheckLl() {
            if (isNeedNew(mCheckLl)) {
                mCheckLl = findViewById(R.id.check_box_user_ll);
            }
            return mCheckLl;
        }
        public  ImageView getmIvMoment() {
        if (isNeedNew(mIvMoment)) {
            mIvMoment=findViewById(R.id.iv_moment);
        }
        return mIvMoment;
    }

        public  View getmLeftLine() {
        if (isNeedNew(mLeftLine)) {
            mLeftLine=findViewById(R.id.left_line);
        }
        return mLeftLine;
    }
        public  ImageView getmLockImage() {
        if (isNeedNew(mIvLock)) {
            mIvLock=findViewById(R.id.iv_lock);
        }
        return mIvLock;
    }
        public  View getmRightLine() {
        if (isNeedNew(mRightLine)) {
            mRightLine=findViewById(R.id.right_line);
        }
        return mRightLine;
    }

        public TextView getmTitleTv() {
        if (isNeedNew(mTitleTv)) {
            mTitleTv=findViewById(R.id.tv_title);
        }
        return mTitleTv;
    }
        public LinearLayout getmUserCenterLl() {
            if (isNeedNew(mUserCenterLl)) {
                mUserCenterLl = findViewById(R.id.ll_user_center);
            }
            return mUserCenterLl;
        }

        public  ImageView getmVideoImage() {
        if (isNeedNew(mIdTv)) {
            mIdTv=findViewById(R.id.iv_user_cover);
        }
        // The weak reference is read back at once while mIdTv still holds the view, so mIdTvW ends
        // up as the same view object that onViewRecycled later clears.
        mIdTvW=new WeakReference<>(mIdTv).get();
        return mIdTvW;
    }

        public  ImageView getmVideoIv() {
        if (isNeedNew(mVideoIv)) {
            mVideoIv=findViewById(R.id.iv_user_play);
        }
        return mVideoIv;
    }



    }


    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * Affects only rows bound after the call, since the flag is read in setItem.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }
    public void setmItemLongClickListener(MyItemLongClickListener mItemLongClickListener) {
        this.mItemLongClickListener = mItemLongClickListener;
    }
    public void setChooseOnClickListener(ChooseOnClickListener chooseOnClickListener) {
         this.mChooseOnClickListener = chooseOnClickListener;
    }

}
