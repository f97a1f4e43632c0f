package com.brisano.en.plugin.push;

import android.content.Context;
import android.text.TextUtils;

import com.brisano.en.net.ResultMessage;
import com.brisano.en.net.env.Constant;
import com.brisano.en.net.ion.IonNetInterface;
import com.brisano.en.net.request.RequestListner;
import com.brisano.en.utils.JavaRequestParemUtils;
import com.brisano.en.utils.LogUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * Links the push service to the logged-in user: sets the push alias to the user id and reports the
 * device's push registration id to the server.
 */
public class PushHelper {

    private static final String TAG = "PushHelper";
    private static volatile PushHelper instance;

    private PushHelper() {
    }

    public static PushHelper getInstance() {
        if (instance == null) {
            synchronized (PushHelper.class) {
                if (instance == null) {
                    instance = new PushHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Call after a login or sign-up has stored the user id. Without a user id nothing is done.
     */
    public void setPushAlias(Context context) {
        if (context == null || TextUtils.isEmpty(Constant.userId)) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        JPushInterface.setAlias(app, Constant.userId, null);
        bindDevice(app);
    }

    /**
     * Sends the push registration id to the server so pushes can reach this device.
     */
    private void bindDevice(Context context) {
        String registrationId = JPushInterface.getRegistrationID(context);
        if (TextUtils.isEmpty(registrationId)) {
            LogUtils.d(TAG, "no push registration id yet, device not bound");
            return;
        }
        IonNetInterface.get().doRequest(JavaRequestParemUtils.getBindDeviceParem(context, registrationId),
                new RequestListner<String>(TAG, String.class) {
                    @Override
                    public void onEnd(ResultMessage resultMessage) {
                        super.onEnd(resultMessage);
                        LogUtils.d(TAG, "bind device: " + resultMessage);
                    }
                });
    }
}
