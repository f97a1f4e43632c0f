/*
 * Binds a phone number to the signed-in account. The user picks a country through the country list
 * (request code 4), enters a number and asks AccountSafePresenter for an SMS code. The presenter
 * answers through sendSmsCode, which stores the expected code and starts a 60-second countdown
 * that locks the send button. codeTextWatcher checks a 4-character entry against that stored code
 * and sets yzSuccess, which the confirm button requires before calling bindingMobile. On success,
 * connectionPhotoCallBack saves the number into the stored UserBean and replaces this screen with
 * AccountSafeFragment.
 */
package com.brisano.en.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.BrisaNoApp;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.bean.CodeBean;
import com.brisano.en.model.IConnectionPhotoView;
import com.brisano.en.model.UserBean;
import com.brisano.en.presenter.AccountSafePresenter;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.UserInfoSettingUtils;
import com.brisano.en.widget.toast.SWToast;
import com.brisano.en.widget.view.ClearableEditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机Fragment
 */
public class ConnectionPhotoFragment extends BaseFragment implements View.OnClickListener, IConnectionPhotoView {

    private ClearableEditText mAuthCodeEt;
    private AccountSafePresenter mPresenter;
    private ClearableEditText mPhotoEt;
    private TextView mSendCodeTv;
    private TextView mCountryTv;
    private TextView mCheckBt;
    /**
     * Countdown start: the handler receives 60, 59, … 0, which is 61 messages one second apart.
     */
    public static final int MAX_SECOND = 60;
    /**
     * Code the presenter reported after sending the SMS; it stays null until the first successful
     * send, so no entry can match before then.
     */
    private String mCode;

    /**
     * True only while the code field holds a 4-character entry that equals mCode; every edit and
     * every new send clears it first.
     */
    private boolean yzSuccess;
    /**
     * Defaults to "+1" but is replaced by the "key-id" extra of a country pick; countryName stays
     * null until such a pick, so the send button still demands a choice.
     */
    private String countryNum = "+1";
    private String countryName;
    private TextView mTvCodeFail;
    private View mStatusBar;

    /**
     * Watches the phone field and only recolors the confirm button when both fields have text; it
     * never enables or disables the button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(mAuthCodeEt.getText().toString().trim())) {
                mCheckBt.setBackgroundResource(R.drawable.shape_trending_h);
            } else {
                mCheckBt.setBackgroundResource(R.drawable.shape_user_data_gray_cc);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Watches the code field: it mirrors the button highlight and also checks the code locally in
     * afterTextChanged.
     */
    private TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(mPhotoEt.getText().toString().trim())) {
                mCheckBt.setBackgroundResource(R.drawable.shape_trending_h);
            } else {
                mCheckBt.setBackgroundResource(R.drawable.shape_user_data_gray_cc);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            String code = s.toString();
            // Cleared before the length test, so a shorter or longer entry counts as unverified.
            // For example, "123" leaves yzSuccess false and the fail label untouched, while "1234"
            // equal to mCode sets it true and hides the label.
            yzSuccess = false;
            LogUtils.e("验证" + s);
            if (s.length() == 4) {

                LogUtils.e("验证1" + s);
                // A null mCode (no code sent yet) makes equals false, so the fail label shows.
                if (code.equals(mCode)) {
                    mTvCodeFail.setVisibility(View.INVISIBLE);
                    yzSuccess = true;
                } else {
                    yzSuccess = false;
                    mTvCodeFail.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Each call builds its own Timer whose task runs at once and then every 1000 ms on the timer
     * thread. Values are posted to mTimerHandler so the views change on the main thread, and the
     * run after 0 is sent cancels the timer.
     */
    private void startTimer() {
        Timer timer = new Timer();
        final TimerTask timerTask = new TimerTask() {
            int nowSecond = MAX_SECOND;

            @Override
            public void run() {
                if (nowSecond >= 0) {
                    mTimerHandler.sendEmptyMessage(nowSecond);
                    nowSecond -= 1;
                } else {
                    timer.cancel();
                }
            }
        };
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    @SuppressLint("HandlerLeak")
    private Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is the seconds left: above 0 locks the button and shows e.g. "42s", and 0
            // unlocks it with the resend label. Text is only written while the fragment is
            // attached, but the enabled state changes either way.
            if (msg.what > 0) {
                mSendCodeTv.setEnabled(false);
                if (isAdded()) {
                    mSendCodeTv.setText(msg.what + "s");
                }
            } else {//到计时结束
                mSendCodeTv.setEnabled(true);
                if (isAdded()) {
                    mSendCodeTv.setText(getStringByRes(R.string.user_resendss));
                }
            }
        }
    };


    @Override
    protected int getStatusBarColor() {
        return R.color.gray_f8f8f8;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        setLeft(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFragment();
            }
        });
        setCenter(getStringByRes(R.string.use_connection_photo));
        setToolBarBgRes(R.color.gray_f8f8f8);
    }

    @Override
    protected View needDarkStateBar() {
        return mStatusBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_password_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mStatusBar = findViewById(R.id.status_bar);
        mTvCodeFail = (TextView) findViewById(R.id.tv_code_fail);
        mCountryTv = (TextView) findViewById(R.id.tv_phone_find_country);
        mCountryTv = (TextView) findViewById(R.id.tv_phone_find_country);
        mAuthCodeEt = (ClearableEditText) findViewById(R.id.et_phone_code_find);
        mPhotoEt = (ClearableEditText) findViewById(R.id.et_account_phone_find);
        mSendCodeTv = (TextView) findViewById(R.id.iv_code_get_phone_find);
        mCheckBt = (TextView) findViewById(R.id.tv_phone_find_next);
        mCountryTv.setOnClickListener(this);
        mCheckBt.setOnClickListener(this);
        mSendCodeTv.setOnClickListener(this);
        // Watchers are attached after every view is looked up, because each watcher reads the
        // other field and mCheckBt.
        mPhotoEt.addTextChangedListener(textWatcher);
        mAuthCodeEt.addTextChangedListener(codeTextWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone_find_country:
                //处理请求国家
                JumpUtils.toChooseCountryListForResult(getActivity(), 4, 1);
                break;
            case R.id.iv_code_get_phone_find:
                if (TextUtils.isEmpty(mPhotoEt.getText().toString().trim())) {
                    SWToast.show(getStringByRes(R.string.mobile_number));
                    return;
                }
                // countryName is set only by a country pick, so this blocks sending until one is
                // made.
                if (TextUtils.isEmpty(countryNum) || TextUtils.isEmpty(countryName)) {
                    SWToast.show(getStringByRes(R.string.user_select_country));

                    return;
                }
                mPresenter.getSmsCode(2, getPhotoNumber(), 1);
                break;
            case R.id.tv_phone_find_next:
                if (TextUtils.isEmpty(mAuthCodeEt.getText().toString().trim())) {
                    SWToast.show(getStringByRes(R.string.user_yanzhenma));

                    return;
                }
                if (TextUtils.isEmpty(mPhotoEt.getText().toString().trim())) {
                    SWToast.show(getStringByRes(R.string.mobile_number));

                    return;
                }
                // The local match is the only gate before the bind request; the presenter can read
                // the number and code back through getPhotoNumber and getSmsCode.
                if (yzSuccess) {
                    mTvCodeFail.setVisibility(View.INVISIBLE);
                    mPresenter.bindingMobile(countryNum);
                } else {
                    mTvCodeFail.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data changes the country; a cancelled pick keeps the previous
        // values. The extras are the ones CountryListFragment puts on its result.
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data != null) {
                        countryNum = data.getStringExtra("key-id");
                        countryName = data.getStringExtra("key-string");
                        mCountryTv.setText(countryNum);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new AccountSafePresenter<>(this);
    }

    @Override
    public String getPhotoNumber() {
        String s = mPhotoEt.getText().toString().trim();
        if (countryNum != null && countryNum.equals("+86")) {
            return s;
        }
        return countryNum + mPhotoEt.getText().toString().trim();

    }

    @Override
    public String getSmsCode() {
        return mAuthCodeEt.getText().toString().trim();
    }

    @Override
    public void checkUserInfoUrlCallBack(int answerType, Object t) {
        // A CodeBean with flag true leads to an SMS send; false means the number is already bound
        // and only a toast shows.
        if (answerType == 1) {
            if (t instanceof CodeBean) {//判断手机号是否已经注册
                if (((CodeBean) t).isFlag()) {//手机未注册 去发送验证码
                    mPresenter.getSmsCode(2, getPhotoNumber(), 1);
                } else {//手机号已注册
                    SWToast.show(getStringByRes(R.string.user_phone_connectioned));
                }
            }
        }
    }

    @Override
    public void sendSmsCode(int answerType, String t) {
        // Only answerType 1 stores the new code and restarts the countdown; other answers leave
        // the previous mCode in place.
        if (answerType == 1) {//发送验证码成功  开启计时
            mCode = t;
            yzSuccess = false;
            startTimer();
        }
    }

    @Override
    public void connectionPhotoCallBack(int answerType) {
        // The saved mobile is the trimmed field text without the country prefix. The next fragment
        // replaces this one without a back entry.
        if (answerType == 1) {
            SWToast.show(getStringByRes(R.string.user_photo_connection_success));

            UserBean userBean = UserInfoSettingUtils.getUserBean(BrisaNoApp.getInstance());
            userBean.setMobile(mPhotoEt.getText().toString().trim());
            UserInfoSettingUtils.setUserBean(BrisaNoApp.getInstance(), userBean);
            turnNextFragmentNoBack(newInstance(AccountSafeFragment.class.getName(), null));
        }
    }


}
