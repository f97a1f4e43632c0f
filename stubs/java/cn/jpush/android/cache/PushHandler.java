package cn.jpush.android.cache;

import android.content.Context;

/**
 * Stand-in for the push SDK's connection handler contract.
 */
public interface PushHandler {

    void start(Context context);

    void stop(Context context);

    void restart(Context context);

    String getRegistrationId(Context context);
}
