package cn.jpush.android.cache;

import android.content.Context;

/**
 * Stand-in for the push SDK's choice of push channel. 0 means none, since no push service exists
 * here.
 */
final class ConnectionTypeHelper {

    private ConnectionTypeHelper() {
    }

    static int getConnectionType(Context context) {
        return 0;
    }
}
