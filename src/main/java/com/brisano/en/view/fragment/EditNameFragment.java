/*
 * Edits the user's nickname. The current name arrives as the "key-string" argument and prefills
 * the field, and the toolbar save button stays disabled until the trimmed text is non-empty and
 * differs from that name. Saving sends only the nickname through UpdateUserInfoPresenter. A reply
 * code of 1 stores that name in the saved UserBean and closes the screen with finishAll.
 */
package com.brisano.en.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.brisano.en.R;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.model.IEditDataView;
import com.brisano.en.model.UserBean;
import com.brisano.en.presenter.UpdateUserInfoPresenter;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.UserInfoSettingUtils;

/**
 * 修改昵称
 */
public class EditNameFragment extends BaseFragment implements IEditDataView {
    /**
     * Starts as the name passed in. The save click overwrites it with the submitted text, which
     * onUpdateInfoCallBack later stores and the watcher then compares against.
     */
    private String nickName;
    private EditText mEditEt;
    private View mStatusBar;

    private UpdateUserInfoPresenter<EditNameFragment> mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_name;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.gray_f8f8f8;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        // Save starts disabled and grey; only the text watcher turns it on.
        topBanner.getRightLayout().setClickable(false);
        topBanner.getRightLayout().setEnabled(false);
        topBanner.getRightText().setTextColor(getActivity().getResources().getColor(R.color.gray_aaaaaa));
        setLeft(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAll();
            }
        });
        setCenter(getString(R.string.edit_nick_name));
        setRight(R.drawable.icon_btn_save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is re-read and trimmed at click time, and empty text sends nothing.
                nickName = mEditEt.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    return;
                }
                mPresenter.updateInfo(getContext(), null, 0, nickName, null, null, null, 0);
            }
        });
        setCenterTextColor(getResources().getColor(R.color.black3));
        setToolBarBgRes(R.color.gray_f8f8f8);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mEditEt = (EditText) findViewById(R.id.edit_name);
        mStatusBar = findViewById(R.id.status_bar);
        // nickName was set in onCreate, which runs first. The cursor is placed after the prefilled
        // name.
        if (!TextUtils.isEmpty(nickName)) {
            mEditEt.setText(nickName);
            mEditEt.setSelection(nickName.length());
        }

        mEditEt.addTextChangedListener(textWatcher);

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            LogUtils.e("SW", "beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            LogUtils.e("SW", "onTextChanged");
            String mEditName = EditNameFragment.this.mEditEt.getText().toString().trim();

            // The comparison uses the trimmed text, so adding only spaces keeps save disabled.
            // With an original name of "Ann", typing "Ann " stays grey, while "Anna" enables save
            // and turns it black.
            if (!mEditName.equals(nickName) &&  !TextUtils.isEmpty(mEditName)) {
                EditNameFragment.this.topBanner.getRightLayout().setClickable(true);
                EditNameFragment.this.topBanner.getRightLayout().setEnabled(true);
                EditNameFragment.this.topBanner.getRightText().setTextColor(getActivity().getResources().getColor(R.color.black3));

            } else {
                EditNameFragment.this.topBanner.getRightLayout().setClickable(false);
                EditNameFragment.this.topBanner.getRightLayout().setEnabled(false);
                EditNameFragment.this.topBanner.getRightText().setTextColor(getActivity().getResources().getColor(R.color.gray_aaaaaa));
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
            LogUtils.e("SW", "afterTextChanged");

        }
    };

    @Override
    protected View needDarkStateBar() {
        return mStatusBar;
    }

    @Override
    protected boolean needToolBar() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new UpdateUserInfoPresenter<>(this);
        if (getArguments() != null) {
            nickName = getArguments().getString("key-string");
        }
    }

    @Override
    public void onUpdateInfoCallBack(int code, Object msg) {
        // Any other code leaves the screen open and storage untouched. The reply body is not read;
        // the locally submitted nickName is what gets stored.
        if (code == 1) {
            UserBean data = UserInfoSettingUtils.getUserBean(getContext());
            data.setNickname(nickName);
            UserInfoSettingUtils.setUserBean(getContext(), data);
            finishAll();
        }
    }

}
