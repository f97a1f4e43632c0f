package com.brisano.en.utils;

import android.content.Context;

import com.brisano.en.bean.TimerBean;
import com.brisano.en.model.listener.SimpleListener;
import com.brisano.en.net.NetInterfaceFactory;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.net.request.RequestListner;

/**
 * Requests of the home centre screen that are not tied to a fragment: change the user's gender,
 * read the matching-activity time window and like/unlike a video. Each reports once to its
 * SimpleListener: onSuccess (with the TimerBean for the time window, null otherwise) or onFail.
 */
public class CenterHelper {

    private static volatile CenterHelper mHelper;

    private CenterHelper() {
    }

    public static CenterHelper getmHelper() {
        if (mHelper == null) {
            synchronized (CenterHelper.class) {
                if (mHelper == null) {
                    mHelper = new CenterHelper();
                }
            }
        }
        return mHelper;
    }

    /**
     * Posts the new gender (1 male, 2 female) of the logged-in user.
     */
    public void updateUserGender(Context context, int gender, final SimpleListener listener) {
        NetInterfaceFactory.getNetInterface().doRequest(JavaRequestParemUtils.getUpdateUserGenderParem(context, gender),
                new RequestListner<String>(String.class) {
                    @Override
                    public void onEnd(ResultMessage resultMessage) {
                        super.onEnd(resultMessage);
                        report(listener, resultMessage, null);
                    }
                });
    }

    /**
     * Reads the server's activity start/end times into a TimerBean.
     */
    public void getCurrentTime(Context context, final SimpleListener listener) {
        NetInterfaceFactory.getNetInterface().doRequest(JavaRequestParemUtils.getCurrentTimeParem(context),
                new RequestListner<TimerBean>(TimerBean.class) {
                    private TimerBean result;

                    @Override
                    public boolean onSuccess(TimerBean timerBean) throws Exception {
                        result = timerBean;
                        return true;
                    }

                    @Override
                    public void onEnd(ResultMessage resultMessage) {
                        super.onEnd(resultMessage);
                        report(listener, resultMessage, result);
                    }
                });
    }

    /**
     * Likes (type 1) or unlikes (type 2) the video with the given id.
     */
    public void praiseVideo(Context context, String videoId, int type, final SimpleListener listener) {
        NetInterfaceFactory.getNetInterface().doRequest(JavaRequestParemUtils.getLikeVideoOrCancelParem(context, videoId, type),
                new RequestListner<String>(String.class) {
                    @Override
                    public void onEnd(ResultMessage resultMessage) {
                        super.onEnd(resultMessage);
                        report(listener, resultMessage, null);
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private static void report(SimpleListener listener, ResultMessage resultMessage, Object data) {
        if (listener == null) {
            return;
        }
        if (resultMessage != null && resultMessage.isSuccess()) {
            listener.onSuccess(data);
        } else {
            listener.onFail();
        }
    }
}
