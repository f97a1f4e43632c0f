package cn.jiguang.pagecache;

import android.content.Context;

/**
 * Stand-in for the JCore analytics page-start task: runs PageTracker.checkAndReportSession
 * on the tracker's executor.
 */
final class PageStartTask extends PageTask {

    PageStartTask(PageTracker tracker, Context context) {
        super(tracker, context);
    }

    @Override
    void call() {
        PageTracker.checkAndReportSession(tracker, context);
    }
}
