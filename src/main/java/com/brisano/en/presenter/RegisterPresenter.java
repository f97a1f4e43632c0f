/*
 * Runs the registration steps, sending an SMS code, checking a code and registering, through
 * UserModel and reports each outcome to the IRegisterView fragment with numeric codes. For
 * register and getSmsCode the account is not a parameter but is read from the view with
 * getAccount() when the method is called, while checkCode takes it as an argument. In every
 * callback 1 marks success and 2 marks failure.
 */
package com.brisano.en.presenter;

import android.content.Context;

import com.brisano.en.UserCode;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BasePresenter;
import com.brisano.en.model.IRegisterView;
import com.brisano.en.model.UserBean;
import com.brisano.en.model.impl.UserModel;
import com.brisano.en.model.listener.LoginListener;
import com.brisano.en.model.listener.RegisterListener;
import com.brisano.en.model.listener.SendCodeListener;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.widget.toast.SWToast;

public class RegisterPresenter<T extends BaseFragment & IRegisterView> extends BasePresenter implements UserCode {

    private T mRegisterView;
    private UserModel mUserModel;

    public RegisterPresenter(T mRegisterView) {
        super(mRegisterView);
        this.mRegisterView = mRegisterView;
        mUserModel = new UserModel(mRegisterView);
    }

    /**
     * 注册
     * @param nikeName 昵称
     * @param password 密码
     */
    public void register(Context context,String nikeName,String password,int type,String verifyCode){
        // UserModel receives nikeName, account, password, type and verifyCode in that order, with
        // the account taken from the view at this moment.
        mUserModel.register(context, nikeName, mRegisterView.getAccount(), password, type,verifyCode, new RegisterListener() {
            @Override
            public void registerSuccess() {
                mRegisterView.registerCallBack(1,null);
            }

            @Override
            public void registerFail(ResultMessage resultMessage) {
                // A toast with the server message appears only when the result is flagged
                // unsuccessful, but registerCallBack with status 2 is sent either way.
                if (!resultMessage.isSuccess()){
                    SWToast.show(resultMessage.getMessage());
                }
                mRegisterView.registerCallBack(2,resultMessage);
            }
        });
    }

    /**
     * 发送验证码
     */
    public void getSmsCode(Context context,int type,int smsType) {
        mUserModel.getSmsCode(context, mRegisterView.getAccount(), type, smsType,new SendCodeListener() {
            @Override
            public void getCodeSuccess(int type, int actionId, String codeStr) {
                // This type is the listener's own parameter and shadows getSmsCode's argument, so
                // the model's reported type decides whether the view hears of success, with 4 and
                // 1 as the first two codes.
                if (type == 1) {
                    mRegisterView.sendAuthCodeBack(4 ,1, codeStr);
                }
            }

            @Override
            public void getCodeFail(ResultMessage resultMessage) {
                // Here type is getSmsCode's own argument, so a failure reaches the view only when
                // the caller passed type 1.
                if (type == 1) {
                    mRegisterView.sendAuthCodeBack(4,2,resultMessage);
                }
            }
        });
    }

    public void checkCode(Context context,int type,String account,String code) {
        // The model takes account and code before type, unlike this method's parameter order.
        mUserModel.checkedCode(context, account, code, type, new LoginListener() {
            @Override
            public void loginSuccess(boolean isRegister, UserBean user) {
                // isRegister from the model is forwarded as the third argument, and a failure
                // always reports false there.
                mRegisterView.checkCodeCallBack(1,1,isRegister);
            }

            @Override
            public void loginFail() {
                mRegisterView.checkCodeCallBack(1,2,false);
            }
        });
    }
}
