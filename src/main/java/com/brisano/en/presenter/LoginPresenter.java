/*
 * Runs phone-number and third-party login through UserModel and reports each through loginCallBack
 * as (login kind, status, user, isNewUser). Kind 2 is phone login and 3 is third-party; status 1
 * means success and 2 means failure.
 */
package com.brisano.en.presenter;

import android.content.Context;

import com.brisano.en.UserCode;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BasePresenter;
import com.brisano.en.model.ILoginView;
import com.brisano.en.model.UserBean;
import com.brisano.en.model.impl.UserModel;
import com.brisano.en.model.listener.LoginListener;

public class LoginPresenter<T extends BaseFragment & ILoginView> extends BasePresenter implements UserCode {

    private T t;
    private UserModel mUserModel;
    private int mGetCodeCount = 0;

    public LoginPresenter(T t) {
        super(t);
        this.t = t;
        mUserModel = new UserModel(t);
    }

    public void loginWithPhoneNum(Context context, String number, String password, String smsCode) {
        mUserModel.loginWithPhoneNum(context, number, password, smsCode, new LoginListener() {
            @Override
            public void loginFail() {
                // On failure the user is null and isNewUser is false, so the view must check the
                // status before using the bean.
                t.loginCallBack(2, 2, null, false);
            }

            @Override
            public void loginSuccess(boolean isNewUser, UserBean userBean) {
                t.loginCallBack(2, 1, userBean, isNewUser);
            }
        });
    }

    public void loginWithThirdParty(Context context, String device_id) {
        // Third-party login sends only the device id to the model, and results use the same status
        // codes as phone login.
        mUserModel.loginWithThirdParty(context, device_id, new LoginListener() {
            @Override
            public void loginFail() {
                t.loginCallBack(3, 2, null, false);
            }

            @Override
            public void loginSuccess(boolean isNewUser, UserBean userBean) {
                t.loginCallBack(3, 1, userBean, isNewUser);
            }

        });
    }

}
