/*
 * Collects a four-digit SMS code for phone registration or login and checks it against the
 * expected code in mCode, which comes from setSmsData or from a resend. On a match it either logs
 * in (type 2) or moves the host LoginActivityNew to its next page. Digits are typed on a custom
 * KeyboardView that KeyboardUtil drives into the four mEdCode boxes; KeyboardUtil reports the
 * whole code through codeCallBack. A second set of boxes, mEtCode1 to mEtCode4, has TextWatchers
 * that move focus between boxes and check the code once the fourth box changes. A 60-second
 * CountDownTimer keeps the resend button disabled, and retUi resets the boxes, timer and keyboard
 * after a resend.
 */
package com.brisano.en.view.fragment;

import android.animation.ObjectAnimator;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.model.ILoginView;
import com.brisano.en.model.IRegisterView;
import com.brisano.en.model.listener.IKeyBoadCodeListener;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.plugin.push.PushHelper;
import com.brisano.en.plugin.umeng.YouMengManager;
import com.brisano.en.presenter.LoginPresenter;
import com.brisano.en.presenter.RegisterPresenter;
import com.brisano.en.utils.ActivityManager;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.KeyboardUtil;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.view.activity.LoginActivityNew;
import com.brisano.en.widget.toast.SWToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Describe : 发送验证码fragment,用户注册登录界面
 */

public class SendSmsCodeFragment2 extends BaseFragment implements View.OnClickListener, IRegisterView,ILoginView ,IKeyBoadCodeListener {
    private TextView mTittleTv;
    private EditText mEtCode1;
    private EditText mEtCode2;
    private EditText mEtCode3;
    private EditText mEtCode4;
    private TextView mTvSendCode;
    private TextView mTvNextCode;
    private TextView mCodeFailTv;
    private RegisterPresenter mPresenter;
    private ImageView mIvBack;
    /**
     * Expected code that typed input is compared against. setSmsData sets it, and a successful
     * resend replaces it when the result is a String.
     */
    private String mCode = "";
    private String ccnumber = "";//国家区号
    private String phone = "";
    private  EditText mEdCode1,mEdCode2,mEdCode3,mEdCode4;
    private  KeyboardView keyboardView;
    private KeyboardUtil keyboardUtil;
    /**
     * Set true only when codeCallBack gets a matching code. Later, retUi reads it and animates the
     * keyboard back to translationY 0.
     */
    private boolean isTranslationY;
    private LoginPresenter mLoginPresenter;
    /**
     * In onClick, 2 takes the login path and any other value takes the register path. The
     * analytics map labels only 1 as "register" and every other value as "login".
     */
    private int type;
    /**
     * Natural height of the keyboard as measured in initView; it is only logged here.
     */
    private int height;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_send_sms_code_layout2;
    }

    @Override
    protected boolean needStatusBar() {
        return false;
    }

    @Override
    protected boolean needToolBar() {
        return false;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both presenters are built in onCreate, before initView runs, so they already exist when
        // a button or callback uses them.
        mPresenter = new RegisterPresenter<>(this);
        mLoginPresenter = new LoginPresenter<>(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTittleTv = findViewById(R.id.tv_tittle_code);
        mEtCode1 = findViewById(R.id.et_code1);
        mEtCode2 = findViewById(R.id.et_code2);
        mEtCode3 = findViewById(R.id.et_code3);
        mEtCode4 = findViewById(R.id.et_code4);
        mTvNextCode = findViewById(R.id.tv_next_code);
        mTvSendCode = findViewById(R.id.tv_send_code);
        mCodeFailTv=findViewById(R.id.tv_code_fail);
        mIvBack=findViewById(R.id.iv_back);
        mEdCode1=findViewById(R.id.ed_code1);
        mEdCode2=findViewById(R.id.ed_code2);
        mEdCode3=findViewById(R.id.ed_code3);
        mEdCode4=findViewById(R.id.ed_code4);
        keyboardView=findViewById(R.id.keyboard_view);
        // KeyboardUtil receives the four mEdCode boxes in order and calls back into codeCallBack
        // through setCodeListener.
        keyboardUtil=new KeyboardUtil(keyboardView,getActivity());
        keyboardUtil.setCodeListener(this);
        ArrayList<EditText> list = new ArrayList<>();
        list.add(mEdCode1);
        list.add(mEdCode2);
        list.add(mEdCode3);
        list.add(mEdCode4);
        keyboardUtil.setListEditText(list);
        // TYPE_NULL keeps the system soft keyboard from opening, so only the custom keyboard view
        // can fill these boxes.
        mEdCode1.setInputType(InputType.TYPE_NULL);
        mEdCode2.setInputType(InputType.TYPE_NULL);
        mEdCode3.setInputType(InputType.TYPE_NULL);
        mEdCode4.setInputType(InputType.TYPE_NULL);
        // Measuring with UNSPECIFIED specs of size 0 makes the keyboard report its natural size
        // before layout, so getMeasuredHeight is meaningful here.
        int custom_height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int custom_wight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        keyboardView.measure(custom_height,custom_wight);
        height = keyboardView.getMeasuredHeight();
        keyboardView.setVisibility(View.VISIBLE);
        LogUtils.e("onGlobalLayout = "+height);
        // The click listener is attached only when the layout contains the failure label.
        if (mCodeFailTv!=null){
            mCodeFailTv.setOnClickListener(this);
        }

        mTvSendCode.setOnClickListener(this);
        mEtCode1.setOnClickListener(this);
        mEtCode2.setOnClickListener(this);
        mEtCode3.setOnClickListener(this);
        mEtCode4.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvNextCode.setOnClickListener(this);

        // The resend button starts disabled and grey, and the timer starts at once, so a new code
        // can only be requested after the countdown ends.
        mTvSendCode.setClickable(false);
        mTvSendCode.setEnabled(false);
        mTvSendCode.setTextColor(getResources().getColor(R.color.gray_888888));
        mTvSendCode.setBackgroundResource(R.color.white);
        cdt.start();
        mEtCode1.addTextChangedListener(textWatcher1);
        mTittleTv.setText(getString(R.string.enter_your_vertification_code));
        mEtCode2.addTextChangedListener(textWatcher2);
        mEtCode3.addTextChangedListener(textWatcher3);
        mEtCode4.addTextChangedListener(textWatcher4);

    }

    /**
     * Moves focus forward: once box 1 is non-empty, box 1 stops being focusable and box 2 takes
     * focus.
     */
    private TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(!TextUtils.isEmpty(s)){
                mEtCode1.setFocusable(false);
                mEtCode2.setFocusable(true);
                mEtCode2.setFocusable(true);
                mEtCode2.setFocusable(true);
                mEtCode2.setFocusableInTouchMode(true);
                mEtCode2.requestFocus();
                mEtCode2.findFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps one digit per box. If box 1 holds "3" and "7" is appended, s becomes "37" and
            // subSequence(1, 2) leaves "7". The watcher is removed during setText so that its own
            // change does not trigger it again.
            if (s.length()>1){
                mEtCode1.removeTextChangedListener(this);
                CharSequence temp = s.subSequence(1, 2);
                mEtCode1.setText(temp);
                mEtCode1.addTextChangedListener(textWatcher1);
            }
        }
    };
    /**
     * Non-empty input moves focus on to box 3. Empty input, as after a delete, moves focus back to
     * box 1 with the cursor at its end.
     */
    private TextWatcher textWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)){
                mEtCode2.setFocusable(false);
                mEtCode3.setFocusable(true);
                mEtCode3.setFocusable(true);
                mEtCode3.setFocusableInTouchMode(true);
                mEtCode3.requestFocus();
                mEtCode3.findFocus();
            }else {
                mEtCode2.setFocusable(false);
                mEtCode1.setFocusable(true);
                mEtCode1.setFocusable(true);
                mEtCode1.setFocusableInTouchMode(true);
                mEtCode1.requestFocus();
                mEtCode1.findFocus();
                mEtCode1.setMaxLines(1);
                mEtCode1.setSelection(mEtCode1.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same one-digit trim as box 1, with watcher 2 detached while the text is rewritten.
            if (s.length()>1){
                mEtCode2.removeTextChangedListener(this);
                CharSequence temp = s.subSequence(1, 2);
                mEtCode2.setText(temp);
                mEtCode2.addTextChangedListener(textWatcher2);
            }
        }
    };
    /**
     * Same forward and back focus rule, for box 3 between boxes 2 and 4.
     */
    private TextWatcher textWatcher3 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!TextUtils.isEmpty(s)){
                    mEtCode3.setMaxLines(1);
                    mEtCode3.setFocusable(false);
                    mEtCode4.setFocusable(true);
                    mEtCode4.setFocusable(true);
                    mEtCode4.setFocusable(true);
                    mEtCode4.setFocusableInTouchMode(true);
                    mEtCode4.requestFocus();
                    mEtCode4.findFocus();
                }else {
                    mEtCode3.setFocusable(false);
                    mEtCode2.setFocusable(true);
                    mEtCode2.setFocusable(true);
                    mEtCode2.setFocusable(true);
                    mEtCode2.setFocusableInTouchMode(true);
                    mEtCode2.requestFocus();
                    mEtCode2.findFocus();
                    mEtCode2.setMaxLines(1);
                    mEtCode2.setSelection(mEtCode2.length());
                }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same one-digit trim, applied to box 3.
            if (s.length()>1){
                mEtCode3.removeTextChangedListener(this);
                CharSequence temp = s.subSequence(1, 2);
                mEtCode3.setText(temp);
                mEtCode3.addTextChangedListener(textWatcher3);
            }
        }
    };
    /**
     * Box 4 has no next box, so only the empty case is handled, which returns focus to box 3.
     */
    private TextWatcher textWatcher4 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)){
                mEtCode4.setFocusable(false);
                mEtCode3.setFocusable(true);
                mEtCode3.setFocusableInTouchMode(true);
                mEtCode3.requestFocus();
                mEtCode3.findFocus();
                mEtCode3.setMaxLines(1);
                mEtCode3.setSelection(mEtCode3.length());
            }


        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trims box 4 to its last typed digit before the full code is built below.
            if (s.length()>1){
                mEtCode4.removeTextChangedListener(this);
                CharSequence temp = s.subSequence(1, 2);
                mEtCode4.setText(temp);
                mEtCode4.addTextChangedListener(textWatcher4);
            }
            // Boxes 1 to 3 are trimmed, and each box holds at most one character. A length of 4
            // therefore means all four boxes hold a non-space digit.
            String strCode1 = mEtCode1.getText().toString().trim();
            String strCode2 = mEtCode2.getText().toString().trim();
            String strCode3 = mEtCode3.getText().toString().trim();
            String strCode4 = mEtCode4.getText().toString();
            String mInputCode = strCode1 + strCode2 + strCode3 + strCode4;
            // Example: boxes "1", "2", "3", "4" give "1234". If mCode is "1234", the failure label
            // is hidden and Next is clicked programmatically; otherwise the label is shown.
            if (mInputCode.length() == 4) {
                if (mCode.equals(mInputCode)) {
                    mCodeFailTv.setVisibility(View.INVISIBLE);
                    //验证码正确，进行下一步操作
                    mTvNextCode.performClick();
                } else {
                    mCodeFailTv.setVisibility(View.VISIBLE);
                }
            }

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next_code://下一步
                //判断验证码是否正确再跳转
                if ((mCodeFailTv.getVisibility() != View.VISIBLE) && !TextUtils.isEmpty(phone)
                        && !TextUtils.isEmpty(ccnumber) && !TextUtils.isEmpty(mCode)) {
                    if (type == 2) {//从登录页跳转过来
                        // The result of this login request comes back through loginCallBack.
                        mLoginPresenter.loginWithPhoneNum(getContext(), phone, ccnumber, mCode);
                    } else {//注册
                        ((LoginActivityNew)getActivity()).chooseFragment(3,true,false,false);
                        ((LoginActivityNew)getActivity()).getAddHeadFragment().setUserData(phone,ccnumber);
                    }
                }
                break;
            // The button is disabled first so a second tap cannot send another request while this
            // one is pending.
            case R.id.tv_send_code:
                mTvSendCode.setClickable(false);
                mTvSendCode.setEnabled(false);
                Map<String, String> map = new HashMap<>();
                map.put("country_id", ccnumber);
                map.put("phone_num", phone);
                map.put("message_type", type == 1 ? "register" : "login");
                YouMengManager.onEvent(getActivity(), "send_sms_again", map);
                // 点击获取验证码
                mPresenter.getSmsCode(getContext(), 1, 1);
                retUi(false);
                // A new code is being sent, so any earlier mismatch message no longer applies.
                mCodeFailTv.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_back:
                // The cast to LoginActivityNew is guarded here, so the back arrow does nothing
                // when the host is another activity.
                if (getActivity() instanceof LoginActivityNew){
                    ((LoginActivityNew)getActivity()).chooseFragment(0,false,false,true);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Seconds shown on the resend button. Each tick lowers it by one before it is shown, so the
     * label never reads 60; onFinish and retUi set it back to 60.
     */
    private int time = 60;
    /**
     * Runs 60000 ms in total and ticks every 1000 ms.
     */
    CountDownTimer cdt = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            time--;
            // getString needs the fragment attached to an activity, so text is updated only while
            // isAdded is true.
            if (isAdded()){
                mTvSendCode.setText(time + " " + getString(R.string.user_seconds_resent));
            }
        }

        @Override
        public void onFinish() {
            //设置button可点击，并将时间重置
            if (isAdded()){
                // Only the colour change is guarded by isAdded.
                mTvSendCode.setTextColor(getResources().getColor(R.color.yellow_FF7F00));
            }

            // The remaining lines run whether or not the fragment is attached. They turn the
            // button into an enabled "resend" control and reset the counter for the next run.
            mTvSendCode.setBackgroundResource(R.drawable.shape_resend_code);
            mTvSendCode.setText(getStringByRes(R.string.user_resendss));
            mTvSendCode.setClickable(true);
            mTvSendCode.setEnabled(true);
            time = 60;
        }
    };

    /**
     * Registration results need no action in this fragment.
     */
    @Override
    public void registerCallBack(int requestType, ResultMessage resultData) {

    }

    @Override
    public void onBackPressed() {
    }
    // 将输入框、倒计时和按钮重置为初始状态
    public void retUi(boolean isContinue) {
        // Each box is set to a single space rather than emptied.
        mEdCode1.setText(" ");
        mEdCode2.setText(" ");
        mEdCode3.setText(" ");
        mEdCode4.setText(" ");
        // The timer is always cancelled and the counter reset. It restarts only when isContinue is
        // true; the resend click passes false.
        cdt.cancel();

        time = 60;
        if (isContinue) {
            cdt.start();
        }
        // A fresh KeyboardUtil is built and bound to the same four boxes and listener, repeating
        // the setup from initView.
        keyboardUtil=new KeyboardUtil(keyboardView,getActivity());
        keyboardUtil.setCodeListener(this);
        ArrayList<EditText> list = new ArrayList<>();
        list.add(mEdCode1);
        list.add(mEdCode2);
        list.add(mEdCode3);
        list.add(mEdCode4);
        keyboardUtil.setListEditText(list);
        mEdCode1.setInputType(InputType.TYPE_NULL);
        mEdCode2.setInputType(InputType.TYPE_NULL);
        mEdCode3.setInputType(InputType.TYPE_NULL);
        mEdCode4.setInputType(InputType.TYPE_NULL);
        // Shows the resend control and hides Next, leaving resend grey and disabled until the
        // timer ends or a send fails.
        mTvSendCode.setVisibility(View.VISIBLE);
        mTvNextCode.setVisibility(View.INVISIBLE);

        mCodeFailTv.setVisibility(View.INVISIBLE);

        mTvSendCode.setTextColor(getResources().getColor(R.color.gray_888888));
        mTvSendCode.setBackgroundResource(R.color.white);
        mTvSendCode.setClickable(false);
        mTvSendCode.setEnabled(false);
        // If a matching code was entered earlier, the keyboard is slid from its current offset
        // back to 0 over 100 ms.
        if (isTranslationY){
            float translationY = keyboardView.getTranslationY();
            ObjectAnimator translationY2 = ObjectAnimator.ofFloat(keyboardView, "translationY", translationY, 0);
            translationY2.setDuration(100);
            translationY2.start();
        }

    }
    @Override
    public void sendAuthCodeBack(int requestType, int resultType, Object resultData) {
        // A resultType of 1 means the code was sent. Next is hidden, the returned String becomes
        // the new expected code, and the countdown restarts with resend still disabled.
        if (resultType == 1) {
            mTvNextCode.setVisibility(View.GONE);
            //验证码发送成功
            if (resultData instanceof String) {
                mCode = (String) resultData;
            }
            mTvSendCode.setTextColor(getResources().getColor(R.color.gray_888888));
            mTvSendCode.setBackgroundResource(R.color.white);
            cdt.start();
        } else {
            // When sending fails, resend is re-enabled at once so the user can retry; the timer is
            // not started.
            mTvSendCode.setClickable(true);
            mTvSendCode.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so it does not keep ticking after the fragment is destroyed.
        cdt.cancel();
    }

    /**
     * Must be called before a Next click can succeed, because onClick requires all three strings
     * to be non-empty. type selects the login or register path.
     */
    public void setSmsData(String account, String code, String countryId, int type) {
        this.phone = account;
        this.mCode = code;
        this.ccnumber = countryId;
        this.type = type;
    }

    /**
     * 登录结果回调
     *
     * @param requestType
     * @param resultType
     * @param resultData
     * @param isFlag
     */
    @Override
    public void loginCallBack(int requestType, int resultType, Object resultData, boolean isFlag) {
        // Only a result of 1 is handled. When isFlag is true a toast is shown and the user stays
        // on this page. Otherwise the push alias is set, the home activity opens, and every
        // activity tracked by ActivityManager is popped.
        if (resultType == 1) {
        //此处处理是否已经注册过再次登陆
        if (isFlag){
            SWToast.show(getStringByRes(R.string.login_account_no_sign));
        }else {
            //跳转主页面
            PushHelper.getInstance().setPushAlias(getContext());
            JumpUtils.toHomeActivity(getActivity());
            ActivityManager.getInstance().popAllActivity();

        }
        }

    }

    @Override
    public String getAccount() {
        // The country code and phone are joined with no separator; for example "86" and "5551234"
        // give "865551234".
        return ccnumber + phone;
    }

    @Override
    public void checkCodeCallBack(int requestType, int resultType, boolean isFlag) {
        // Shows the mismatch label only when the check request itself succeeded (resultType 1) and
        // reported the code as wrong.
        if (resultType == 1 && !isFlag) {
            //判断验证码是否正确,验证错误
            mCodeFailTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void codeCallBack(String code) {
        // Called by KeyboardUtil with the code typed on the custom keyboard. A match marks the
        // keyboard for reset and clicks Next. A mismatch shows the label, which also blocks Next
        // in onClick.
        if (mCode.equals(code)) {
            mCodeFailTv.setVisibility(View.INVISIBLE);
            isTranslationY=true;
            //验证码正确，进行下一步操作
            mTvNextCode.performClick();
        } else {
            mCodeFailTv.setVisibility(View.VISIBLE);
        }
    }

}
