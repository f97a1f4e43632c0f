/*
 * Shows the current user's own videos in a two-column pull-to-refresh grid and lets the user pick
 * several and delete them. The base fragment is given the request for Constant.userId and the data
 * class. The toolbar's right button switches edit mode on and off. The adapter's choose callback
 * keeps a count of picked items and turns the bottom delete bar on or off. Tapping an enabled bar
 * opens a confirm dialog, which sends the joined ids to UserCenterVideoPresenter; a result of 1 in
 * deleteVideoCallBack removes the picked items from the shared list and resets selection.
 */
package com.brisano.en.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.adapter.UserCenterAdapter;
import com.brisano.en.base.BaseRecyclerViewAdapter;
import com.brisano.en.base.basedata.BasePullRecyclerViewFragment4;
import com.brisano.en.bean.HotVideoData;
import com.brisano.en.bean.VideoInfoBean;
import com.brisano.en.model.IUserCenterVideoView;
import com.brisano.en.net.RequestParem;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.net.env.Constant;
import com.brisano.en.presenter.UserCenterVideoPresenter;
import com.brisano.en.utils.JavaRequestParemUtils;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.MyGridLayoutManager;
import com.brisano.en.widget.dialog.MyDialog;
import com.brisano.en.widget.pullrecyclerview.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class UserVideoListFragment1 extends BasePullRecyclerViewFragment4<HotVideoData, VideoInfoBean> implements View.OnClickListener, IUserCenterVideoView {

    /**
     * True while edit mode is shown. It is flipped at the end of each toolbar right-button tap and
     * when a delete empties the list, and onReFresh sets it back to false.
     */
    private boolean isEdit = false;
    private TextView mTvBottomDelete;
    private ImageView mIvBottomDelete;
    private LinearLayout mLlBottom;
    /**
     * Number of items currently picked. It moves by one on each adapter choose callback and is set
     * to 0 by clearCheck and onReFresh; onClick opens the delete dialog only when it is above 0.
     */
    private int count; //计数
    /**
     * Reused buffer for the comma-joined ids; deleteVideo empties it after each send.
     */
    private StringBuffer deleteId = new StringBuffer();
    private UserCenterVideoPresenter mPresenter;
    private UserCenterAdapter mAdapter;
    /**
     * Scratch list that gathers the picked beans so they can be removed in one removeAll; it is
     * cleared before and after use.
     */
    private List<VideoInfoBean> changeList = new ArrayList<>();
    private View mStatusBar;
    private FrameLayout mFrameLayout;
    /**
     * Mirrors whether the bottom bar is enabled; the touch listener only recolours the bar while
     * this is true.
     */
    private boolean onTouch;
    /**
     * Preview image that onFailure shows and onSuccess hides.
     */
    private ImageView mLoadPerviewIv;

    @Override
    public boolean isPullDown() {
        return true;
    }

    @Override
    public boolean isPullUp() {
        return true;
    }

    @Override
    public int isSecret() {
        return 0;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new MyGridLayoutManager(getContext(), 2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pull_recyclerview_fragment_video;
    }

    @Override
    protected String setNoDataText() {
        return getStringByRes(R.string.no_video_data);
    }

    @Override
    protected int setNoDataGifSrc() {
        return R.drawable.anim_gif_tanqi;
    }

    @Override
    protected int setNoDataBackgroundResource() {
        return R.drawable.icon_novideo;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this fragment as its view, so delete results come back through
        // deleteVideoCallBack; it must exist before deleteVideo runs.
        mPresenter = new UserCenterVideoPresenter(this);

    }

    @Override
    public Class<HotVideoData> getDataClass() {
        return HotVideoData.class;
    }

    @Override
    public RequestParem getRequestParem() {
        return JavaRequestParemUtils.getMyVideoListParem(getActivity(), Constant.userId, 0);
    }

    @Override
    protected void onSuccess(HotVideoData data) {
        super.onSuccess(data);
        LogUtils.e("onEnd走了1");
        // On a successful load the preview is hidden and the dark background restored. This
        // assumes initView has already found these views.
        mLoadPerviewIv.setVisibility(View.GONE);
        mFrameLayout.setBackgroundResource(R.color.black0e0f1a);
    }

    @Override
    protected void onFailure(ResultMessage data) {
        LogUtils.e("onEnd走了" + data.isSuccess());
        super.onFailure(data);
        // The preview and loading background appear only when the result reports failure; the null
        // checks cover views that are not yet found.
        if (!data.isSuccess()) {
            if (mLoadPerviewIv != null) {
                mLoadPerviewIv.setVisibility(View.VISIBLE);
                if (mFrameLayout != null) {
                    mFrameLayout.setBackgroundResource(R.drawable.shape_bg_loading_bottom);
                }
            }
        }
    }

    @Override
    public BaseRecyclerViewAdapter<VideoInfoBean> getAdapter() {
        // The adapter wraps the base class's shared list, so items removed from list here show
        // after notifyDataSetChanged.
        mAdapter = new UserCenterAdapter(getActivity(), list);
        mAdapter.setChooseOnClickListener(new UserCenterAdapter.ChooseOnClickListener() {
            @Override
            public void itemChoose(int isChoose) {
                // A value of 1 counts as picked and any other value as unpicked. For example,
                // picking two items gives count 2 and a red, clickable bar; unpicking both brings
                // count to 0 and greys it out.
                if (isChoose == 1) {
                    count++;
                } else {
                    count--;
                }
                if (count > 0) {
                    changBottomLl(false);
                } else {
                    changBottomLl(true);
                }
            }
        });
        return mAdapter;
    }

    @Override
    public OnRecyclerViewItemClickListener<VideoInfoBean> getOnItemClickListener() {
        return new OnRecyclerViewItemClickListener<VideoInfoBean>() {
            @Override
            public void onClick(int position, VideoInfoBean bean) {
                // A tap opens the video detail screen with the bean's id, owner, type, the flag
                // true and both secret values.
                JumpUtils.toVideoDetailActivity(getActivity(), bean.getId(), bean.getUserId(), bean.getType(), true, bean.getIsSecret(), bean.getInitSecret());

            }
        };
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.gray_f8f8f8;
    }

    @Override
    protected View needDarkStateBar() {
        // Status bar view found in initView, returned for dark status-bar styling.
        return mStatusBar;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        setLeft(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAll();
            }
        });
        setRightTextColor(getResources().getColor(R.color.black3));

        setRight(R.drawable.icon_myvideo_delete, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode swaps the delete icon for a "done" label and hides the back
                // arrow. It also makes the left layout unclickable, so back can't be tapped while
                // editing.
                if (!isEdit) {
                    topBanner.getRightText().setText(getStringByRes(R.string.done));
                    topBanner.getRightText().setVisibility(View.VISIBLE);
                    topBanner.getRightText().setTextColor(getResources().getColor(R.color.black3));
                    topBanner.getRightImage().setVisibility(View.GONE);
                    topBanner.getLeftImg().setVisibility(View.GONE);
                    topBanner.getLeftLayout().setClickable(false);
                } else {
                    topBanner.getRightText().setVisibility(View.GONE);
                    topBanner.getRightImage().setVisibility(View.VISIBLE);
                    topBanner.getLeftImg().setVisibility(View.VISIBLE);
                    topBanner.getLeftLayout().setClickable(true);
                    // At this point isEdit is still true, so the bar is greyed and made
                    // unclickable on the way out of edit mode.
                    changBottomLl(isEdit);
                }
                // This reads isEdit before the flip, so the adapter is told true when entering
                // edit mode and false when leaving.
                mAdapter.setChecked(!isEdit);
                mAdapter.notifyDataSetChanged();
                // The bar is made visible first so the entry animation can be seen. When leaving,
                // showOrHide(true) animates it out and sets it GONE at the end.
                mLlBottom.setVisibility(View.VISIBLE);
                showOrHide(isEdit);
                // The toggle comes last, so every step above uses the state from before the tap.
                isEdit = !isEdit;

            }
        });
        setCenter(getStringByRes(R.string.user_video_myvideo));
        setCenterTextColor(getResources().getColor(R.color.black3));
        setToolBarBgRes(R.color.gray_f8f8f8);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mStatusBar = findViewById(R.id.status_bar);
        mFrameLayout = (FrameLayout) findViewById(R.id.fl_contact);
        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mIvBottomDelete = (ImageView) findViewById(R.id.iv_bottom_delete);
        mTvBottomDelete = (TextView) findViewById(R.id.tv_bottom_delete);
        mLoadPerviewIv = (ImageView) findViewById(R.id.iv_preview);
        // The bar has both a click and a touch listener. The touch listener returns false, so taps
        // still reach onClick.
        mLlBottom.setOnClickListener(this);
        mLlBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Press feedback while enabled: DOWN shows the black icon and grey text,
                        // and UP brings back the red enabled look.
                        if (onTouch) {
                            mIvBottomDelete.setImageResource(R.drawable.icon_myvideo_delete_black);
                            mTvBottomDelete.setTextColor(getResources().getColor(R.color.gray_545454));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (onTouch) {
                            mIvBottomDelete.setImageResource(R.drawable.icon_myvideo_delete_red);
                            mTvBottomDelete.setTextColor(getResources().getColor(R.color.red_fa4743));
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;


                }
                return false;
            }
        });
    }

    /**
     * isChange true means the disabled look (black icon, grey text, not clickable, no press
     * feedback); false means the red, clickable, enabled look.
     */
    private void changBottomLl(boolean isChange) {
        if (!isChange) {
            mIvBottomDelete.setImageResource(R.drawable.icon_myvideo_delete_red);
            mTvBottomDelete.setTextColor(getResources().getColor(R.color.red_fa4743));
            mLlBottom.setClickable(true);
            onTouch = true;
        } else {
            mIvBottomDelete.setImageResource(R.drawable.icon_myvideo_delete_black);
            mTvBottomDelete.setTextColor(getResources().getColor(R.color.gray_545454));
            mLlBottom.setClickable(false);
            onTouch = false;
        }
    }

    /**
     * 展示底部show
     *
     * @param b true 隐藏, false 显示
     */
    private void showOrHide(boolean b) {
        // Hiding clears any running animation and plays the leave animation. GONE is set only in
        // onAnimationEnd, so the bar stays visible while it slides out.
        if (b) { //隐藏
            mLlBottom.clearAnimation();
            Animation move2 = AnimationUtils.loadAnimation(getContext(), R.anim.option_leave_from_bottom);
            move2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLlBottom.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mLlBottom.startAnimation(move2);
        } else {
            // Showing makes the bar visible before the entry animation starts.
            mLlBottom.setVisibility(View.VISIBLE);
            mLlBottom.clearAnimation();
            Animation move = AnimationUtils.loadAnimation(getContext(), R.anim.option_entry_from_bottom);
            mLlBottom.startAnimation(move);
        }
    }

    /**
     * 方法 删除视频逻辑   是数组
     */
    public void deleteVideo() {
// 获取数据集合id 进行删除
        for (int i = 0; i < list.size(); i++) {
            // Each picked bean adds "id," to the buffer; for example, picked ids 12 and 34 give
            // "12,34,".
            if (list.get(i).isChoose()) {
                String id = list.get(i).getId();
                deleteId.append(id + ",");
            }
        }
        // This drops the trailing comma, turning "12,34," into "12,34". It expects at least one
        // picked item and is reached only from the dialog that onClick opens when count is above
        // 0.
        String substring = deleteId.substring(0, deleteId.length() - 1);
        mPresenter.deleteVideo(getContext(), substring, 0);
        // The buffer is emptied for the next call. The list itself is not changed here; removal
        // waits for a successful deleteVideoCallBack.
        deleteId.delete(0, deleteId.length());

    }

    //清楚点
    public void clearCheck() {
        // Resets selection: count goes to 0, every bean is unpicked, the adapter's edit flag is
        // cleared and the bar is greyed out.
        count = 0;
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChoose(false);
        }
        mAdapter.setEdit(false);
        mAdapter.notifyDataSetChanged();
        changBottomLl(true);
    }


    /**
     * 弹窗 判断是否删除 视频
     */
    private void showDeleteDialog() {
        // Confirm dialog built from a custom layout with title, content, cancel and a red confirm
        // button.
        final MyDialog mDelDialog = new MyDialog(getContext());
        View otherSettingDialog = LayoutInflater.from(getContext()).inflate(R.layout.dialog_other_sure_layout, null);
        TextView dialogTitle = (TextView) otherSettingDialog.findViewById(R.id.cst_dialog_title);
        TextView dialogContent = (TextView) otherSettingDialog.findViewById(R.id.cst_dialog_content);
        TextView dialogCancel = (TextView) otherSettingDialog.findViewById(R.id.cst_dialog_cancel);
        TextView dialogSure = (TextView) otherSettingDialog.findViewById(R.id.cst_dialog_sure);
        dialogTitle.setText(getStringByRes(R.string.user_video_dele));
        dialogContent.setText(getStringByRes(R.string.user_video_del_content));

        dialogSure.setTextColor(getResources().getColor(R.color.red_fa4743));

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDelDialog.dismiss();

            }
        });

        dialogSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog first and then sends the delete request.
                mDelDialog.dismiss();
                deleteVideo();

            }
        });

        mDelDialog.showCenter(otherSettingDialog);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 8 with RESULT_OK and non-null data, and removes an item only
        // when the "key-int" extra equals 15.
        if (8 == requestCode && Activity.RESULT_OK == resultCode && null != data) {
            int intExtra = data.getIntExtra("key-int", 0);
            if (15 == intExtra) {
                String id = data.getStringExtra("key-id");

                for (int i = 0; i < list.size(); i++) {
                    // Beans are matched by comparing their id with the returned "key-id" using
                    // equals.
                    if(list.get(i).getId().equals(id)){
                        list.remove(list.get(i));
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 删除逻辑
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bottom:
                // Nothing happens while no item is picked; the bar is also set unclickable in that
                // state by changBottomLl(true).
                if (count > 0) {
                    showDeleteDialog();

                }
                break;
        }

    }

    @Override
    public void deleteVideoCallBack(int result) {
        // Only result 1 changes anything. The picked beans are collected and removed together,
        // then clearCheck resets the selection.
        if (result == 1) {
            changeList.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChoose()) {
                    changeList.add(list.get(i));
                }
            }
            list.removeAll(changeList);
            clearCheck();
            changeList.clear();
            // When the delete empties the list, a pull-down reload starts, the bar slides away,
            // the toolbar goes back to normal and isEdit is flipped out of edit mode.
            if (list.size() == 0) {
                onAutoPullDown();
                showOrHide(true);
                topBanner.getRightText().setVisibility(View.GONE);
                topBanner.getRightImage().setVisibility(View.VISIBLE);
                topBanner.getLeftImg().setVisibility(View.VISIBLE);
                topBanner.getLeftLayout().setClickable(true);
                isEdit = !isEdit;
            }
        }
    }

    @Override
    public void moveVideoCallBack(int result) {

    }

    @Override
    protected void onReFresh() {
        super.onReFresh();
        // A refresh resets edit state whatever the current mode: count and isEdit are reset, the
        // toolbar is restored, both adapter flags are cleared and the bar is greyed out and
        // animated away.
        count = 0;
        isEdit = false;
        topBanner.getRightText().setVisibility(View.GONE);
        topBanner.getRightImage().setVisibility(View.VISIBLE);
        topBanner.getLeftImg().setVisibility(View.VISIBLE);
        topBanner.getLeftLayout().setClickable(true);
        mAdapter.setChecked(false);
        mAdapter.setEdit(false);
        mAdapter.notifyDataSetChanged();
        changBottomLl(true);
        showOrHide(true);
    }
}
