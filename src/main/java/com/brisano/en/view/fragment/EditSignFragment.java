/*
 * Lets the user edit a short profile signature: the field is prefilled from the cached UserBean
 * profile, a live counter shows the length out of 30, and the toolbar confirm button sends the
 * trimmed text through UpdateUserInfoPresenter. When the presenter reports success through
 * onUpdateInfoCallBack, the text held in mSign is written back into the cached UserBean and the
 * screen closes. mPresenter is built in onCreate, so it exists before the confirm handler can run.
 * mSign carries the value from the confirm click to that callback.
 */
package com.brisano.en.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.model.IEditDataView;
import com.brisano.en.model.UserBean;
import com.brisano.en.presenter.UpdateUserInfoPresenter;
import com.brisano.en.utils.StringUtils;
import com.brisano.en.utils.UserInfoSettingUtils;
import com.brisano.en.widget.view.ClearableEditText;

public class EditSignFragment extends BaseFragment implements IEditDataView{

    private ClearableEditText mSignEt;
    private TextView mTextnumTv;
    /**
     * Latest signature text. It is set by the prefill in initView, by the confirm click (trimmed)
     * and by the Enter key (untrimmed), and onUpdateInfoCallBack reads it when saving.
     */
    private String mSign;
    private UpdateUserInfoPresenter<EditSignFragment> mPresenter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_sign_layout;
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
        setCenter(getActivity().getResources().getString(R.string.user_edit_signs));
        setToolBarBg(getResources().getColor(R.color.color_top_bar));
        setRight(getStringByRes(R.string.user_edit_signs_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a signature of only spaces counts as empty, so nothing is sent.
                // The value stays in mSign for the success callback.
                mSign = mSignEt.getText().toString().trim();
                if(!TextUtils.isEmpty(mSign)){
                    // Only the signature slot carries a value; every other argument is null or 0.
                    mPresenter.updateInfo(getContext(),null,0,null,mSign,null,null,0);
                }
            }
        });
        setRightTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTextnumTv = (TextView) findViewById(R.id.tv_textnum);
        mSignEt = (ClearableEditText) findViewById(R.id.et_edit_sign);
        // TextUtils.isEmpty covers both null and empty, so a missing profile leaves the field
        // blank and mSign unset.
        if (!TextUtils.isEmpty(UserInfoSettingUtils.getUserBean(getContext()).getProfile())) {
            mSign = UserInfoSettingUtils.getUserBean(getContext()).getProfile();
            mSignEt.setText(UserInfoSettingUtils.getUserBean(getContext()).getProfile());
            // The cursor goes after the last character, so typing appends to the prefilled text.
            mSignEt.setSelection(UserInfoSettingUtils.getUserBean(getContext()).getProfile().length());
        }
        mSignEt.addTextChangedListener(textWatcher);
        mSignEt.setOnKeyListener(onKeyListener);
        // Initial counter text, which the TextWatcher at once replaces with the prefilled length.
        Spanned spanned = Html.fromHtml("<font color=\"#333333\"><b>30</b></font>/30");
        mTextnumTv.setText(spanned);
        // setText above ran before the watcher was attached and so fired no callback. This manual
        // call, with the current length as count, brings the counter in line with the prefilled
        // text.
        textWatcher.onTextChanged(mSignEt.getText(), 0, 0, mSignEt.getText().length());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new UpdateUserInfoPresenter<>(this);
    }

    @Override
    public void onUpdateInfoCallBack(int type, Object param) {
        // Only result type 1 saves and closes; any other type leaves the screen open and the
        // cached profile unchanged.
        if(type == 1){
            UserBean userBean = UserInfoSettingUtils.getUserBean(getContext());
            userBean.setProfile(mSign);
            UserInfoSettingUtils.setUserBean(getContext(),userBean);
            finishAll();
        }
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acting only on the key-down half means one press of Enter is handled once, not again
            // on key-up.
            if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                /*隐藏软键盘*/
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
                }
                mSign = mSignEt.getText().toString();
                // Setting the text to itself fires the TextWatcher again, so the counter is
                // refreshed.
                mSignEt.setText(mSign);
                mSignEt.setSelection(mSignEt.getText().toString().length());
                // Returning true consumes Enter, so no line break is inserted into the signature.
                return true;
            }
            return false;
        }
    };

//    输入监听
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            int i = s.length();
            // Example: 12 characters gives "12/30" with "12" coloured black3. At 30 or more the
            // text stays "30/30", so the count never reads above the cap.
            if (i < 30) {
                String string = i + "/30";
                StringUtils.setAppointTextColor(getContext(), mTextnumTv, string, i + "", R.color.black3);
            } else {
                String string = 30 + "/30";
                StringUtils.setAppointTextColor(getContext(), mTextnumTv, string, i + "", R.color.black3);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
