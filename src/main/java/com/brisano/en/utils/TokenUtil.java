/*
 * Runs two token requests through IonNetInterface and reports each outcome to a caller-supplied
 * callback as type 1 for success or 2 for failure. getToken copies a non-empty public token into
 * Constant.appToken and into local settings before its onEnd fires. checkUserToken returns only
 * the outcome and the server state. Failures show a toast with the server message, except that
 * checkUserToken stays silent for state 402.
 */
package com.brisano.en.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brisano.en.model.TokenBean;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.net.env.Constant;
import com.brisano.en.net.ion.IonNetInterface;
import com.brisano.en.net.request.RequestListner;
import com.brisano.en.widget.toast.SWToast;

/**
 * 获取 Token 工具类
 */
public class TokenUtil {

    /***
     * 获取公共的 token
     */
    public static void getToken(final Context context,final OnTokenCallback callback ) {

        IonNetInterface.get().doRequest(JavaRequestParemUtils.getPublicTokenParem(context), new RequestListner<TokenBean>(TokenBean.class) {

            @Override
            public boolean onSuccess(TokenBean tokenBean) throws Exception {
                // A null bean or empty token leaves Constant.appToken and the stored token
                // unchanged and returns false.
                if (tokenBean != null && !TextUtils.isEmpty(tokenBean.getPublicToken())){
                    Constant.appToken = tokenBean.getPublicToken() ;

                    // 保存在本地
                    UserInfoSettingUtils.setPublicToken(context,tokenBean.getPublicToken());
                    return true;
                }

                return false;
            }

            @Override
            public void onEnd(ResultMessage message) {
                super.onEnd(message);
                // callback is invoked on both outcomes with no null check, so callers must pass
                // one.
                if (!message.isSuccess()) {
                    SWToast.show(message.getMessage());
                    callback.onResultCallback(2);
                }else {
                    callback.onResultCallback(1);
                }
            }
        });
    }

    /***
     * 检查 usertoken
     */
    public static void checkUserToken(Context context,final OnCheckUserTokenCallback callback) {
        IonNetInterface.get().doRequest(JavaRequestParemUtils.getCheckUserTokenParem(context), new RequestListner<String >(String.class) {

            @Override
            public void onEnd(ResultMessage message) {
                super.onEnd(message);
                if (!message.isSuccess()) {
                    // State 402 gets no toast but is still passed to the callback, so the caller
                    // can react to it.
                    if (message.getState() != 402){
                        SWToast.show(message.getMessage());
                    }
                    callback.onResultCallback(2,message.getState());
                }else {
                    // On success the state argument is always -10000, not message.getState().
                    callback.onResultCallback(1,-10000);
                }
            }
        });
    }


    // 回调
    public interface OnTokenCallback {
        /**
         * type is 1 when the request succeeded and 2 when it failed.
         */
        void onResultCallback(int type);
    }

    public interface OnCheckUserTokenCallback {
        /**
         * type follows the same 1 or 2 codes, and state carries the server state on failure.
         */
        void onResultCallback(int type,int state);
    }
}
