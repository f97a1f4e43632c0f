/*
 * Static helpers around the Rong IM client: connect opens the session with a token and only logs
 * which callback fired, and setOnReceiveMessageListener hands the message listener straight to the
 * client.
 */
package com.brisano.en.rongim;

import com.brisano.en.utils.LogUtils;

import io.rong.imlib.RongIMClient;

public class RongIMUtils {

    /**
     * Returns at once, and the outcome arrives later in one of the three callbacks. None of them
     * reports back to the caller or retries.
     */
    public static void connect(String token) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("rongToken : onSuccess " + s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                LogUtils.e("rongToken : onError " + e.getMessage());
            }

            @Override
            public void onTokenIncorrect() {
                LogUtils.e("rongToken : onTokenIncorrect");
            }
        });
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener onReceiveMessageListener) {
        RongIMClient.setOnReceiveMessageListener(onReceiveMessageListener);
    }
}
