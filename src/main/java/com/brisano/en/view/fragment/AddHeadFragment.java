/*
 * A registration step that collects a head photo, a nickname and a gender, then submits the
 * registration. The Next button is enabled only when gender is nonzero, the trimmed name is
 * non-empty and mImgPath holds an uploaded image URL. The gender listeners, the name watcher and
 * the upload callback each repeat this check. A tap on the photo row goes to
 * PhotoSelectHelper.selectPhoto, the chosen files arrive in onResultPhoto and are uploaded, and
 * onUploadComplete stores the first returned URL. Next calls RegisterPresenter.register with
 * ccnumber, which setUserData must set beforehand; on success, registerCallBack sets the push
 * alias, opens the home screen and pops all activities.
 */
package com.brisano.en.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.model.IChangeHeadPicView;
import com.brisano.en.model.IEditDataView;
import com.brisano.en.model.IRegisterView;
import com.brisano.en.model.UserBean;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.photo.IPhotoSelelctView;
import com.brisano.en.photo.PhotoSelectHelper;
import com.brisano.en.plugin.push.PushHelper;
import com.brisano.en.presenter.RegisterPresenter;
import com.brisano.en.presenter.UpdateUserHeadPicPresenter;
import com.brisano.en.utils.ActivityManager;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.UserInfoSettingUtils;
import com.brisano.en.view.activity.LoginActivityNew;
import com.brisano.en.widget.view.ClearableEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AddHeadFragment extends BaseFragment implements View.OnClickListener, IPhotoSelelctView, IEditDataView, IChangeHeadPicView, IRegisterView {

    private LinearLayout mAddPhotoLayout;
    private CircleImageView mPhotoSdv;
    /**
     * Holds the uploaded image URL, not the local file path. It is null until the first upload and
     * set to "" by the back button, and both values keep Next disabled.
     */
    private String mImgPath = null;
    private TextView mNextStepTv;
    private ClearableEditText mEtDataName;
    private RadioButton mMale;
    private RadioButton mFemale;
    /**
     * 0 means no gender chosen, 1 is set by the male button and 2 by the female button.
     */
    private int gender;
    private PhotoSelectHelper mPhotoSelectHelper;
    private UpdateUserHeadPicPresenter mUpHeadPresenter;
    private RegisterPresenter mPresenter;
    /**
     * phone is returned by getAccount and ccnumber is sent to register. Both stay "" until
     * setUserData is called.
     */
    private String phone = "";
    private String ccnumber = "";
    private ImageView mIvBack;
    private String mHeadImagePath = "";


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_head;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        setLeft(R.drawable.icon_back_write, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAll();
            }
        });
        setCenter(getStringByRes(R.string.user_welcome_as));
    }

    @Override
    protected void initView(Bundle rootView) {
        mAddPhotoLayout = (LinearLayout) findViewById(R.id.ll_head_photo);
        mPhotoSdv = (CircleImageView) findViewById(R.id.iv_add_head);
        mNextStepTv = (TextView) findViewById(R.id.tv_add_head_next);
        mEtDataName = (ClearableEditText) findViewById(R.id.et_data_name);
        mMale = (RadioButton) findViewById(R.id.male);
        mFemale = (RadioButton) findViewById(R.id.female);
        // Only the checked event is handled, so unchecking leaves gender as it was. The name and
        // image tests re-check the other two conditions, since gender was just set.
        mMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    gender = 1;
                    if (!TextUtils.isEmpty(mEtDataName.getText().toString().trim()) && !TextUtils.isEmpty(mImgPath)) {
                        mNextStepTv.setBackgroundResource(R.drawable.shape_user_data_black3);
                        mNextStepTv.setClickable(true);
                    } else {
                        mNextStepTv.setBackgroundResource(R.drawable.shape_user_data);
                        mNextStepTv.setClickable(false);
                    }
                }
            }
        });
        mFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    gender = 2;
                    if (!TextUtils.isEmpty(mEtDataName.getText().toString().trim()) && !TextUtils.isEmpty(mImgPath)) {
                        mNextStepTv.setBackgroundResource(R.drawable.shape_user_data_black3);
                        mNextStepTv.setClickable(true);
                    } else {
                        mNextStepTv.setBackgroundResource(R.drawable.shape_user_data);
                        mNextStepTv.setClickable(false);
                    }
                }
            }
        });
        mAddPhotoLayout.setOnClickListener(this);
        mNextStepTv.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so disabling Next has to come after it.
        mNextStepTv.setClickable(false);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mEtDataName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the new text s and needs all three conditions. Otherwise it puts the
                // disabled background back.
                if (gender != 0 && !TextUtils.isEmpty(s.toString().trim()) && !TextUtils.isEmpty(mImgPath)) {
                    mNextStepTv.setBackgroundResource(R.drawable.shape_user_data_black3);
                    mNextStepTv.setClickable(true);
                } else {
                    mNextStepTv.setBackgroundResource(R.drawable.shape_user_data);
                    mNextStepTv.setClickable(false);
                }
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up for a single photo with cropping. Results reach it only through the two
        // forwarding overrides below.
        mPhotoSelectHelper = new PhotoSelectHelper(getActivity(), this, true).setCrop(true).setMax(1);
        mPresenter = new RegisterPresenter(this);
        mUpHeadPresenter = new UpdateUserHeadPicPresenter(this);
    }

    @Override
    public void onNewIntent(Bundle savedInstanceState) {
        super.onNewIntent(savedInstanceState);
        mPhotoSelectHelper.onNewIntent(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPhotoSelectHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_head_photo:
                mPhotoSelectHelper.selectPhoto();
                break;
            case R.id.tv_add_head_next:
                // Sends ccnumber, not phone, along with the uploaded URL, the gender and the
                // trimmed name.
                mPresenter.register(getContext(), ccnumber, mImgPath, gender, mEtDataName.getText().toString().trim());
                break;
            case R.id.iv_back:
                // Clears every input and the stored URL and gender, so coming back to this step
                // shows a clean form. setChecked(false) fires the listeners with false, and they
                // do nothing. The host must be LoginActivityNew for the cast to work.
                mPhotoSdv.setImageResource(R.drawable.icon_user_default);
                mEtDataName.setText("");
                mMale.setChecked(false);
                mFemale.setChecked(false);
                mNextStepTv.setBackgroundResource(R.drawable.shape_user_data);
                mNextStepTv.setClickable(false);
                mImgPath = "";
                gender = 0;
                ((LoginActivityNew) getActivity()).chooseFragment(2, false, true, false);
                break;

            default:
                break;
        }
    }


    @Override
    public void onResultPhoto(List<String> photos) {
        // A null or empty selection is ignored, so the previous image stays.
        if (photos == null || photos.size() == 0) return;
        mPhotoSelectHelper.upload(photos);
    }

    @Override
    public void onUploadComplete(List<String> result_image_url, String imagePath) {
        // Only the first URL is kept, and a null entry becomes "". The circle view shows the local
        // imagePath rather than the URL. An empty result leaves the old state unchanged.
        if (null != result_image_url && result_image_url.size() > 0) {
            mImgPath = result_image_url.get(0);
            LogUtils.e("SW", "mImgPath = " + mImgPath);
            mImgPath = mImgPath == null ? "" : mImgPath;
            LoadImgUtils.loadCircleImageWithGilde(getContext(), mPhotoSdv, imagePath, 0);
            if (gender != 0 && !TextUtils.isEmpty(mEtDataName.getText().toString().trim()) && !TextUtils.isEmpty(mImgPath)) {
                mNextStepTv.setBackgroundResource(R.drawable.shape_user_data_black3);
                mNextStepTv.setClickable(true);
            } else {
                mNextStepTv.setBackgroundResource(R.drawable.shape_user_data);
                mNextStepTv.setClickable(false);
            }
        }
    }

    @Override
    public void onUpdateInfoCallBack(int type, Object obj) {
        // For type 1, the stored UserBean takes the gender and nickname only when both are set.
        // The cast assumes obj is a UserBean.
        if (type == 1) {
            UserBean bean = (UserBean) obj;
            final UserBean userBean = UserInfoSettingUtils.getUserBean(getContext());
            if (bean.getGender() != 0 && !TextUtils.isEmpty(bean.getNickname())) {
                userBean.setGender(bean.getGender());
                userBean.setNickname(bean.getNickname());
                UserInfoSettingUtils.setUserBean(getContext(), userBean);
            }
        }
    }

    @Override
    public void onBackPressed() {
    }
    @Override
    public void sendAuthCodeBack(int type, int timeRequest, Object obj) {

    }

    @Override
    public void checkCodeCallBack(int code, int type, boolean isSuccess) {

    }

    @Override
    public List<String> getTempList() {
        return null;
    }

    @Override
    public String getAccount() {
        return phone;
    }

    @Override
    public void onChangeHeadPicBack(int type, Object obj) {
        // Copies the new head picture into the stored UserBean and shows it. This path can only
        // enable Next and does not check mImgPath.
        if (type == 1 && obj instanceof UserBean) {
            UserBean bean = (UserBean) obj;
            UserBean userBean = UserInfoSettingUtils.getUserBean(getContext());
            userBean.setHeadPic(bean.getHeadPic());
            UserInfoSettingUtils.setUserBean(getContext(), userBean);
            LoadImgUtils.loadCircleImageWithGilde(getContext(), mPhotoSdv, bean.getHeadPic(), 0);
            if (gender != 0 && !TextUtils.isEmpty(mEtDataName.getText().toString().trim())) {
                mNextStepTv.setBackgroundResource(R.drawable.shape_user_data_black3);
                mNextStepTv.setClickable(true);
            }
        }
    }

    /**
     * Must be called before Next is tapped; otherwise register receives an empty ccnumber.
     */
    public void setUserData(String phone, String ccnumber) {
        this.phone = phone;
        this.ccnumber = ccnumber;
    }

    @Override
    public void registerCallBack(int code, ResultMessage message) {
        // Only code 1 is handled. Any other code leaves the user on this step with nothing shown
        // here.
        if (code == 1) {
            PushHelper.getInstance().setPushAlias(getContext());
            JumpUtils.toHomeActivity(getActivity());
            ActivityManager.getInstance().popAllActivity();
        }
    }
}
