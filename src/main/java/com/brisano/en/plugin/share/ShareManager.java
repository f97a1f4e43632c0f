/*
 * Sends share and login requests to ShareSDK platforms and reports each outcome as a Toast plus a
 * ShareCallbackListener call. Callers take the singleton from getInstance. The public share method
 * packs its arguments into a ShareDate, and selectShareMarket picks a private per-platform method
 * by name; each of these either delegates to ShareSdkManager or drives a ShareSDK Platform
 * directly. Their SDK callbacks, and those of authorize and the public shareToTwitter, end in
 * sendShareResult. It wraps context, listener, platform name and throwable in a HandlerData and
 * posts a Message, which the shared handler unpacks. The public shareToFaceBook skips the handler
 * and calls its listener directly.
 */
package com.brisano.en.plugin.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.kakao.talk.KakaoTalk;
import cn.sharesdk.line.Line;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.whatsapp.WhatsApp;

import com.brisano.en.R;
import com.brisano.en.BrisaNoApp;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.StringUtil;

import java.util.HashMap;

/**
 * Singleton around one Handler. SHARE_RESULT_SUCCESS, SHARE_RESULT_ERROR and SHARE_RESULT_CANCLE
 * hold 1, 2 and 3, the values written to Message.arg1 and matched by the literal cases in the
 * handler's switch, so changing a code means changing its case too. The zero-length byte array
 * lock is only a monitor for getInstance.
 */
public class ShareManager {
    /**
     * TAG
     */
    private static final String TAG = "ShareManager";
    /**
     * 同步锁
     */
    private static byte[] lock = new byte[0];

    /**
     * 成功
     */
    public static int SHARE_RESULT_SUCCESS = 0X01;
    /**
     * 错误
     */
    public static int SHARE_RESULT_ERROR = 0X02;
    /**
     * 取消
     */
    public static int SHARE_RESULT_CANCLE = 0X03;

    /**
     * Created lazily by getInstance. The handler field is initialised while this object is
     * constructed, and a no-argument Handler binds to the calling thread's Looper. So the thread
     * that first calls getInstance must have a Looper, such as the main thread, and it is the
     * thread on which every later result is delivered.
     */
    private static ShareManager instance = null;

    /**
     * Receives the outcome of a share or authorisation. On the handler path, success passes the
     * platform name, while both error and cancel call doFail, so a listener cannot tell those two
     * apart.
     */
    public interface ShareCallbackListener {
        void doSuccess(String platFormType);

        void doFail();
    }

    /**
     * 建立singleton实体.<br>
     */
    private ShareManager() {
    }

    /**
     * 取得单体实例.<br>
     */
    public static ShareManager getInstance() {
        // Double-checked creation: the outer null check skips the lock once the instance exists,
        // and the inner check stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ShareManager();
                }
                return instance;
            }
        }
        return instance;
    }

    /**
     * Runs on the handler's Looper thread and turns a posted result into one toast and at most one
     * listener call. A message whose obj is not a HandlerData is dropped with neither a toast nor
     * a callback.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HandlerData data = null;
            if (msg.obj instanceof HandlerData) {
                data = (HandlerData) msg.obj;
            }

            if (data == null) {
                return;
            }

            Context context = data.getContext();
            ShareCallbackListener callbackListener = data.getCallbackListener();
            String plamType = data.getPlamType();
            Throwable t = data.getT();
            String text = null;

            // actionToString never returns null, because unmatched codes give "UNKNOWN". So text
            // starts as the action's name, for example arg2 = 9 gives "ACTION_SHARE". That name is
            // what the toast shows when arg1 is outside 1 to 3, or when an error arrives without a
            // throwable.
            if (actionToString(msg.arg2) != null) {
                text = actionToString(msg.arg2);
            }
            //resultFlag : 1 = 成功, 2 =错误, 3 = 取消
            switch (msg.arg1) {
                // The localized success string replaces the action name, and the listener receives
                // the platform name stored in HandlerData, not the Platform object's own name.
                case 1: {
                    // 成功
                    text = context.getString(R.string.share_success);
                    if (callbackListener != null) {
                        callbackListener.doSuccess(plamType);
                    }
                }
                break;
                case 2: {
                    // 失败
                    if (t != null) {
                        // The exception is matched by its simple class name, so the Wechat
                        // exception types need not be imported, and any class with that simple
                        // name matches whatever its package. Both Wechat cases give the same
                        // client-unavailable message; any other throwable gets the generic failure
                        // text.
                        if ("WechatClientNotExistException"
                                .equals(t.getClass().getSimpleName())) {
                            text = context.getString(R.string.wechat_client_inavailable);
                        } else if ("WechatTimelineNotSupportedException"
                                .equals(t.getClass().getSimpleName())) {
                            text = context.getString(R.string.wechat_client_inavailable);
                        } else {
                            text = context.getString(R.string.share_fail);
                        }
                    }
                    // doFail is called whether or not a throwable was attached, and always before
                    // the toast is shown below.
                    if (callbackListener != null) {
                        callbackListener.doFail();
                    }
                }
                break;
                case 3: {
                    // 取消
                    text = context.getString(R.string.share_cancel);
                    if (callbackListener != null) {
                        callbackListener.doFail();
                    }
                }
                break;
                default:
                    break;
            }
            // Shown for every HandlerData message, even with an unknown arg1, using the context
            // captured when the result was posted; that context must still be usable when the
            // queued message is processed.
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 发送分享结果Message.<br>
     */
    private void sendShareResult(Context context, int resultFlag, int msgArg2,
                                 int msgWhat, Platform platform, String plamType, Throwable t,
                                 ShareCallbackListener callbackListener) {
        // Packs one outcome: arg1 carries the result code, arg2 the SDK action code used for the
        // fallback text, and what the share type or authorisation kind. sendMessage only queues
        // the message, so the toast and listener run later on the handler's thread rather than
        // inside the SDK callback that produced the result.
        Message msg = new Message();
        msg.arg1 = resultFlag;
        msg.arg2 = msgArg2;
        msg.what = msgWhat;
        HandlerData data = new HandlerData(context, callbackListener, plamType);
        data.setPlatform(platform);

        // When no throwable is given, the field keeps its default null, which is what the
        // handler's error branch tests before choosing a message.
        if (t != null) {
            data.setT(t);
        }
        msg.obj = data;
        handler.sendMessage(msg);
    }

    private void share(Context context, ShareDate shareDate,
                       ShareCallbackListener listener) {

    }

    /**
     * 分享Facebook.<br>
     */
    private void shareToFacebook(final Context context,
                                 final ShareDate shareDate,
                                 final ShareCallbackListener listener, boolean isSSO) {
        // Delegates the Facebook share to ShareSdkManager with the text, share URL, image URL and
        // isSSO flag. The three SDK callbacks become error, success and cancel results keyed by
        // Facebook.NAME, with the ShareDate's share type as the message's what.
        ShareSdkManager
                .getInstance()
                .shareToFacebook(shareDate.getText(), shareDate.getShareUrl(),shareDate.getImageUrl(), isSSO, new PlatformActionListener() {

                    @Override
                    public void onError(Platform platform, int action,
                                        Throwable t) {
                        // Prints the trace and then posts the result; the throwable travels in
                        // HandlerData so the handler can pick a message from its class.
                        t.printStackTrace();
                        sendShareResult(context, SHARE_RESULT_ERROR, action,
                                shareDate.getShareType(), platform,
                                Facebook.NAME, t, listener);
                    }

                    @Override
                    public void onComplete(Platform platform, int action,
                                           HashMap<String, Object> arg2) {
                        sendShareResult(context, SHARE_RESULT_SUCCESS, action,
                                shareDate.getShareType(), platform,
                                Facebook.NAME, null, listener);
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        sendShareResult(context, SHARE_RESULT_CANCLE, action,
                                shareDate.getShareType(), platform,
                                Facebook.NAME, null, listener);
                    }
                });
    }

    /**
     * 分享Instagram.<br>
     */
    private void shareToInstagram(final Context context,
                                  final ShareDate shareDate,
                                  final ShareCallbackListener listener, boolean isSSO) {
        // Same delegation pattern as Facebook, but it passes the video path alongside the image
        // URL and text, leaving the choice between video and image to ShareSdkManager.
        ShareSdkManager
                .getInstance()
                .shareToInstagram(shareDate.getText(), shareDate.getImageUrl(),
                        shareDate.getVideoPath(), isSSO,
                        new PlatformActionListener() {

                            @Override
                            public void onError(Platform platform, int action,
                                                Throwable t) {

                                t.printStackTrace();
                                sendShareResult(context, SHARE_RESULT_ERROR,
                                        action, shareDate.getShareType(),
                                        platform, Facebook.NAME, t, listener);

                            }

                            @Override
                            public void onComplete(Platform platform,
                                                   int action,
                                                   HashMap<String, Object> arg2) {
                                sendShareResult(context, SHARE_RESULT_SUCCESS,
                                        action, shareDate.getShareType(),
                                        platform, Twitter.NAME, null, listener);
                            }

                            @Override
                            public void onCancel(Platform platform, int action) {
                                sendShareResult(context, SHARE_RESULT_CANCLE,
                                        action, shareDate.getShareType(),
                                        platform, Facebook.NAME, null, listener);
                            }
                        });
    }


    /**
     * 分享KakaoTalk.<br>
     */
    private void shareToKakaoTalk(final Context context,
                                  final ShareDate shareDate,
                                  final ShareCallbackListener listener) {
        // Initialises ShareSDK with the application instance before looking up the platform. The
        // listener is attached before share is called, so the callbacks for this request reach it.
        ShareSDK.initSDK(BrisaNoApp.getInstance());
        Platform line = ShareSDK.getPlatform(KakaoTalk.NAME);
        line.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action,
                                   HashMap<String, Object> res) {
                sendShareResult(context, SHARE_RESULT_SUCCESS, action,
                        shareDate.getShareType(), plat, KakaoTalk.NAME, null, listener);
                LogUtils.e("KakaoTalk : onComplete");
            }

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                t.printStackTrace();
                sendShareResult(context, SHARE_RESULT_ERROR, action,
                        shareDate.getShareType(), plat, KakaoTalk.NAME, t, listener);
                LogUtils.e("KakaoTalk : onError");
            }

            @Override
            public void onCancel(Platform plat, int action) {
                LogUtils.e("KakaoTalk : onCancel");
                sendShareResult(context, SHARE_RESULT_CANCLE, action,
                        shareDate.getShareType(), plat, KakaoTalk.NAME, null, listener);
            }
        });

        // Only non-empty text and image URL are set. If both are empty, share is called with
        // parameters that carry neither.
        Platform.ShareParams sp = new Platform.ShareParams();

        if (!StringUtil.isEmpty(shareDate.getText())) {
            sp.setText(shareDate.getText());
        }
        if (!StringUtil.isEmpty(shareDate.getImageUrl())) {
            sp.setImageUrl(shareDate.getImageUrl());
        }

        line.share(sp);

    }

    private void shareToLine(final Context context, final ShareDate shareDate,
                             final ShareCallbackListener listener) {
        // Same pattern as KakaoTalk: initialise the SDK, look up the platform, attach a listener
        // that posts results under Line.NAME, then share.
        ShareSDK.initSDK(BrisaNoApp.getInstance());
        Platform line = ShareSDK.getPlatform(Line.NAME);

        line.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action,
                                   HashMap<String, Object> res) {
                sendShareResult(context, SHARE_RESULT_SUCCESS, action,
                        shareDate.getShareType(), plat, Line.NAME, null, listener);
                LogUtils.e("Line : onComplete");
            }

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                t.printStackTrace();
                sendShareResult(context, SHARE_RESULT_ERROR, action,
                        shareDate.getShareType(), plat, Line.NAME, t, listener);
                LogUtils.e("Line : onError");
            }

            @Override
            public void onCancel(Platform plat, int action) {
                LogUtils.e("Line : onCancel");
                sendShareResult(context, SHARE_RESULT_CANCLE, action,
                        shareDate.getShareType(), plat, Line.NAME, null, listener);
            }
        });
        Platform.ShareParams sp = new Platform.ShareParams();

        String text = shareDate.getText();
        String title = shareDate.getTitle();
        shareDate.getShareUrl();
        String imageUrl = shareDate.getImageUrl();
        shareDate.getImageData();
        // Exactly one field is sent, chosen in priority order: image URL, then text, then title
        // (sent as text). For example, imageUrl "" with text "Hi" sends setText("Hi") and ignores
        // the title; a non-empty image URL drops both text and title.
        if (!StringUtil.isEmpty(imageUrl)) {
            sp.setImageUrl(imageUrl);
        } else if (!StringUtil.isEmpty(text)) {
            sp.setText(text);
        } else if (!StringUtil.isEmpty(title)) {
            sp.setText(title);
        }
        line.share(sp);
    }


    /**
     * 分享到QQ.<br>
     */
    private void shareToQQ(final Context context, final ShareDate shareDate,
                           final ShareCallbackListener listener) {
        // Reads five ShareDate fields and passes both the local image path and the image URL;
        // ShareSdkManager decides which one is used.
        String title = shareDate.getTitle();
        String shareUrl = shareDate.getShareUrl();
        String text = shareDate.getText();
        String imagePath = shareDate.getImagePath();
        String imageUrl = shareDate.getImageUrl();

        ShareSdkManager.getInstance().shareToQQ(title, shareUrl, text,
                imagePath, imageUrl, new PlatformActionListener() {

                    @Override
                    public void onError(Platform platform, int action,
                                        Throwable t) {
                        t.printStackTrace();
                        sendShareResult(context, SHARE_RESULT_ERROR, action,
                                shareDate.getShareType(), platform, QQ.NAME, t,
                                listener);
                    }

                    @Override
                    public void onComplete(Platform platform, int action,
                                           HashMap<String, Object> arg2) {
                        sendShareResult(context, SHARE_RESULT_SUCCESS, action,
                                shareDate.getShareType(), platform, QQ.NAME,
                                null, listener);
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        sendShareResult(context, SHARE_RESULT_CANCLE, action,
                                shareDate.getShareType(), platform, QQ.NAME,
                                null, listener);
                    }
                });
    }

    /**
     * 分享到空间.<br>
     *
     */
    private void shareToQZone(final Context context,
                              final ShareDate shareDate, String title,
                              String shareUrl, String text, String site, String siteUrl,
                              String imagePath, String imageUrl,
                              final ShareCallbackListener listener) {

        // Takes the content as separate arguments but still needs shareDate for the share type
        // reported with each result; results are keyed by QZone.NAME.
        ShareSdkManager.getInstance().shareToQzone(title, shareUrl, text,site,siteUrl, imagePath,
                imageUrl, new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int action,
                                        Throwable t) {
                        t.printStackTrace();
                        sendShareResult(context, SHARE_RESULT_ERROR, action,
                                shareDate.getShareType(), platform, QZone.NAME,
                                t, listener);
                    }

                    @Override
                    public void onComplete(Platform platform, int action,
                                           HashMap<String, Object> arg2) {
                        sendShareResult(context, SHARE_RESULT_SUCCESS, action,
                                shareDate.getShareType(), platform, QZone.NAME,
                                null, listener);
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        sendShareResult(context, SHARE_RESULT_CANCLE, action,
                                shareDate.getShareType(), platform, QZone.NAME,
                                null, listener);
                    }
                });
    }

    /**
     * 分享到空间.<br>
     */
    private void shareToQzone(final Context context,
                              final ShareDate shareDate,
                              final ShareCallbackListener listener) {
        // Unpacks seven fields, including site and siteUrl, which the public share method fills
        // with the app name and the share URL.
        String title = shareDate.getTitle();
        String shareUrl = shareDate.getShareUrl();
        String text = shareDate.getText();
        String imagePath = shareDate.getImagePath();
        String imageUrl = shareDate.getImageUrl();
        String site = shareDate.getSite();
        String siteUrl = shareDate.getSiteUrl();

        shareToQZone(context, shareDate, title, shareUrl, text,site,siteUrl, imagePath,
                imageUrl, listener);
    }


    /**
     * 分享到Twitter.<br>
     *
     */
    private void shareToTwitter(final Context context, final ShareDate shareDate,
                                final ShareCallbackListener listener) {

        // Text and URL are joined with no separator: text "Hi" and url "u" give "Hiu". The image
        // URL is passed separately.
        String text = shareDate.getText();
        String url = shareDate.getShareUrl();
        String imgUrl = shareDate.getImageUrl();
        ShareSdkManager.getInstance().shareToTritter(text + url, imgUrl,
                new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int action, Throwable t) {
                        t.printStackTrace();
                        sendShareResult(context, SHARE_RESULT_ERROR,
                                action, shareDate.getShareType(), platform,
                                Twitter.NAME, t, listener);
                        LogUtils.e("Twitter,onError");
                    }

                    @Override
                    public void onComplete(Platform platform, int action,
                                           HashMap<String, Object> arg2) {
                        sendShareResult(context, SHARE_RESULT_SUCCESS, action,
                                shareDate.getShareType(), platform, Twitter.NAME,
                                null, listener);
                        LogUtils.e("Twitter,onComplete");
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        sendShareResult(context, SHARE_RESULT_CANCLE,
                                action, shareDate.getShareType(), platform,
                                Twitter.NAME, null, listener);
                        LogUtils.e("Twitter,onError");
                    }
                });
    }

    /**
     * 分享到微博.<br>
     */
    private void shareToWeibo(final Context context,
                              final ShareDate shareDate, final String weiboName,
                              final ShareCallbackListener listener) {

        String text = shareDate.getText();
        String shareUrl = shareDate.getShareUrl();
        // Same direct join of text and share URL as the Twitter route, e.g. "Hi" and "u" give
        // "Hiu".
        String shareContext = text+ shareUrl;
        // Longitude and latitude are fixed at 0, so no real location is ever sent from here.
        float longitude = 0.0f;
        float latitude = 0.0f;

        // weiboName is both the platform to share to and the name reported to the listener;
        // selectShareMarket passes SinaWeibo.NAME.
        ShareSdkManager.getInstance().shareToWeibo(weiboName, shareContext,
                longitude, latitude, new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int action,
                                        Throwable t) {
                        t.printStackTrace();
                        sendShareResult(context, SHARE_RESULT_ERROR, action,
                                shareDate.getShareType(), platform, weiboName,
                                t, listener);
                    }

                    @Override
                    public void onComplete(Platform platform, int action,
                                           HashMap<String, Object> arg2) {
                        sendShareResult(context, SHARE_RESULT_SUCCESS, action,
                                shareDate.getShareType(), platform, weiboName,
                                null, listener);
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        sendShareResult(context, SHARE_RESULT_CANCLE, action,
                                shareDate.getShareType(), platform, weiboName,
                                null, listener);
                    }
                });
    }

    /**
     * 分享WhatsApp.<br>
     */
    private void shareToWhatsApp(final Context context,
                                 final ShareDate shareDate,
                                 final ShareCallbackListener listener) {
        // Looks up the platform and attaches a listener that posts results under WhatsApp.NAME;
        // text, title and image URL are set only when non-empty.
        Platform line = ShareSDK.getPlatform(WhatsApp.NAME);
        line.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action,
                                   HashMap<String, Object> res) {
                sendShareResult(context, SHARE_RESULT_SUCCESS, action,
                        shareDate.getShareType(), plat, WhatsApp.NAME, null, listener);
                LogUtils.e("WhatsApp : onComplete");
            }

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                t.printStackTrace();
                sendShareResult(context, SHARE_RESULT_ERROR, action,
                        shareDate.getShareType(), plat, WhatsApp.NAME, t, listener);
                LogUtils.e("WhatsApp : onError");
            }

            @Override
            public void onCancel(Platform plat, int action) {
                LogUtils.e("WhatsApp : onCancel");
                sendShareResult(context, SHARE_RESULT_CANCLE, action,
                        shareDate.getShareType(), plat, WhatsApp.NAME, null, listener);
            }
        });

        Platform.ShareParams sp = new Platform.ShareParams();

        if (!StringUtil.isEmpty(shareDate.getText())) {
            sp.setText(shareDate.getText());
        }
        if (!StringUtil.isEmpty(shareDate.getTitle())) {
            sp.setTitle(shareDate.getTitle());
        }
        if (!StringUtil.isEmpty(shareDate.getImageUrl())) {
            sp.setImageUrl(shareDate.getImageUrl());
        }

        line.share(sp);

    }

    /**
     * 分享到微信.<br>
     */
    private void shareToWinxin(final Context context,
                               final ShareDate shareDate, final String weixinName,
                               final ShareCallbackListener listener) {

        // Serves both Wechat and WechatMoments; weixinName selects the target and is also the name
        // reported with each result.
        String text = shareDate.getText();
        String title = shareDate.getTitle();
        String url = shareDate.getShareUrl();
        String imgUrl = shareDate.getImageUrl();
        Bitmap imgData = shareDate.getImageData();
        // 1 = 文本, 有图片时 4 = 网页
        int contentType = 1;
        // Either a non-empty image URL or a bitmap switches to 4. For example, imgUrl "" with
        // imgData null stays 1, while imgUrl "a.png" gives 4.
        if ((imgUrl != null && !TextUtils.isEmpty(imgUrl)) || imgData != null) {
            contentType = 4;
        }

        ShareSdkManager.getInstance().shareToWeixin(weixinName, contentType,
                title, text, null, imgUrl, imgData, url,
                new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int action,
                                        Throwable t) {
                        t.printStackTrace();
                        sendShareResult(context, SHARE_RESULT_ERROR, action,
                                shareDate.getShareType(), platform, weixinName,
                                t, listener);
                    }

                    @Override
                    public void onComplete(Platform platform, int action,
                                           HashMap<String, Object> arg2) {
                        sendShareResult(context, SHARE_RESULT_SUCCESS, action,
                                shareDate.getShareType(), platform, weixinName,
                                null, listener);
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        sendShareResult(context, SHARE_RESULT_CANCLE, action,
                                shareDate.getShareType(), platform, weixinName,
                                null, listener);
                    }
                });
    }

    /**
     * Maps a ShareSDK action code to its constant name for the handler's fallback toast. Codes 3
     * and 4, like any other unmatched value, give "UNKNOWN", so the result is never null; for
     * example, 6 gives "ACTION_FOLLOWING_USER".
     */
    public String actionToString(int action) {
        String s = null;
        switch (action) {
            case 1: {
                s = "ACTION_AUTHORIZING";
            }
            break;
            case 2: {
                s = "ACTION_GETTING_FRIEND_LIST";
            }
            break;
            case 6: {
                s = "ACTION_FOLLOWING_USER";
            }
            break;
            case 5: {
                s = "ACTION_SENDING_DIRECT_MESSAGE";
            }
            break;
            case 7: {
                s = "ACTION_TIMELINE";
            }
            break;
            case 8: {
                s = "ACTION_USER_INFOR";
            }
            break;
            case 9: {
                s = "ACTION_SHARE";
            }
            break;
            default: {
                s = "UNKNOWN";
            }
            break;
        }
        return s;
    }

    /**
     * Wraps ShareSdkManager.authorizeAction and posts results under plamType. The listener goes
     * both into the wrapping callbacks and directly to authorizeAction as its last argument.
     */
    public void authorize(final Context context, final int authAction,
                          final String plamType,
                          final ShareCallbackListener listener) {
        ShareSdkManager.getInstance().authorizeAction(context, authAction,
                plamType, new PlatformActionListener() {

                    @Override
                    public void onError(Platform platform, int action,
                                        Throwable t) {
                        t.printStackTrace();
                        // what is 2 when authAction is 0 and 3 for any other value, e.g.
                        // authAction 1 gives 3; the same rule is repeated in all three callbacks.
                        int msgWhat = authAction == 0 ? 2 : 3;
                        sendShareResult(context, SHARE_RESULT_ERROR, action,
                                msgWhat, platform, plamType, t, listener);
                    }

                    @Override
                    public void onComplete(Platform platform, int action,
                                           HashMap<String, Object> arg2) {
                        int msgWhat = authAction == 0 ? 2 : 3;
                        sendShareResult(context, SHARE_RESULT_SUCCESS, action,
                                msgWhat, platform, plamType, null, listener);

                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        int msgWhat = authAction == 0 ? 2 : 3;
                        sendShareResult(context, SHARE_RESULT_CANCLE, action,
                                msgWhat, platform, plamType, null, listener);
                    }
                }, listener);
    }

    public void selectShareMarket(Context context, ShareDate shareDate,
                                  String name, ShareCallbackListener listener, boolean isSSO) {
        // name is compared with equals against each platform NAME in a fixed order, so a null name
        // throws NullPointerException. An unrecognised name shows the base_platform_not_exist
        // toast and never calls the listener. isSSO is used only for Facebook and Instagram.
        if (name.equals(SinaWeibo.NAME)) {
            shareToWeibo(context, shareDate, SinaWeibo.NAME, listener);
        } else if (name.equals(Wechat.NAME)) {
            shareToWinxin(context, shareDate, Wechat.NAME, listener);
        } else if (name.equals(WechatMoments.NAME)) {
            shareToWinxin(context, shareDate, WechatMoments.NAME, listener);
        } else if (name.equals(QZone.NAME)) {
            shareToQzone(context, shareDate, listener);
        } else if (name.equals(QQ.NAME)) {
            shareToQQ(context, shareDate, listener);
        } else if (name.equals(Facebook.NAME)) {
            shareToFacebook(context, shareDate, listener,isSSO);
        } else if (name.equals(Twitter.NAME)) {
            shareToTwitter(context, shareDate, listener);
        } else if (name.equals(Instagram.NAME)) {

            shareToInstagram(context, shareDate, listener,isSSO);
        } else if (name.equals(WhatsApp.NAME)) {
            shareToWhatsApp(context, shareDate, listener);
        } else if (name.equals(KakaoTalk.NAME)) {
            shareToKakaoTalk(context, shareDate,listener);
        } else if (name.equals(Line.NAME)) {
            shareToLine(context, shareDate, listener);
        } else{
            Toast.makeText(context,context.getResources().getString(R.string.base_platform_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 分享的方法调用.<br>
     */
    public void share(Context context, String title, String content,
                      String imagePath, String url, String type, boolean isSSO,
                      ShareCallbackListener listener) {
        // Builds the ShareDate for selectShareMarket. The imagePath argument is stored with
        // setImageUrl, url fills both the share URL and the site URL, and the site is the app
        // name.
        ShareDate data = new ShareDate();
        data.setTitle(title);
        data.setText(content);
        data.setShareUrl(url);
        data.setImageUrl(imagePath);
        data.setSite(context.getResources().getString(R.string.app_name));
        data.setSiteUrl(url);
        selectShareMarket(context, data, type, listener, isSSO);
    }

    /**
     * 分享到指定平台, 有视频时分享视频, 否则分享图片.<br>
     */
    public void shareToFaceBook(Context context, String content,
                                String imagePath, String videoPath, String name,
                                final ShareCallbackListener listener) {
        // Reports outcomes straight to the listener, with no handler message and no toast. So the
        // listener must be non-null, runs on whichever thread the SDK uses for callbacks, and on
        // success receives "" rather than a platform name.
        new ShareDate();
        ShareSDK.initSDK(BrisaNoApp.getInstance());
        Platform facebook = ShareSDK.getPlatform(name);
        facebook.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action,
                                   HashMap<String, Object> res) {
                LogUtils.e("Twitter : onComplete");
                listener.doSuccess("");
            }

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                t.printStackTrace();
                LogUtils.e("Twitter : onError" + t.toString());
                listener.doFail();
            }

            @Override
            public void onCancel(Platform plat, int action) {
                LogUtils.e("Twitter : onCancel");
                listener.doFail();
            }
        });
        // Share type starts at 4 and becomes 6 when a video path is given. The video wins over the
        // image: with both present, only the file path is set. Empty content becomes a single
        // space, so text is never empty.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(4);
        if (!StringUtil.isEmpty(content)) {
            sp.setText(content);
            LogUtils.e("分享的文字：" + content);
        } else {

            sp.setText(" ");
        }
        if (!StringUtil.isEmpty(videoPath)) {
            LogUtils.e("videoPath", videoPath);
            sp.setShareType(6);
            sp.setFilePath(videoPath);
        } else if (!StringUtil.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);
        }
        facebook.share(sp);
    }


    /**
     * 分享到Twitter.<br>
     */
    public void shareToTwitter(final Context context, String title,
                               String content, String imagePath, String site, String siteUrl,
                               String shareMarket, final ShareCallbackListener listener) {
        // shareMarket names the target platform, so any ShareSDK platform can be used. The title,
        // site and siteUrl arguments are not read, and the site is always the app name. Results go
        // through the handler under shareMarket, with the share type taken from this new
        // ShareDate.
        final ShareDate shareDate = new ShareDate();
        ShareSDK.initSDK(BrisaNoApp.getInstance());
        Platform line = ShareSDK.getPlatform(shareMarket);
        line.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action,
                                   HashMap<String, Object> res) {
                sendShareResult(context, SHARE_RESULT_SUCCESS, action,
                        shareDate.getShareType(), plat, shareMarket, null, listener);
                LogUtils.e("Twitter : onComplete");
            }

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                t.printStackTrace();
                sendShareResult(context, SHARE_RESULT_ERROR, action,
                        shareDate.getShareType(), plat, shareMarket, t, listener);
                LogUtils.e("Twitter : onError" + t.toString());
            }

            @Override
            public void onCancel(Platform plat, int action) {
                LogUtils.e("Twitter : onCancel");
                sendShareResult(context, SHARE_RESULT_CANCLE, action,
                        shareDate.getShareType(), plat, shareMarket, null, listener);
            }
        });
        Platform.ShareParams sp = new Platform.ShareParams();
        // Unlike the private Twitter route, this sends a local image path rather than an image
        // URL, and the text without any URL appended.
        if (!StringUtil.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);
        }
        if (!StringUtil.isEmpty(content)) {
            sp.setText(content);
        }
        sp.setSite(context.getResources().getString(
                R.string.app_name));
        line.share(sp);
    }

    /**
     * Carries one result from sendShareResult to the handler through Message.obj. As a non-static
     * inner class, each instance also holds a reference to its ShareManager.
     */
    class HandlerData {
        private Context context;
        private ShareCallbackListener callbackListener;
        private String plamType;
        private Throwable t;
        private Platform platform;

        public HandlerData(Context context,
                           ShareCallbackListener callbackListener, String plamType) {
            this.context = context;
            this.callbackListener = callbackListener;
            this.plamType = plamType;
        }

        public ShareCallbackListener getCallbackListener() {
            return callbackListener;
        }

        public Context getContext() {
            return context;
        }

        public String getPlamType() {
            return plamType;
        }

        public Platform getPlatform() {
            return platform;
        }

        public Throwable getT() {
            return t;
        }

        public void setCallbackListener(ShareCallbackListener callbackListener) {
            this.callbackListener = callbackListener;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void setPlamType(String plamType) {
            this.plamType = plamType;
        }

        public void setPlatform(Platform platform) {
            this.platform = platform;
        }

        public void setT(Throwable t) {
            this.t = t;
        }

    }
}
