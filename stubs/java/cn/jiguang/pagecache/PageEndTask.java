package cn.jiguang.pagecache;

import android.content.Context;

/**
 * Stand-in for the JCore analytics page-end task: runs PageTracker.saveSessionCache on the tracker's
 * executor.
 */
final class PageEndTask implements Runnable {

    private final PageTracker tracker;
    private final Context context;

    PageEndTask(PageTracker tracker, Context context) {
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
