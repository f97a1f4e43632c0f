package cn.sharesdk.whatsapp;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the ShareSDK WhatsApp platform: a Platform known by its NAME.
 */
public class WhatsApp extends Platform {

    public static final String NAME = "WhatsApp";

    @Override
    public String getName() {
        return NAME;
    }
}
