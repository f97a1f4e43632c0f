/*
 * Handles phone-related account actions (binding a mobile number, checking a user info URL,
 * requesting SMS codes) by delegating to UserModel and passing result codes back to the view. The
 * view's current phone number is read through getPhotoNumber when each call is made.
 */
package com.brisano.en.presenter;

import com.brisano.en.BrisaNoApp;
import com.brisano.en.UserCode;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BasePresenter;
import com.brisano.en.model.IConnectionPhotoView;
import com.brisano.en.model.impl.UserModel;
import com.brisano.en.model.listener.ActionResultListener;
import com.brisano.en.model.listener.SendCodeListener;
import com.brisano.en.net.ResultMessage;

public class AccountSafePresenter<T extends BaseFragment & IConnectionPhotoView> extends BasePresenter implements UserCode {

    private T mConnentionView;
    private UserModel mUserModel;

    public AccountSafePresenter(T connentionView) {
        super(connentionView);
        this.mConnentionView = connentionView;
        mUserModel = new UserModel(connentionView);
    }

    public void bindingMobile(String number) {
        // The number the view already holds goes first and the new number second; the view gets
        // only resultType.
        mUserModel.bindingMobile(mConnentionView.getPhotoNumber(), number, new ActionResultListener() {
            @Override
            public void onActionResult(int actionType, int resultType, Object obj) {
                mConnentionView.connectionPhotoCallBack(resultType);
            }
        });
    }

    public void checkUserInfoUrl(int type) {
        mUserModel.checkUserInfoUrl(mConnentionView.getPhotoNumber(), type, new ActionResultListener() {
            @Override
            public void onActionResult(int actionType, int resultType, Object obj) {
                mConnentionView.checkUserInfoUrlCallBack(resultType, obj);
            }
        });
    }

    public void getSmsCode(final int type, String number, final int smsType) {
        // The model receives smsType before type, the reverse of this method's parameter order.
        mUserModel.getSmsCode(BrisaNoApp.getInstance(), number, smsType, type, new SendCodeListener() {
            @Override
            public void getCodeFail(ResultMessage resultMessage) {
                // Failure reaches the view only when smsType is 1, as status 2 with an empty code;
                // for other SMS types it produces no callback.
                if (smsType == 1) {
                    mConnentionView.sendSmsCode(2, "");
                }
            }

            @Override
            public void getCodeSuccess(int resultCode, int invalidTime, String code) {
                // Success is forwarded as status 1 with the returned code only when resultCode is
                // 1; any other resultCode gives no callback, and invalidTime is not passed on.
                if (resultCode == 1) {
                    mConnentionView.sendSmsCode(1, code);
                }
            }
        });
    }
}
