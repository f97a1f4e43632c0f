package cn.sharesdk.kakao.talk;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the ShareSDK KakaoTalk platform: a Platform known by its NAME.
 */
public class KakaoTalk extends Platform {

    public static final String NAME = "KakaoTalk";

    @Override
    public String getName() {
        return NAME;
    }
}
