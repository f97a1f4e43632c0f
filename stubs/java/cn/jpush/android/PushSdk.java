package cn.jpush.android;

import cn.jiguang.api.SdkType;

/**
 * Stand-in for the push SDK's identity: the SDK type name sent with its broadcasts and actions.
 */
public final class PushSdk {

    public static final String sdkType = SdkType.JPUSH.name();

    private PushSdk() {
    }
}
