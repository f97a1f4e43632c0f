package cn.jiguang.cache;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the JCore SDK's report sender. There is no report server here, so nothing is sent
 * and -1 (network failure) is returned, which keeps the data in the cache.
 */
final class HttpSender {

    private HttpSender() {
    }

    static int send(Context context, JSONObject obj, boolean gzip) {
        return -1;
    }
}
