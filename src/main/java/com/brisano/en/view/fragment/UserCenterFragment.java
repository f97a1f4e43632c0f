/*
 * Shows the signed-in user's profile page (avatar, gender, ID, video, following and follower
 * counts, and a friend-request badge) and opens related screens from it. `initView` binds the
 * views and fills them from the stored `UserBean` through `initData`. Each `onResume` then asks
 * `UserCenterPresenter` for fresh data, which arrives in `userInfoCallBack`. Changing the avatar
 * runs in this order: `PhotoSelectHelper.selectPhoto`, the forwarded `onActivityResult` or
 * `onNewIntent`, `onResultPhoto`, `upload`, `onUploadComplete`,
 * `UpdateUserHeadPicPresenter.updateHeadPic`, and finally `onChangeHeadPicBack`, which saves and
 * shows the new URL. Two broadcast receivers are registered on the host activity in `initView` and
 * unregistered in `onDestroy`.
 */
package com.brisano.en.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.brisano.en.R;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.bean.HotListBean;
import com.brisano.en.bean.OtherUserBean;
import com.brisano.en.bean.TopicVideoBean;
import com.brisano.en.bean.VideoListBean;
import com.brisano.en.model.IChangeHeadPicView;
import com.brisano.en.model.IUserCenterView;
import com.brisano.en.model.UserBean;
import com.brisano.en.net.env.Constant;
import com.brisano.en.photo.IPhotoSelelctView;
import com.brisano.en.photo.PhotoSelectHelper;
import com.brisano.en.presenter.UpdateUserHeadPicPresenter;
import com.brisano.en.presenter.UserCenterPresenter;
import com.brisano.en.ui.activitys.HomeActivity;
import com.brisano.en.utils.CreateEwmUtil;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.NumberConvertUtil;
import com.brisano.en.utils.StringUtils;
import com.brisano.en.utils.UserInfoSettingUtils;
import com.brisano.en.widget.dialog.MyDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Acts as the view for three presenters or helpers at once, so it must provide every callback of
 * each interface even where this screen has nothing to do.
 */
public class UserCenterFragment extends BaseFragment implements IUserCenterView, IPhotoSelelctView, IChangeHeadPicView {

    /**
     * Broadcast action strings that the receivers registered in `initView` listen for; they are
     * static but not final.
     */
    public static String ACTION_FRIEND_APPLY = "apply";
    public static String ACTION_UPDATE_HEADPIC = "update_head_pic";
    private TextView mNewFriendTv;
    private ImageView mNewFriendIv;
    private CircleImageView shapedImageView;
    private TextView tvUserName;
    private TextView tvUserNumber;
    private TextView tvSex;
    private ImageView ivUserSex;
    private ImageView ivSetting;
    private LinearLayout mVideoListLl;
    private LinearLayout mAddMeLl;
    private LinearLayout mAddFriendsLl;
    private LinearLayout mLlMyContacts;
    private LinearLayout mSettingLl;
    private TextView mTvCount;
    private LinearLayout mLlUserVideoSum;
    private TextView mTvVideoSum;
    private LinearLayout mLlUserFollowing;
    private TextView mTvVideoFollowing;
    private LinearLayout mLlUserFollowers;
    private TextView mTvVideoFollows;
    private ImageView mIvUserBg;
    private ImageView mIvuserQr;
    private PhotoSelectHelper mPhotoSelectHelper;
    /**
     * Set to true only by the background dialog; while it is true, `onUploadComplete` does not
     * send the uploaded image as the new head picture.
     */
    private boolean isUpBg;
    private UserBean userBean;
    private UpdatePicReceiver updatePicReceiver;
    private FriendApplyReceiver friendApplyReceiver;
    private UserCenterPresenter presenter;
    private UpdateUserHeadPicPresenter updateUserInfoPresenter;
    /**
     * The head-picture URL last applied by `userInfoCallBack`. It starts empty, so `equals` never
     * meets null and the first non-empty URL always differs and loads.
     */
    private String mHeadPic = "";

    /**
     * Fills the header from the stored `UserBean` without any network call; if no bean is stored,
     * every view keeps its layout default.
     */
    private void initData() {
        userBean = UserInfoSettingUtils.getUserBean(getContext());

        if (userBean != null) {
            if (!TextUtils.isEmpty(userBean.getHeadPic())) {
                LoadImgUtils.loadCircleImageWithGilde(getContext(), shapedImageView, userBean.getHeadPic(), 0);
            }
            // Gender 1 shows the man icon and 2 the woman icon, each with the text cleared. Any
            // other value shows the "unknown" string and leaves the icon untouched.
            if (userBean.getGender() == 1) {
                ivUserSex.setBackgroundResource(R.drawable.icon_man);
                tvSex.setText("");
            } else if (userBean.getGender() == 2) {
                ivUserSex.setBackgroundResource(R.drawable.icon_woman);
                tvSex.setText("");
            } else {
                tvSex.setText(R.string.unknown);

            }
            tvUserName.setText(userBean.getNickname());
            tvUserNumber.setText("Me ID:  " + userBean.getMeNum());

            // Reads the stored bean again rather than reusing `userBean`. A count of 0 or less
            // hides the badge, 25 shows "25", and 1500 first sets "1500" and then overwrites it
            // with "999+".
            int friendApplyCount = UserInfoSettingUtils.getUserBean(getContext()).getFriendApplyCount();
            if (friendApplyCount > 0) {
                mTvCount.setVisibility(View.VISIBLE);
                mTvCount.setText(friendApplyCount + "");
                if (friendApplyCount > 999) {
                    mTvCount.setText("999+");
                }
            } else {
                mTvCount.setVisibility(View.GONE);
            }

            // The video count adds public and private videos, so 3 public and 2 private pass 5 to
            // `numberToMillion` for formatting.
            mTvVideoSum.setText(NumberConvertUtil.numberToMillion(userBean.getVideoSum() + userBean.getPrivateVideoSum()));
            mTvVideoFollowing.setText(NumberConvertUtil.numberToMillion(userBean.getSubscribeSum()));
            mTvVideoFollows.setText(NumberConvertUtil.numberToMillion(userBean.getFansSum()));
        }

    }

    /**
     * Builds the QR dialog from the stored bean. If that bean has no QR URL, the method returns
     * before `showCenter`, so no dialog appears. If encoding throws `WriterException`, the trace
     * is printed and the dialog still opens without a QR image. The bitmap is square, and both
     * sides come from the `q720` dimension.
     */
    private void showQr() {
        final MyDialog dialog = new MyDialog(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_center_erweima_layout, null);
        CircleImageView headIv = view.findViewById(R.id.iv_dialog_head);
        ImageView qrIv = view.findViewById(R.id.iv_erweima);
        ImageView closeIv = view.findViewById(R.id.iv_dialog_close);
        TextView nameTv = view.findViewById(R.id.tv_dialog_names);
        TextView numberTv = view.findViewById(R.id.tv_dialog_me_nub);

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        UserBean userBean = UserInfoSettingUtils.getUserBean(getContext());
        LoadImgUtils.loadCircleImageWithGilde(getContext(), headIv, userBean.getHeadPic(), 0);
        nameTv.setText(userBean.getNickname());
        numberTv.setText("Me ID: " + userBean.getMeNum());
        String qrCodeUrl = userBean.getqRCodeUrl();
        if (StringUtils.isEmpty(qrCodeUrl)) {
            return;
        }
        try {
            qrIv.setImageBitmap(CreateEwmUtil.Create2DCode(qrCodeUrl, (int) getResources().getDimension(R.dimen.q720), (int) getResources().getDimension(R.dimen.q720)));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        dialog.showCenter(view);
    }

    /**
     * Bottom sheet that starts photo selection as a background upload; choosing "cancel" just
     * dismisses it.
     */
    private void showUpBackGroundDialog() {
        final MyDialog mUpBackGroundDialog = new MyDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_up_bg, null);
        TextView upBgTv = view.findViewById(R.id.tv_up_bg);
        TextView cancelTv = view.findViewById(R.id.tv_cancel);
        upBgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoSelectHelper.selectPhoto();
                // The flag is read only after the upload finishes, in `onUploadComplete`, so
                // setting it just after `selectPhoto` still affects that upload.
                isUpBg = true;
                mUpBackGroundDialog.dismiss();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpBackGroundDialog.dismiss();
            }
        });
        mUpBackGroundDialog.showBottom(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acticity_usercenter_layout1;

    }

    @Override
    public List<String> getTempList() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mNewFriendTv = findViewById(R.id.tv_new_frineds);
        mNewFriendIv = findViewById(R.id.iv_new_friends);
        shapedImageView = findViewById(R.id.iv_user_logo);
        mIvUserBg = findViewById(R.id.iv_user_bg);
        mIvuserQr = findViewById(R.id.iv_user_qr);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUserNumber = findViewById(R.id.tv_user_number);
        ivUserSex = findViewById(R.id.iv_user_sex);
        tvSex = findViewById(R.id.tv_sex);
        ivSetting = findViewById(R.id.iv_setting);
        mVideoListLl = findViewById(R.id.ll_my_video_list);
        mAddMeLl = findViewById(R.id.ll_added_me);
        mAddFriendsLl = findViewById(R.id.ll_add_friend);
        mLlMyContacts = findViewById(R.id.ll_my_contacts);
        mSettingLl = findViewById(R.id.ll_setting);
        mTvCount = findViewById(R.id.tv_count);
        mLlUserVideoSum = findViewById(R.id.ll_user_video_sum);
        mTvVideoSum = findViewById(R.id.tv_video_sum);
        mLlUserFollowing = findViewById(R.id.ll_user_following);
        mTvVideoFollowing = findViewById(R.id.tv_video_following);
        mLlUserFollowers = findViewById(R.id.ll_user_followers);
        mTvVideoFollows = findViewById(R.id.tv_video_follows);
        // Must run after every `findViewById` above, because `initData` writes into those views.
        initData();

        //更新好友申请的接收器
        friendApplyReceiver = new FriendApplyReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_FRIEND_APPLY);
        myIntentFilter.addAction(Constant.MY_PERMISSION_DISC);
        // Registering with `MY_PERMISSION_DISC` as the broadcast permission limits delivery to
        // senders holding that permission. The same constant is also added as a matching action.
        // The receiver belongs to the activity, which is why `onDestroy` unregisters it.
        getActivity().registerReceiver(friendApplyReceiver, myIntentFilter, Constant.MY_PERMISSION_DISC, null);

        //更新头像的接收器
        updatePicReceiver = new UpdatePicReceiver();
        IntentFilter updatePicIntentFilter = new IntentFilter();
        updatePicIntentFilter.addAction(ACTION_UPDATE_HEADPIC);
        updatePicIntentFilter.addAction(Constant.MY_PERMISSION_DISC);
        getActivity().registerReceiver(updatePicReceiver, updatePicIntentFilter, Constant.MY_PERMISSION_DISC, null);

        // 我的视频列表
        mVideoListLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toUserVideoListActivity(getActivity());
            }
        });

        updateUserInfoPresenter = new UpdateUserHeadPicPresenter(UserCenterFragment.this);
        // `onResume` uses `presenter` without a null check, so it has to be assigned here.
        presenter = new UserCenterPresenter(UserCenterFragment.this);


        // Crop is on and at most one image can be picked; `onUploadComplete` uses only the first
        // uploaded path anyway.
        mPhotoSelectHelper = new PhotoSelectHelper(getActivity(), this, false)
                .setCrop(true)
                .setMax(1);

        shapedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPhotoSelectHelper.selectPhoto();
            }
        });


        mAddFriendsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转至添加朋友页面
                JumpUtils.toAddFriendActivity(getActivity());
            }
        });

        mAddMeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the stored friend-request count to 0 and hides the badge before opening
                // the request list, so `initData`, `userInfoCallBack` and the receiver all show no
                // badge until the count rises again.
                UserBean userBean = UserInfoSettingUtils.getUserBean(getContext());
                userBean.setFriendApplyCount(0);
                UserInfoSettingUtils.setUserBean(getContext(), userBean);
                mTvCount.setVisibility(View.GONE);
                JumpUtils.toFriendApplyListActivity(getActivity());
                //跳转至添加我的页面
            }
        });

        mLlMyContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mSettingLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转至设置页面
                JumpUtils.toSettingActivity(getActivity());
            }
        });

        mLlUserVideoSum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mLlUserFollowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转至个人关注的列表
                JumpUtils.toFollowingActivity(getActivity(), Constant.userId);
            }
        });

        mLlUserFollowers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转至关注个人的列表
                JumpUtils.toFansListActivity(getActivity(), Constant.userId);
            }
        });

        mIvuserQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQr();
            }
        });

    }

    @Override
    protected boolean needGestureDetector() {
        return false;
    }

    @Override
    protected boolean needToolBar() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the picker or crop result to the helper, which reports the chosen files back
        // through `onResultPhoto`.
        mPhotoSelectHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onChangeHeadPicBack(int code, Object o) {
        // Only code 1 with a `UserBean` payload is handled; any other code or payload type leaves
        // the screen and stored data unchanged.
        if (code == 1) {
            if (o instanceof UserBean) {
                UserBean bean = (UserBean) o;
                UserBean userBean = UserInfoSettingUtils.getUserBean(getContext());
                // Copies just the new head-picture URL into the stored bean, so the other stored
                // fields are kept.
                userBean.setHeadPic(bean.getHeadPic());
                UserInfoSettingUtils.setUserBean(getContext(), userBean);
                LoadImgUtils.loadCircleImageWithGilde(getContext(), shapedImageView, bean.getHeadPic(), 0);
                LoadImgUtils.loadImageWithGilde(getContext(), mIvUserBg, bean.getHeadPic());
                ((HomeActivity) getActivity()).getCenterFragment().updateHeadPic(bean.getHeadPic());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // `getActivity` can be null once the fragment is detached, so each unregister is skipped
        // in that case.
        if (updatePicReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(updatePicReceiver);
        }
        if (friendApplyReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(friendApplyReceiver);
        }
    }

    @Override
    public void onFillingDownToUp() {

    }

    @Override
    public boolean onFragmentBackPressd() {
        // Returns true so the back press counts as handled after `JumpUtils` deals with the
        // activity.
        JumpUtils.onFinsihActivityToTop(getActivity());
        return true;
    }

    @Override
    public void onNewIntent(Bundle extras) {
        super.onNewIntent(extras);
        // Forwards extras to the helper, which may also deliver photo results through this path.
        mPhotoSelectHelper.onNewIntent(extras);
    }

    @Override
    public void onReportUserCallBack(int code, int s) {

    }

    @Override
    public void onResultPhoto(List<String> uris) {
        // A null or empty selection ends the flow here, and nothing is uploaded.
        if (uris == null || uris.size() == 0) {
            return;
        }
        mPhotoSelectHelper.upload(uris);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume; the data comes back asynchronously in `userInfoCallBack`.
        presenter.getUserInfo(getContext());
        LogUtils.e("onResume");
    }

    @Override
    public void onUploadComplete(List<String> res, String domain) {
        if (res != null && res.size() > 0) {
            String imagePath = res.get(0);
            LogUtils.e("select image : " + imagePath);
            // When `isUpBg` is true, the upload result is only logged and no head-picture update
            // is sent.
            if (!isUpBg) {
                updateUserInfoPresenter.updateHeadPic(getContext(), imagePath);
            }
        }
    }

    @Override
    public void otherUserInfoCallBack(int code, int status, OtherUserBean response) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e("isVisibleToUser" + isVisibleToUser);
    }

    @Override
    public void topiVideoListCallBack(int code, int status, TopicVideoBean response) {

    }

    @Override
    public void topicListCallBack(int code, int status, TopicVideoBean response) {

    }

    @Override
    public void userInfoCallBack(int code, int status, UserBean response) {
        // A null response leaves whatever `initData` or the previous callback displayed.
        if (response != null) {
            if (!TextUtils.isEmpty(response.getHeadPic())) {
                // Reloads the avatar and background only when the URL changed, so repeated resumes
                // with the same picture do not reload both images.
                if (!mHeadPic.equals(response.getHeadPic())) {
                    LoadImgUtils.loadCircleImageWithGilde(getContext(), shapedImageView, response.getHeadPic(), 0);
                    LoadImgUtils.loadImageWithGilde(getContext(), mIvUserBg, response.getHeadPic());
                }
                mHeadPic = response.getHeadPic();
            }

            if (response.getGender() == 1) {
                ivUserSex.setBackgroundResource(R.drawable.icon_man);
                tvSex.setText("");
            } else if (response.getGender() == 2) {
                ivUserSex.setBackgroundResource(R.drawable.icon_woman);
                tvSex.setText("");
            } else {
                tvSex.setText(R.string.unknown);

            }
            tvUserName.setText(response.getNickname());
            tvUserNumber.setText("Me ID:  " + response.getMeNum());

            // Of the response, only a non-empty QR URL is copied into the stored bean; an empty
            // one keeps the earlier stored value, which `showQr` then uses.
            UserBean userBean = UserInfoSettingUtils.getUserBean(getContext());
            if (!TextUtils.isEmpty(response.getqRCodeUrl())) {
                userBean.setqRCodeUrl(response.getqRCodeUrl());
            }
            UserInfoSettingUtils.setUserBean(getContext(), userBean);

            // The badge comes from the stored count, not from `response`, so it follows what the
            // receiver and the "added me" tap last stored.
            int friendApplyCount = UserInfoSettingUtils.getUserBean(getContext()).getFriendApplyCount();
            if (friendApplyCount > 0) {
                mTvCount.setVisibility(View.VISIBLE);
                mTvCount.setText(friendApplyCount + "");
                if (friendApplyCount > 999) {
                    mTvCount.setText("999+");
                }
            } else {
                mTvCount.setVisibility(View.GONE);
            }
            mTvVideoSum.setText(NumberConvertUtil.numberToMillion(response.getVideoSum() + response.getPrivateVideoSum()));
            mTvVideoFollowing.setText(NumberConvertUtil.numberToMillion(response.getSubscribeSum()));
            mTvVideoFollows.setText(NumberConvertUtil.numberToMillion(response.getFansSum()));
        }
    }

    @Override
    public void videoListCallBack(int code, int status, VideoListBean response) {

    }

    @Override
    public void videoListotherCallBack(int code, int status, HotListBean response) {

    }

    /**
     * Runs on any broadcast matching its filter. It ignores the intent's contents and redraws the
     * badge from the stored count, using the same rules as `initData`.
     */
    class FriendApplyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int friendApplyCount = UserInfoSettingUtils.getUserBean(getContext()).getFriendApplyCount();
            LogUtils.v("py" + friendApplyCount);
            if (friendApplyCount > 0) {
                mTvCount.setVisibility(View.VISIBLE);
                mTvCount.setText(friendApplyCount + "");
                if (friendApplyCount > 999) {
                    mTvCount.setText("999+");
                }
            } else {
                mTvCount.setVisibility(View.GONE);
            }
        }
    }

    class UpdatePicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }
}
