/*
 * Sends download-URL requests for masks, music and stickers, a paged mask-list request, Agora
 * channel join, quit, reset and key requests, and an app push request. It calls
 * IonNetInterface.get().doRequest directly with plain RequestListner callbacks instead of a
 * model's request() helper, so no wait dialogs are shown. One shared instance holds no state, and
 * each method stands alone. The Agora and push methods report to a VideoResultListener or
 * MediaChannelResultListener as (action code, status, payload), with status 1 for success and 2
 * for failure. On failure they log the message and, except for the channel reset, show it as a
 * toast.
 */
package com.brisano.en.model.impl;

import android.content.Context;

import com.brisano.en.bean.MaskClassListBean;
import com.brisano.en.bean.MediaChannelBean;
import com.brisano.en.model.listener.MediaChannelResultListener;
import com.brisano.en.model.listener.SimpleListener;
import com.brisano.en.model.listener.VideoResultListener;
import com.brisano.en.net.RequestParem;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.net.ion.IonNetInterface;
import com.brisano.en.net.request.RequestListner;
import com.brisano.en.utils.JavaRequestParemUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.widget.toast.SWToast;

public class VideoChatHelper {
    /**
     * Created on the first getInstance call and, being static, kept for the life of the process.
     */
    private static VideoChatHelper instance;

    /**
     * Private, so getInstance is the only way to obtain the helper.
     */
    private VideoChatHelper() {
    }

    /**
     * Lazy creation is guarded by synchronized on the class, so concurrent first calls still share
     * one instance; the helper has no other fields, so the instance carries no request state.
     */
    public static synchronized VideoChatHelper getInstance() {
        if (instance == null) {
            instance = new VideoChatHelper();
        }
        return instance;
    }

    public void getDownloadMaskUrl(Context context, final int maskId, final SimpleListener simpleListener) {
        RequestParem downloadMaskUrlParem = JavaRequestParemUtils.getDownloadMaskUrlParem(context, maskId);
        // Unlike the MaskModel version, a failed request here calls simpleListener.onFail, so the
        // listener hears of both outcomes.
        IonNetInterface.get().doRequest(downloadMaskUrlParem, new RequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                if (!resultMessage.isSuccess()) {
                    simpleListener.onFail();
                }
            }

            @Override
            public boolean onSuccess(String url) throws Exception {
                simpleListener.onSuccess(url);
                // The URL goes to the listener before the base onSuccess runs, and the base
                // method's return value is what this override returns.
                return super.onSuccess(url);
            }
        });
    }

    /**
     * The listener gets onSuccess with the returned URL, unchecked, and onFail for a failed
     * request.
     */
    public void getDownloadMusicUrl(Context context, final int musicId, final SimpleListener simpleListener) {
        RequestParem maskListParem = JavaRequestParemUtils.getDownloadMusicUrlParem(context, musicId);
        IonNetInterface.get().doRequest(maskListParem, new RequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                if (!resultMessage.isSuccess()) {
                    simpleListener.onFail();
                }
            }


            @Override
            public boolean onSuccess(String url) throws Exception {
                simpleListener.onSuccess(url);
                return super.onSuccess(url);
            }
        });
    }

    /**
     * Same contract as getDownloadMusicUrl: onSuccess with the URL, onFail for a failed request.
     */
    public void getDownloadStickerUrl(Context context, final int stickerId, final SimpleListener simpleListener) {
        RequestParem requestParem = JavaRequestParemUtils.getDownloadStickerUrlParem(context, stickerId);
        IonNetInterface.get().doRequest(requestParem, new RequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                if (!resultMessage.isSuccess()) {
                    simpleListener.onFail();
                }
            }

            @Override
            public boolean onSuccess(String url) throws Exception {
                simpleListener.onSuccess(url);
                return super.onSuccess(url);
            }
        });

    }

    public void getMaskList(Context context, final int id, final int page, final int pageSize, final SimpleListener simpleListener) {

        RequestParem maskListParem = JavaRequestParemUtils.getMaskListParem(context, id, page, pageSize);
        // Same handling as MaskModel.getMaskList: a non-null body goes to onSuccess, a null body
        // goes to onFail, and a failed request calls neither.
        IonNetInterface.get().doRequest(maskListParem, new RequestListner<MaskClassListBean>(MaskClassListBean.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                resultMessage.isSuccess();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public boolean onSuccess(MaskClassListBean maskClassListBean) throws Exception {
                if (maskClassListBean != null) {
                    simpleListener.onSuccess(maskClassListBean);
                    return true;
                }
                // onFail runs before the base onSuccess is consulted for the return value.
                simpleListener.onFail();
                return super.onSuccess(maskClassListBean);
            }
        });
    }

    /**
     * A failure is reported from onEnd and a success from onSuccess, so each outcome reaches the
     * listener through a different callback.
     */
    public void requestAgoraJoinChannelParem(Context context, String channelName, final VideoResultListener listener) {
        RequestParem agoraJoinChannelParem = JavaRequestParemUtils.getAgoraJoinChannelParem(context, channelName);
        IonNetInterface.get().doRequest(agoraJoinChannelParem, new RequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                // A failed join is logged, toasted and reported as (33, 2, null); a successful one
                // is reported as (33, 1, body), with the returned string passed through unchecked.
                if (!resultMessage.isSuccess()) {
                    LogUtils.d(resultMessage.toString());
                    SWToast.show(resultMessage.getMessage());
                    listener.onVideoResultCallBack(33, 2, null);

                }
            }

            @Override
            public boolean onSuccess(String url) throws Exception {
                listener.onVideoResultCallBack(33, 1, url);
                return true;
            }
        });
    }

    /**
     * MediaChannelResultListener receives a MediaChannelBean on both outcomes, unlike the
     * VideoResultListener methods, whose failure payload is null.
     */
    public void requestAgoraMediaChannelKeyParem(Context context, String channelName, final MediaChannelResultListener listener) {
        RequestParem agoraMediaChannelKeyParem = JavaRequestParemUtils.getAgoraMediaChannelKeyParem(context, channelName);
        IonNetInterface.get().doRequest(agoraMediaChannelKeyParem, new RequestListner<MediaChannelBean>(MediaChannelBean.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                // On failure a fresh MediaChannelBean carries the server's state to the caller, so
                // the caller can branch on that state instead of on a null payload; the result is
                // (31, 2, bean).
                if (!resultMessage.isSuccess()) {
                    LogUtils.d(resultMessage.toString());
                    SWToast.show(resultMessage.getMessage());
                    MediaChannelBean bean = new MediaChannelBean();
                    bean.setState(resultMessage.getState());
                    listener.onMediaChannelResultCallBack(31, 2, bean);

                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public boolean onSuccess(MediaChannelBean mediaChannelBean) throws Exception {
                // Success forces state to 1, matching the success status, and reports (31, 1,
                // bean); a null body returns false and reaches no callback, since onEnd only
                // reports failures.
                if (mediaChannelBean != null) {
                    mediaChannelBean.setState(1);
                    listener.onMediaChannelResultCallBack(31, 1, mediaChannelBean);
                    return true;
                }
                return false;
            }
        });
    }

    public void requestAgoraQuitChannelParem(Context context, String channelName, final VideoResultListener listener) {
        RequestParem agoraQuitChannelParem = JavaRequestParemUtils.getAgoraQuitChannelParem(context, channelName);
        IonNetInterface.get().doRequest(agoraQuitChannelParem, new RequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                // Quit reports (34, 1, null) or (34, 2, null); the response body is ignored.
                if (!resultMessage.isSuccess()) {
                    LogUtils.d(resultMessage.toString());
                    SWToast.show(resultMessage.getMessage());
                    listener.onVideoResultCallBack(34, 2, null);

                }
            }

            @Override
            public boolean onSuccess(String url) throws Exception {
                listener.onVideoResultCallBack(34, 1, null);
                return true;
            }
        });
    }

    public void requestAgoraQuitChannelParemAuto(Context context, String channelName, final VideoResultListener listener) {
        RequestParem agoraQuitChannelParemAuto = JavaRequestParemUtils.getAgoraQuitChannelParemAuto(context, channelName);
        // Built from getAgoraQuitChannelParemAuto but reports with the same code 34 as
        // requestAgoraQuitChannelParem, so a shared listener cannot tell the two quits apart by
        // code.
        IonNetInterface.get().doRequest(agoraQuitChannelParemAuto, new RequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                // Failure handling matches the manual quit: log, toast, then (34, 2, null).
                if (!resultMessage.isSuccess()) {
                    LogUtils.d(resultMessage.toString());
                    SWToast.show(resultMessage.getMessage());
                    listener.onVideoResultCallBack(34, 2, null);

                }
            }

            @Override
            public boolean onSuccess(String url) throws Exception {
                listener.onVideoResultCallBack(34, 1, null);
                return true;
            }
        });
    }

    public void requestAgoraRecordingKeyParem(Context context, String channelName, final VideoResultListener listener) {
        RequestParem agoraRecordingKeyParem = JavaRequestParemUtils.getAgoraRecordingKeyParem(context, channelName);
        // Code 31 is shared with the signaling-key and media-channel-key requests, so a listener
        // handling several of them must know which request it started. On success the key string
        // is passed as the payload.
        IonNetInterface.get().doRequest(agoraRecordingKeyParem, new RequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                if (!resultMessage.isSuccess()) {
                    LogUtils.d(resultMessage.toString());
                    SWToast.show(resultMessage.getMessage());
                    listener.onVideoResultCallBack(31, 2, null);

                }
            }

            @Override
            public boolean onSuccess(String url) throws Exception {
                listener.onVideoResultCallBack(31, 1, url);
                return true;
            }
        });
    }

    /**
     * ownUserId goes into the reset parameters along with the channel name.
     */
    public void requestAgoraResetChannelParem(Context context, int ownUserId, String channelName, final VideoResultListener listener) {
        RequestParem agoraResetChannelParem = JavaRequestParemUtils.getAgoraResetChannelParem(context, ownUserId, channelName);
        IonNetInterface.get().doRequest(agoraResetChannelParem, new RequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                // This is the only Agora method here that does not toast a failure; it logs and
                // reports (35, 2, null), and success gives (35, 1, null).
                if (!resultMessage.isSuccess()) {
                    LogUtils.d(resultMessage.toString());
                    listener.onVideoResultCallBack(35, 2, null);
                }
            }

            @Override
            public boolean onSuccess(String url) throws Exception {
                listener.onVideoResultCallBack(35, 1, null);
                return true;
            }
        });
    }

    public void requestAgoraSignalingKeyParem(Context context, final VideoResultListener listener) {
        RequestParem agoraSignalingKeyParem = JavaRequestParemUtils.getAgoraSignalingKeyParem(context);
        // Takes no channel name; success gives (31, 1, key string) and failure gives (31, 2,
        // null), the same codes as the recording-key request.
        IonNetInterface.get().doRequest(agoraSignalingKeyParem, new RequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                if (!resultMessage.isSuccess()) {
                    LogUtils.d(resultMessage.toString());
                    SWToast.show(resultMessage.getMessage());
                    listener.onVideoResultCallBack(31, 2, null);

                }
            }

            @Override
            public boolean onSuccess(String url) throws Exception {
                listener.onVideoResultCallBack(31, 1, url);
                return true;
            }
        });
    }

    public void requestAppPushParem(Context context, int userId, String title, String content, String url, final VideoResultListener listener) {
        RequestParem parem = JavaRequestParemUtils.postAppPushParem(context, userId, title, content, url);
        // userId, title, content and url all go into the push parameters; the listener gets (36,
        // 1, null) or (36, 2, null) and never the response body.
        IonNetInterface.get().doRequest(parem, new RequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                if (!resultMessage.isSuccess()) {
                    LogUtils.d(resultMessage.toString());
                    SWToast.show(resultMessage.getMessage());
                    listener.onVideoResultCallBack(36, 2, null);
                }
            }

            @Override
            public boolean onSuccess(String result) throws Exception {
                listener.onVideoResultCallBack(36, 1, null);
                return true;
            }
        });
    }
}
