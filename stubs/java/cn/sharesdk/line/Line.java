package cn.sharesdk.line;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the ShareSDK Line platform: a Platform known by its NAME.
 */
public class Line extends Platform {

    public static final String NAME = "Line";

    @Override
    public String getName() {
        return NAME;
    }
}
