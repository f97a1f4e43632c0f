package cn.sharesdk.twitter;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the ShareSDK Twitter platform: a Platform known by its NAME.
 */
public class Twitter extends Platform {

    public static final String NAME = "Twitter";

    @Override
    public String getName() {
        return NAME;
    }
}
