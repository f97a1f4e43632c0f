package cn.jpush.android.cache;

import android.content.Context;

/**
 * Stand-in for the push SDK's own-connection handler. No push connection exists here: start,
 * stop and restart do nothing and there is no registration id.
 */
public class DefaultPushHandler implements PushHandler {

    @Override
    public void start(Context context) {
    }

    @Override
    public void stop(Context context) {
    }

    @Override
    public void restart(Context context) {
    }

    @Override
    public String getRegistrationId(Context context) {
        return null;
    }
}
