package cn.sharesdk.instagram;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the ShareSDK Instagram platform: a Platform known by its NAME.
 */
public class Instagram extends Platform {

    public static final String NAME = "Instagram";

    @Override
    public String getName() {
        return NAME;
    }
}
