package cn.jpush.android;

import cn.jiguang.api.SdkType;

/**
 * Stand-in for the push SDK's build info: the SDK type its requests are tagged with.
 */
public final class SdkInfo {

    public static final String SDK_TYPE = SdkType.JPUSH.name();

    private SdkInfo() {
    }
}
