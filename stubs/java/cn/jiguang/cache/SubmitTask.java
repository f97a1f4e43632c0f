package cn.jiguang.cache;

import android.content.Context;

import org.json.JSONArray;

/**
 * Stand-in for the JCore SDK's report task: merges the array into the report cache and sends it
 * on the ReportCache executor.
 */
final class SubmitTask implements Runnable {

    private final Context context;
    private final JSONArray array;
    private final String listenerKey;

    SubmitTask(Context context, JSONArray array, String listenerKey) {
        this.context = context;
        this.array = array;
        this.listenerKey = listenerKey;
    }

    @Override
    public void run() {
        try {
            ReportCache.sendCachedReports(context, array, listenerKey);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
