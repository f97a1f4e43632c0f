package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.facebook.Facebook;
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

import java.util.HashMap;

/**
 * Stand-in for the ShareSDK entry point: hands out one Platform per known platform name and null
 * for an unknown name. Nothing is contacted.
 */
public class ShareSDK {

    private static final HashMap<String, Platform> PLATFORMS = new HashMap<String, Platform>();

    public static void initSDK(Context context) {
        synchronized (PLATFORMS) {
            if (!PLATFORMS.isEmpty()) {
                return;
            }
            Platform[] all = {new Facebook(), new Twitter(), new Wechat(), new WechatMoments(),
                    new Instagram(), new KakaoTalk(), new Line(), new SinaWeibo(), new QQ(),
                    new QZone(), new WhatsApp()};
            for (Platform p : all) {
                PLATFORMS.put(p.getName(), p);
            }
        }
    }

    public static Platform getPlatform(String name) {
        initSDK(null);
        synchronized (PLATFORMS) {
            return name == null ? null : PLATFORMS.get(name);
        }
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    /** Cookies are not kept by the stand-in, so there is nothing to remove. */
    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
