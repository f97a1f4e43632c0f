/*
 * Shows the signed-in user's stored profile and sends one-field edits of it to the server.
 * onCreate builds the photo helper and both presenters, and initView wires the row clicks and the
 * gender buttons. Each onResume re-reads the stored UserBean through initData and refills the
 * views. Gender and birthday edits go through UpdateUserInfoPresenter, and its reply is merged
 * into the stored bean in onUpdateInfoCallBack. A new head picture passes from selectPhoto through
 * onResultPhoto, the helper's upload, onUploadComplete and UpdateUserHeadPicPresenter to
 * onChangeHeadPicBack, while onStop writes the cached gender, nickname and profile back to
 * storage.
 */
package com.brisano.en.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.model.IChangeHeadPicView;
import com.brisano.en.model.IEditDataView;
import com.brisano.en.model.UserBean;
import com.brisano.en.photo.IPhotoSelelctView;
import com.brisano.en.photo.PhotoSelectHelper;
import com.brisano.en.presenter.UpdateUserHeadPicPresenter;
import com.brisano.en.presenter.UpdateUserInfoPresenter;
import com.brisano.en.utils.AgeUntil;
import com.brisano.en.utils.ConstellationUtil;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.TimeUtils;
import com.brisano.en.utils.UserInfoSettingUtils;
import com.brisano.en.view.picker.DateTimePicker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 修改个人资料
 */
public class EditDataFragment extends BaseFragment implements View.OnClickListener,
        IPhotoSelelctView, IEditDataView, IChangeHeadPicView {
    private View mStatusBar;
    private TextView mChangeHeadTv;
    private TextView mNickTv,mNickNameTvClick;
    private RadioButton mMaleBt, mFemaleBt;
    private TextView mBirthdayTv, mSignTv, mSignTvClick,mBirthdayTvClick;
    /**
     * Built in onCreate with cropping on and a limit of one image; this fragment forwards
     * onActivityResult and onNewIntent to it.
     */
    private PhotoSelectHelper mPhotoSelectHelper;
    private CircleImageView mEditHeadIv;

    /**
     * Sends gender and birthday edits. It is created in onCreate, so the gender listeners and the
     * date picker rely on onCreate having run first.
     */
    private UpdateUserInfoPresenter<EditDataFragment> mPresenter;
    /**
     * Sends the first uploaded head picture entry; its reply is handled in onChangeHeadPicBack.
     */
    private UpdateUserHeadPicPresenter<EditDataFragment> updateUserInfoPresenter;
    /**
     * mImgPath ends up as the first entry reported to onUploadComplete. nickname, mBirthday and
     * profile hold the stored bean's values as initData last read them. mTime and mTime1 hold the
     * last picked date in year-month-day and month/day/year order.
     */
    private String mImgPath, nickname, mBirthday, profile, age, mTime,mTime1;
    /**
     * gender is 0 for none, 1 when the male button is checked and 2 for the female button;
     * constellation holds the code returned by ConstellationUtil, and only 1 to 12 are acted on.
     */
    private int gender, constellation;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_data;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.gray_f8f8f8;
    }

    @Override
    public List<String> getTempList() {
        return null;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        setLeft(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.onFinsihActivity(getActivity());
            }
        });
        setCenter(getStringByRes(R.string.user_editor_data));
        setCenterTextColor(getResources().getColor(R.color.black3));
        setToolBarBgRes(R.color.gray_f8f8f8);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mStatusBar = findViewById(R.id.status_bar);
        mChangeHeadTv = (TextView) findViewById(R.id.bt_revise_head);
        mNickNameTvClick = (TextView) findViewById(R.id.bt_nickname);
        mMaleBt = (RadioButton) findViewById(R.id.male);
        mFemaleBt = (RadioButton) findViewById(R.id.female);
        mNickTv = (TextView) findViewById(R.id.tv_nick);
        mSignTvClick = (TextView) findViewById(R.id.bt_sign);
        mBirthdayTvClick = (TextView) findViewById(R.id.bt_birthday);
        mSignTv = (TextView) findViewById(R.id.tv_sign);
        mBirthdayTv = (TextView) findViewById(R.id.tv_birthday);
        mEditHeadIv = (CircleImageView) findViewById(R.id.iv_edit_head);
        mSignTvClick.setOnClickListener(EditDataFragment.this);
        mBirthdayTvClick.setOnClickListener(EditDataFragment.this);
        mNickNameTvClick.setOnClickListener(EditDataFragment.this);
        mChangeHeadTv.setOnClickListener(this);
        // Each listener acts only when its own button becomes checked (b is true), so an uncheck
        // sends nothing. The request carries just the new gender, with the other fields null or 0.
        mMaleBt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    gender = 1;
                    mPresenter.updateInfo(getContext(),null,gender,null,null,null,null,0);
                }
            }
        });

        mFemaleBt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    gender = 2;
                    mPresenter.updateInfo(getContext(),null,gender,null,null,null,null,0);
                }
            }
        });

    }

    /**
     * Reloads the cached fields and the views from the stored UserBean. It runs from onResume, so
     * changes saved to storage by other screens while this one was hidden show up on return. A
     * view whose stored value is empty is left as it was, not cleared.
     */
    private void initData() {
        UserBean data = UserInfoSettingUtils.getUserBean(getContext());
         mImgPath =  data.getHeadPic();
         nickname = data.getNickname();
         mBirthday = data.getBirthday();
         gender =  data.getGender();
         profile = data.getProfile();
        if (!TextUtils.isEmpty(mImgPath)) {
            LoadImgUtils.loadCircleImageWithGilde(getContext(), mEditHeadIv, mImgPath, 0);
        }
        // setChecked runs the listeners from initView whenever a button's state actually changes.
        // Restoring a gender of 1 or 2 into an unchecked button therefore also sends an update
        // request with that gender.
        if (gender == 0){
            mMaleBt.setChecked(false);
            mFemaleBt.setChecked(false);
        } else {
            mMaleBt.setChecked(gender == 1);
            mFemaleBt.setChecked(gender == 2);
        }

        if (!TextUtils.isEmpty(profile)) {
            mSignTv.setText(profile);
        }

        if (!TextUtils.isEmpty(nickname)) {
            mNickTv.setText(nickname);
        }

        // The stored birthday must be a string of decimal digits, because Long.parseLong throws on
        // anything else; TimeUtils turns the number into the date text.
        if (!TextUtils.isEmpty(mBirthday)) {
            String mBirTime = TimeUtils.getDateToString(Long.parseLong(mBirthday));
            // The stored constellation code from 1 to 12 picks the sign string placed before the
            // date, with one space between them. Any other code leaves the birthday text
            // unchanged.
            switch (data.getConstellation()){
                case 1:
                    mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Aquarius) +" "+mBirTime);
                    break;
                case 2:
                    mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Pisce)+" "+mBirTime);
                    break;
                case 3:
                    mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Aries)+" "+mBirTime);
                    break;
                case 4:
                    mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Taurus)+" "+mBirTime);
                    break;
                case 5:
                    mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Gemini)+" "+mBirTime);
                    break;
                case 6:
                    mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Cancer)+" "+mBirTime);
                    break;
                case 7:
                    mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Leo)+" "+mBirTime);
                    break;
                case 8:
                    mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Virgo)+" "+mBirTime);
                    break;
                case 9:
                    mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Libra)+" "+mBirTime);
                    break;
                case 10:
                    mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Scorpio)+" "+mBirTime);
                    break;
                case 11:
                    mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Sagittarius)+" "+mBirTime);
                    break;
                case 12:
                    mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Capricornus)+" "+mBirTime);
                    break;
            }

        }

    }

    @Override
    protected View needDarkStateBar() {
        return mStatusBar;
    }

    @Override
    protected boolean needToolBar() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked here, so every result reaches the photo helper.
        mPhotoSelectHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Final step of the head picture flow. On code 1 with a UserBean reply, only the head picture
     * is copied into the stored bean, and the circle view is then reloaded from it. Any other code
     * or reply type changes nothing.
     */
    @Override
    public void onChangeHeadPicBack(int code, Object msg) {
        if (code == 1) {
            if (msg instanceof UserBean) {
                UserBean temp = (UserBean) msg;
                UserBean data = UserInfoSettingUtils.getUserBean(getContext());
                data.setHeadPic(temp.getHeadPic());
                UserInfoSettingUtils.setUserBean(getContext(), data);
                LoadImgUtils.loadCircleImageWithGilde(getContext(), mEditHeadIv, data.getHeadPic(), 0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_revise_head:
                mPhotoSelectHelper.selectPhoto();
                break;
            case R.id.bt_nickname:
                // The trimmed nickname currently shown is handed to JumpUtils for the name editing
                // screen.
                String nickName = mNickTv.getText().toString().trim();
                JumpUtils.toEditNameActivity(getActivity(),nickName);
                break;
            case R.id.bt_birthday:
                onYearMonthDayTimePicker();
                break;
            case R.id.bt_sign:
                JumpUtils.toEditSignActivity(getActivity());
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cropping on and a maximum of one keep the selection to a single image, which
        // onUploadComplete relies on when it takes entry 0.
        mPhotoSelectHelper = new PhotoSelectHelper(getActivity(), this, false)
                .setCrop(true)
                .setMax(1);
        mPresenter = new UpdateUserInfoPresenter<>(this);
        updateUserInfoPresenter = new UpdateUserHeadPicPresenter<>(this);

    }

    @Override
    public void onNewIntent(Bundle savedInstanceState) {
        super.onNewIntent(savedInstanceState);
        mPhotoSelectHelper.onNewIntent(savedInstanceState);
    }

    /**
     * A null or empty selection is dropped here; otherwise the whole list goes to the helper's
     * upload.
     */
    @Override
    public void onResultPhoto(List<String> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        mPhotoSelectHelper.upload(list);
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Saves the gender, nickname and profile held by this screen into the stored bean when it
     * stops. Within this class, the birthday and constellation are stored only by
     * onUpdateInfoCallBack, and the head picture only by onChangeHeadPicBack.
     */
    @Override
    public void onStop() {
        super.onStop();
        UserBean data = UserInfoSettingUtils.getUserBean(getContext());
        data.setGender(gender);
        data.setNickname(nickname);
        data.setProfile(profile);
        UserInfoSettingUtils.setUserBean(getContext(), data);
    }

    @Override
    public void onUpdateInfoCallBack(int code, Object msg) {
        if (code == 1) {
            if (msg instanceof UserBean) {
                UserBean temp = (UserBean) msg;
                UserBean data = UserInfoSettingUtils.getUserBean(getContext());
                // A gender of 0, an empty birthday or a constellation of 0 in the reply counts as
                // not sent, so the stored value is kept.
                if (temp.getGender() != 0){
                    data.setGender(temp.getGender());
                }
                if(!TextUtils.isEmpty(temp.getBirthday())){
                    data.setBirthday(temp.getBirthday());
                }
                if (temp.getConstellation() != 0){
                    data.setConstellation(temp.getConstellation());
                }
                UserInfoSettingUtils.setUserBean(getContext(), data);
            }
        }
    }

    @Override
    public void onUploadComplete(List<String> list, String tag) {
        // Only the first entry is used, which matches the one-image limit set in onCreate; a null
        // or empty list sends no request.
        if (list != null && list.size() > 0) {
            mImgPath = list.get(0);
            updateUserInfoPresenter.updateHeadPic(getContext(), mImgPath);
        }
    }

    /**
     * Opens a date wheel limited to 1 January 1933 through 12 December 2020. On confirm it shows
     * the sign and the date, and sends the age, date and constellation with gender 0 and the other
     * fields null.
     */
    public void onYearMonthDayTimePicker() {
        final DateTimePicker picker = new DateTimePicker(getActivity(), 3);
        picker.setDateRangeStart(1933, 1, 1);
        picker.setDateRangeEnd(2020, 12, 12);
        picker.setCancelTextColor(getResources().getColor(R.color.gray_979797));
        picker.setSubmitTextColor(getResources().getColor(R.color.blue_18b4ed));
        picker.setCancelTextSize(15);
        picker.setTopBackgroundColor(getResources().getColor(R.color.gray_fafafa));
        picker.setTopLineColor(getResources().getColor(R.color.transparent));
        picker.setTopPadding(20);
        picker.setTopHeight(50);
        picker.setSelectedTextColor(0xFF000000);
        picker.setWeightEnable(true);
        picker.setWheelModeEnable(true);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // Hour and minute are only logged; they take no part in the stored or sent date.
                LogUtils.e(year + "-" + month + "-" + day + " " + hour + ":" + minute);

                StringBuffer timeBuffer = new StringBuffer();
                StringBuffer timeBuffer1 = new StringBuffer();
                // English month names become two-digit numbers. Any other value, such as one that
                // is already numeric, passes through unchanged, and Integer.parseInt below needs
                // it to be numeric by then.
                if (month.equals("January")){
                    month = "01";
                } else if (month.equals("February")){
                    month = "02";
                } else if (month.equals("March")){
                    month = "03";
                } else if (month.equals("April")){
                    month = "04";
                } else if (month.equals("May")){
                    month = "05";
                } else if (month.equals("June")){
                    month = "06";
                } else if (month.equals("July")){
                    month = "07";
                } else if (month.equals("August")){
                    month = "08";
                } else if (month.equals("September")){
                    month = "09";
                } else if (month.equals("October")){
                    month ="10";
                } else if (month.equals("November")){
                    month = "11";
                } else if (month.equals("December")){
                    month = "12";
                }

                // For example, year "1990", month "March" and day "21" give mTime "1990-03-21",
                // which is used for the age and the request, and mTime1 "03/21/1990", which is
                // used for display.
                mTime = timeBuffer.append(year)
                        .append("-")
                        .append(month)
                        .append("-")
                        .append(day)
                        .toString();

                mTime1 = timeBuffer1.append(month)
                        .append("/")
                        .append(day)
                        .append("/")
                        .append(year)
                        .toString();

                // The age comes from AgeUntil.getAge applied to the year-month-day string, and is
                // turned into a decimal string for the request.
                int age1 = AgeUntil.getAge(mTime);
                age = age1+"";
                // A code outside 1 to 12 matches no case below, so the label is not updated and no
                // request is sent.
                constellation = ConstellationUtil.getConstellation(Integer.parseInt(month),Integer.parseInt(day));
                switch (constellation){
                    // The cases differ only in the sign string. The label puts two spaces between
                    // the sign and the date, and each case sends the same request.
                    case 1:
                        mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Aquarius) +"  "+mTime1);
                        mPresenter.updateInfo(getContext(),null,0,null,null,age,mTime,constellation);
                        break;
                    case 2:
                        mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Pisce)+"  "+mTime1);
                        mPresenter.updateInfo(getContext(),null,0,null,null,age,mTime,constellation);
                        break;
                    case 3:
                        mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Aries)+"  "+mTime1);
                        mPresenter.updateInfo(getContext(),null,0,null,null,age,mTime,constellation);
                        break;
                    case 4:
                        mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Taurus)+"  "+mTime1);
                        mPresenter.updateInfo(getContext(),null,0,null,null,age,mTime,constellation);
                        break;
                    case 5:
                        mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Gemini)+"  "+mTime1);
                        mPresenter.updateInfo(getContext(),null,0,null,null,age,mTime,constellation);
                        break;
                    case 6:
                        mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Cancer)+"  "+mTime1);
                        mPresenter.updateInfo(getContext(),null,0,null,null,age,mTime,constellation);
                        break;
                    case 7:
                        mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Leo)+"  "+mTime1);
                        mPresenter.updateInfo(getContext(),null,0,null,null,age,mTime,constellation);
                        break;
                    case 8:
                        mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Virgo)+"  "+mTime1);
                        mPresenter.updateInfo(getContext(),null,0,null,null,age,mTime,constellation);
                        break;
                    case 9:
                        mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Libra)+"  "+mTime1);
                        mPresenter.updateInfo(getContext(),null,0,null,null,age,mTime,constellation);
                        break;
                    case 10:
                        mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Scorpio)+"  "+mTime1);
                        mPresenter.updateInfo(getContext(),null,0,null,null,age,mTime,constellation);
                        break;
                    case 11:
                        mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Sagittarius)+"  "+mTime1);
                        mPresenter.updateInfo(getContext(),null,0,null,null,age,mTime,constellation);
                        break;
                    case 12:
                        mBirthdayTv.setText(getStringByRes(R.string.user_constellation_Capricornus)+"  "+mTime1);
                        mPresenter.updateInfo(getContext(),null,0,null,null,age,mTime,constellation);
                        break;
                }
            }
        });
        picker.show();
    }
}
