package cn.jiguang.pagecache;

import android.content.Context;

/**
 * Stand-in for the JCore analytics page-pause task: runs PageTracker.saveSessionCache on the tracker's
 * executor.
 */
final class PagePauseTask implements Runnable {

    private final PageTracker tracker;
    private final Context context;

    PagePauseTask(PageTracker tracker, Context context) {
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
