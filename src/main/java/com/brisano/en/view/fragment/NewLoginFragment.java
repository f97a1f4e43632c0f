/*
 * Runs the phone-number step of sign-up and log-in inside LoginActivityNew. type, read from the
 * bundle or set by chooseLoginOrSign, sets the labels and which SMS-code request is sent. On
 * success, sendAuthCodeBack hands the number, the returned string, the country code and type to
 * the activity's SMS fragment and switches to fragment 2. The third-party buttons go through
 * LoginPresenter, and a successful loginCallBack sets the push alias and opens the home screen.
 * setCountryCode updates ccnumber, which prefixes the number everywhere it is sent.
 */
package com.brisano.en.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.brisano.en.R;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.model.ILoginView;
import com.brisano.en.model.IRegisterView;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.net.env.Constant;
import com.brisano.en.plugin.push.PushHelper;
import com.brisano.en.plugin.umeng.YouMengManager;
import com.brisano.en.presenter.LoginPresenter;
import com.brisano.en.presenter.RegisterPresenter;
import com.brisano.en.utils.AppUtils;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.KeyBoardUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.SoftInputUtils;
import com.brisano.en.view.activity.LoginActivityNew;
import com.brisano.en.widget.toast.SWToast;
import com.brisano.en.widget.view.ClearableEditText;

import java.util.HashMap;
import java.util.Map;

public class NewLoginFragment extends BaseFragment implements View.OnClickListener, IRegisterView, ILoginView {
    private TextView mTvCountry;
    /**
     * Despite its name, this field holds the phone number the user types. It is reported as
     * "phone_num" and joined to ccnumber in getAccount.
     */
    private ClearableEditText mEtLoginPassword;
    private TextView mTvLogin;
    private ImageView mIvTwitter;
    private ImageView mIvFacebook;
    private ImageView mIvWechat;
    private LinearLayout mLlWeblink1;
    private LinearLayout mLlWeblink2;
    private TextView mTextTap;
    private LoginPresenter mLoginPresenter;
    private TextView mTvWeblink1;
    private TextView mTvWeblink2;
    private LinearLayout mLlWebLink;
    /**
     * 1 shows the sign-up extras (tap text, web links), and 2 sends the log-in SMS request. Any
     * other value, including the default 0, takes the register branch.
     */
    private int type;
    private String countryCode;
    private String countryImage;
    private RegisterPresenter mRegisterPresenter;
    private TextView mTvCnSign;
    /**
     * Starts as "+1" and is replaced only by a non-empty setCountryCode. For example, "+44" plus
     * the input "12345" gives the account "+4412345".
     */
    private String ccnumber = "+1";
    private TextView mTvWith;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_sign_layout;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        mEtLoginPassword = (ClearableEditText) findViewById(R.id.et_login_password);

        mTvCountry = (TextView) findViewById(R.id.tv_country);
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        mIvTwitter = (ImageView) findViewById(R.id.iv_twitter);
        mIvFacebook = (ImageView) findViewById(R.id.iv_facebook);
        mIvWechat = (ImageView) findViewById(R.id.iv_wechat);
        mLlWeblink1 = (LinearLayout) findViewById(R.id.ll_weblink1);
        mLlWeblink2 = (LinearLayout) findViewById(R.id.ll_weblink2);
        mTextTap = (TextView) findViewById(R.id.text_tap);
        mLlWebLink = (LinearLayout) findViewById(R.id.ll_web_link);

        mTvWeblink1 = (TextView) findViewById(R.id.tv_weblink1);
        mTvWeblink2 = (TextView) findViewById(R.id.tv_weblink2);
        mTvCnSign = (TextView) findViewById(R.id.tv_cn_sign);
        mTvWith = (TextView) findViewById(R.id.tv_with);


        mTvLogin.setOnClickListener(this);
        mIvTwitter.setOnClickListener(this);
        mIvFacebook.setOnClickListener(this);
        mIvWechat.setOnClickListener(this);
        mTvCountry.setOnClickListener(this);
        mLlWeblink1.setOnClickListener(this);
        mLlWeblink2.setOnClickListener(this);


        // Labels are set from the type read in onCreate; chooseLoginOrSign can change them later.
        mTvLogin.setText(type == 1 ? getStringByRes(R.string.login_sign_d) : getStringByRes(R.string.login_sign_and_accept));
        mTextTap.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
        mLlWebLink.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
        mTvWeblink1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvWeblink2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Runs after the visibility set above, so on the zh build the tap text is always hidden
        // and the Chinese sign text is shown instead.
        if (AppUtils.isZhVersion2()) {
            mTextTap.setVisibility(View.INVISIBLE);
            mTvCnSign.setVisibility(View.VISIBLE);

        } else {
            mTextTap.setVisibility(View.VISIBLE);
            mTvCnSign.setVisibility(View.GONE);

        }

        mEtLoginPassword.setOnClickListener(this);


        // Every edit sets the text to 16sp, and emptying the field drops it back to 12sp, so the
        // empty state is drawn smaller.
        mEtLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                mEtLoginPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                if (TextUtils.isEmpty(s)) {


                    mEtLoginPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }

            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bundle is the base class's argument bundle. Without it, type stays 0.
        if (bundle != null) type = bundle.getInt("key-int");
        mLoginPresenter = new LoginPresenter(this);
        mRegisterPresenter = new RegisterPresenter(this);
    }


    @Override
    public void onClick(View v) {
        // A single map is shared by all cases, and each case adds only its own keys before
        // logging.
        Map<String, String> map = new HashMap();
        switch (v.getId()) {
            case R.id.tv_country:
                if (getActivity() instanceof LoginActivityNew) {
                    ((LoginActivityNew) getActivity()).chooseFragment(1, true, false, false);
                }
                break;

            case R.id.et_login_password:
                // Turning focusability off and back on before requestFocus lets a tap on the field
                // reliably refocus it before the keyboard opens.
                mEtLoginPassword.setFocusable(false);
                mEtLoginPassword.setFocusableInTouchMode(false);
                mEtLoginPassword.setFocusable(true);

                mEtLoginPassword.setFocusableInTouchMode(true);
                mEtLoginPassword.requestFocus();
                KeyBoardUtils.openKeybord(mEtLoginPassword, getContext());
                break;

            case R.id.tv_login:
                // An empty or whitespace-only number shows a toast and returns before any
                // analytics event or SMS request.
                if (TextUtils.isEmpty(mEtLoginPassword.getText().toString().trim())) {
                    SWToast.show(getStringByRes(R.string.mobile_number_sign_sw));
                    return;
                }
                // ccnumber is logged as the country id with the trimmed number.
                map.put("country_id", ccnumber);
                map.put("phone_num", mEtLoginPassword.getText().toString().trim());
                // Type 2 logs a login event and requests the code with the last argument 5. Every
                // other type logs a register event and uses 1.
                if (type == 2) {
                    YouMengManager.onEvent(getActivity(), "login_continue_click", map);
                    mRegisterPresenter.getSmsCode(getContext(), 1, 5);
                } else {

                    YouMengManager.onEvent(getActivity(), "register_continue_click", map);
                    mRegisterPresenter.getSmsCode(getContext(), 1, 1);
                }

                break;
            case R.id.iv_twitter:

                 {
                    map.put("platform_name", "Twitter");
                    YouMengManager.onEvent(getActivity(), "third_login", map);
                    mLoginPresenter.loginWithThirdParty(getActivity(), Twitter.NAME);
                }
                break;
            case R.id.iv_facebook:

                 {
                    map.put("platform_name", "Facebook");
                    YouMengManager.onEvent(getActivity(), "third_login", map);
                    mLoginPresenter.loginWithThirdParty(getActivity(), Facebook.NAME);
                }
                break;
            case R.id.iv_wechat:
                map.put("platform_name", "Wechat");
                YouMengManager.onEvent(getActivity(), "third_login", map);
                mLoginPresenter.loginWithThirdParty(getActivity(), Wechat.NAME);
                break;
            case R.id.ll_weblink1:
                map.put("agreement_name", "TERMS OF USER");
                YouMengManager.onEvent(getActivity(), "agreement_click", map);
                JumpUtils.toWebViewActivity(getActivity(), Constant.term_url, getStringByRes(R.string.terms_of_use));
                break;
            case R.id.ll_weblink2:
                map.put("agreement_name", "PRIVACY POLICY");
                YouMengManager.onEvent(getActivity(), "agreement_click", map);
                JumpUtils.toWebViewActivity(getActivity(), Constant.privacy_url, getStringByRes(R.string.privacy_policy));
                break;
        }
    }


    @Override
    public boolean onFragmentBackPressd() {


        // Returns "key-id" 2 to the caller as RESULT_OK before the base class handles the back
        // press.
        Intent intent = new Intent();
        intent.putExtra("key-id", 2);
        getActivity().setResult(Activity.RESULT_OK, intent);
        LogUtils.e("1111onFragmentBackPressd");
        return super.onFragmentBackPressd();
    }

    /**
     * The two text updates are guarded by isAdded, but the lines after them touch views directly
     * and need initView to have run. Switching modes also clears the typed number.
     */
    public void chooseLoginOrSign(int type) {
        this.type = type;
        if (isAdded())
            mTvLogin.setText(type == 2 ? getStringByRes(R.string.login_in_d) : getStringByRes(R.string.login_sign_and_accept));

        if (isAdded())
            mTvWith.setText(type == 2 ? getStringByRes(R.string.login_in_withs) : getStringByRes(R.string.sign_up_withs));
        mLlWebLink.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
        if (!AppUtils.isZhVersion2())
            mTextTap.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
        else
            mTextTap.setVisibility(View.INVISIBLE);

        mEtLoginPassword.setText("");

    }

    public void requestFocus() {
        mEtLoginPassword.setFocusable(true);
        mEtLoginPassword.setFocusableInTouchMode(true);
        mEtLoginPassword.requestFocus();
    }


    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        // A null or empty code is stored in countryCode but ignores the display and ccnumber, so
        // the previous prefix is kept.
        if (!TextUtils.isEmpty(countryCode)) {
            mTvCountry.setText(countryCode);
            ccnumber = countryCode;
        }

    }


    /**
     * Only stored; nothing shown here reads it.
     */
    public void setCountryImage(String countryImage) {
        this.countryImage = countryImage;
    }

    @Override
    public void sendAuthCodeBack(int type1, int code, Object object) {

        // Only code 1 with a non-empty String result moves on to the SMS step.
        if (code == 1) {
            if (object instanceof String) {
                String sTime = (String) object;

                // The SMS fragment gets the number, the returned string, ccnumber and type before
                // the keyboard closes and fragment 2 is shown.
                if (!TextUtils.isEmpty(sTime)) {
                    ((LoginActivityNew) getActivity()).getSendSmsCodeFragment2().setSmsData(mEtLoginPassword.getText().toString().trim(), sTime, ccnumber, type);
                    if (getActivity() instanceof LoginActivityNew) {
                        KeyBoardUtils.closeKeybord(mEtLoginPassword, getContext());
                        SoftInputUtils.closedSoftInput(getActivity());
                        ((LoginActivityNew) getActivity()).chooseFragment(2, false, false, false);
                    }

                }
            }

        }
    }

    @Override
    public void registerCallBack(int type, ResultMessage resultMessage) {

    }

    @Override
    public void loginCallBack(int type, int code, Object object, boolean isLoginIn) {
        // On success, the push alias is set first, then the home screen opens and finishAll closes
        // the login screens. Any other code does nothing here.
        if (code == 1) {
            PushHelper.getInstance().setPushAlias(getContext());
            JumpUtils.toHomeActivity(getActivity());
            finishAll();
        }


    }


    @Override
    public void checkCodeCallBack(int type, int code, boolean object) {

    }

    @Override
    public String getAccount() {
        // Joins the country prefix and the trimmed number without a separator.
        return ccnumber + mEtLoginPassword.getText().toString().trim();
    }


    @Override
    protected boolean needToolBar() {
        return false;
    }



    @Override
    public void onBackPressed() {
        // Only logs; the back-press result is set in onFragmentBackPressd.
        LogUtils.e("1111onBackPressed");


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
