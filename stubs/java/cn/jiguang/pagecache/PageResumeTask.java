package cn.jiguang.pagecache;

import android.content.Context;

/**
 * Stand-in for the JCore analytics page-resume task: runs PageTracker.checkAndReportSession on the tracker's
 * executor.
 */
final class PageResumeTask implements Runnable {

    private final PageTracker tracker;
    private final Context context;

    PageResumeTask(PageTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            PageTracker.checkAndReportSession(tracker, context);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
