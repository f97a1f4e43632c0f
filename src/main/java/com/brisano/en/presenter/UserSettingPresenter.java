/*
 * Logs the user out through UserModel and, when the model reports actionId 1, calls
 * UserInfoSettingUtils.loginOut before telling the IUserSettingView fragment.
 */
package com.brisano.en.presenter;

import android.content.Context;

import com.brisano.en.UserCode;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BasePresenter;
import com.brisano.en.model.IUserSettingView;
import com.brisano.en.model.impl.UserModel;
import com.brisano.en.model.listener.ActionResultListener;
import com.brisano.en.utils.UserInfoSettingUtils;

public class UserSettingPresenter<T extends BaseFragment & IUserSettingView> extends BasePresenter implements UserCode {

    private T mUserSettingView;
    private UserModel mUserModel;

    public UserSettingPresenter(T t) {
        super(t);
        this.mUserSettingView = t;
        mUserModel = new UserModel(mUserSettingView);
    }

    /**
     * 退出登录
     */
    public void exitUserAccount(final Context context){
        mUserModel.loginOut(context, new ActionResultListener() {
            @Override
            public void onActionResult(int what, int actionId, Object dataObj) {
                // Only actionId 1 triggers the local logout and the view callback, so any other
                // result gives the view no callback; context is final so the listener can use it
                // once the request completes.
                if (actionId == 1){
                    UserInfoSettingUtils.loginOut(context);
                    mUserSettingView.exitUserAccountCallback(actionId);
                }
            }
        });
    }
}
