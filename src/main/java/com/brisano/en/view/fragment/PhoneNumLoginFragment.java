/*
 * Takes a phone number with a country prefix and requests an SMS code for either login or
 * registration; in login mode it also offers third-party sign-in. onCreate reads the mode from the
 * "key-int" argument and creates the two presenters, each given this fragment as its view. The
 * country picker's result updates the prefix in onActivityResult. When the presenter returns an
 * SMS code, sendAuthCodeBack opens the code-entry screen. A successful third-party login reaches
 * loginCallBack, which sets the push alias, opens home and finishes all activities. Most clicks
 * also log an analytics event through YouMengManager.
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
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.line.Line;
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
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.widget.toast.SWToast;
import com.brisano.en.widget.view.ClearableEditText;

import java.util.HashMap;
import java.util.Map;

public class PhoneNumLoginFragment extends BaseFragment implements View.OnClickListener, IRegisterView, ILoginView {
    private TextView mCountryTv;
    private ClearableEditText mEtLoginPassword;
    private TextView mTvLogin12;
    private LinearLayout mLlOrLogin;
    private LinearLayout mLlThirdLogin;
    private LinearLayout mLayoutFacebookLogin;
    private LinearLayout mLayoutTwitterLogin;
    private LinearLayout mLayoutWeChatLogin;
    private LinearLayout mLayoutLineLogin;
    private CheckBox mCbUserAgreement;
    private TextView mTvWeblink1;
    private TextView mTvWeblink2;

    private RegisterPresenter mRegisterPresenter;
    private LoginPresenter mLoginPresenter;
    /**
     * Prefix placed in front of the typed number; it stays "+1" until the country picker returns a
     * non-empty code.
     */
    private String ccnumber = "+1";
    private String countryCode;
    private String countryImage;
    private int type;//type=2 登陆，否则注册

    @Override
    public String getAccount() {
        // The prefix is joined directly to the trimmed input, e.g. "+1" and " 5551234 " give
        // "+15551234".
        return ccnumber + mEtLoginPassword.getText().toString().trim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_num_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCountryTv = (TextView) findViewById(R.id.tv_country);
        mEtLoginPassword = (ClearableEditText) findViewById(R.id.et_login_password);
        mTvLogin12 = (TextView) findViewById(R.id.tv_login12);
        mLlOrLogin = (LinearLayout) findViewById(R.id.ll_or_login);
        mLlThirdLogin = (LinearLayout) findViewById(R.id.ll_third_login);
        mLayoutFacebookLogin = (LinearLayout) findViewById(R.id.layout_facebook_login);
        mLayoutTwitterLogin = (LinearLayout) findViewById(R.id.layout_twitter_login);
        mLayoutWeChatLogin = (LinearLayout) findViewById(R.id.layout_wechat_login);
        mLayoutLineLogin = (LinearLayout) findViewById(R.id.layout_line_login);
        mCbUserAgreement = (CheckBox) findViewById(R.id.cb_user_agreement);
        mTvWeblink1 = (TextView) findViewById(R.id.tv_weblink1);
        mTvWeblink2 = (TextView) findViewById(R.id.tv_weblink2);
        mTvLogin12.setOnClickListener(this);
        mLayoutFacebookLogin.setOnClickListener(this);
        mLayoutTwitterLogin.setOnClickListener(this);
        mLayoutLineLogin.setOnClickListener(this);
        mLayoutWeChatLogin.setOnClickListener(this);
        mCountryTv.setOnClickListener(this);
        mTvWeblink1.setOnClickListener(this);
        mTvWeblink2.setOnClickListener(this);
        // Any type other than 2 hides the divider and third-party row with INVISIBLE, so they
        // still keep their space in the layout.
        mLlOrLogin.setVisibility(type == 2 ? View.VISIBLE : View.INVISIBLE);
        mLlThirdLogin.setVisibility(type == 2 ? View.VISIBLE : View.INVISIBLE);
        mTvWeblink1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvWeblink2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mEtLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit switches the field to size 16, and afterTextChanged drops it back to 12
                // once the field is empty again.
                mEtLoginPassword.setTextSize(16);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    mEtLoginPassword.setTextSize(12);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 7 with RESULT_OK and non-null data is handled; an empty "key-id"
        // leaves both the label and the prefix unchanged.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK && data != null) {
            countryCode = data.getStringExtra("key-id");
            countryImage = data.getStringExtra("key-string");
            if (!TextUtils.isEmpty(countryCode)) {
                // Shown in parentheses, e.g. "(+44)".
                mCountryTv.setText("(" + countryCode + ")");
                ccnumber = countryCode;
            }
        }
    }

    @Override
    protected boolean needToolBar() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (bundle != null) {
            type = bundle.getInt("key-int");
        }
        mLoginPresenter = new LoginPresenter(this);
        mRegisterPresenter = new RegisterPresenter(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // A new map is made on every click; only the analytics branches fill it.
        Map<String, String> map = new HashMap<>();
        if (i == R.id.tv_country) {
            JumpUtils.toChooseCountryListForResult(getActivity(), 0, 0);
        } else if (i == R.id.tv_weblink1) {
            map.put("agreement_name", "TERMS OF USER");
            YouMengManager.onEvent(getActivity(), "agreement_click", map);
            JumpUtils.toWebViewActivity(getActivity(), Constant.term_url, getStringByRes(R.string.terms_of_use));
        } else if (i == R.id.tv_weblink2) {
            map.put("agreement_name", "PRIVACY POLICY");
            YouMengManager.onEvent(getActivity(), "agreement_click", map);
            JumpUtils.toWebViewActivity(getActivity(), Constant.privacy_url, getStringByRes(R.string.privacy_policy));
        } else if (i == R.id.tv_login12) {
            // An empty number shows a toast and stops before any analytics event or SMS request.
            if (TextUtils.isEmpty(mEtLoginPassword.getText().toString().trim())) {
                SWToast.show(getStringByRes(R.string.mobile_number));
                return;
            }
            map.put("country_id", ccnumber);
            map.put("phone_num", mEtLoginPassword.getText().toString().trim());
            // Both modes call getSmsCode with 1 as the second argument; the last argument is 5 for
            // login and 1 for registration.
            if (type == 2) {
                YouMengManager.onEvent(getActivity(), "login_continue_click", map);
                mRegisterPresenter.getSmsCode(getContext(), 1, 5);
            } else {
                YouMengManager.onEvent(getActivity(), "register_continue_click", map);
                mRegisterPresenter.getSmsCode(getContext(), 1, 1);
            }
        } else if (i == R.id.layout_facebook_login) {
            map.put("platform_name", "Facebook");
            YouMengManager.onEvent(getActivity(), "third_login", map);
            mLoginPresenter.loginWithThirdParty(getActivity(), Facebook.NAME);
        } else if (i == R.id.layout_twitter_login) {
            map.put("platform_name", "Twitter");
            YouMengManager.onEvent(getActivity(), "third_login", map);
            mLoginPresenter.loginWithThirdParty(getActivity(), Twitter.NAME);
        } else if (i == R.id.layout_line_login) {
            map.put("platform_name", "Line");
            YouMengManager.onEvent(getActivity(), "third_login", map);
            mLoginPresenter.loginWithThirdParty(getActivity(), Line.NAME);
        } else if (i == R.id.layout_wechat_login) {
            map.put("platform_name", "Wechat");
            YouMengManager.onEvent(getActivity(), "third_login", map);
            mLoginPresenter.loginWithThirdParty(getActivity(), Wechat.NAME);
        }
    }

    @Override
    public void sendAuthCodeBack(int code, int resultCode, Object data) {
        // Only resultCode 1 with a non-empty String proceeds; any other result is ignored
        // silently.
        if (resultCode == 1 && data instanceof String) {
            String smsCode = (String) data;
            if (!TextUtils.isEmpty(smsCode)) {
                // Passes the trimmed number without the prefix, with the prefix and type given
                // separately.
                JumpUtils.toSendSmsCodeActivity(getContext(), mEtLoginPassword.getText().toString().trim(), smsCode, ccnumber, type);
            }
        }
    }

    @Override
    public void checkCodeCallBack(int requestCode, int resultCode, boolean data) {

    }

    @Override
    public void registerCallBack(int requestCode, ResultMessage data) {

    }


    @Override
    public void loginCallBack(int requestCode, int resultCode, Object data, boolean loginVerification) {
        // Any result other than 1 leaves the user on this screen with no message.
        if (resultCode == 1) {
            PushHelper.getInstance().setPushAlias(getContext());
            JumpUtils.toHomeActivity(getActivity());
            // Home is opened before finishAll, so the login stack is cleared after the next screen
            // is started.
            finishAll();
        }
    }

    @Override
    public boolean onFragmentBackPressd() {
        // Sets RESULT_OK with "key-id" = 2 on the host activity before the default back handling
        // runs.
        Intent intent = new Intent();
        intent.putExtra("key-id", 2);
        getActivity().setResult(Activity.RESULT_OK, intent);
        return super.onFragmentBackPressd();
    }

}
