package cn.jiguang.pagecache;

import android.content.Context;

/**
 * Stand-in for the JCore analytics page-flush task: runs PageTracker.saveSessionCache on the tracker's
 * executor.
 */
final class PageFlushTask implements Runnable {

    private final PageTracker tracker;
    private final Context context;

    PageFlushTask(PageTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            PageTracker.saveSessionCache(tracker, context);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
