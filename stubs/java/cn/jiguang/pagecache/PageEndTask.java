package cn.jiguang.pagecache;

import android.content.Context;

/**
 * Stand-in for the JCore analytics page-end task: runs PageTracker.saveSessionCache
 * on the tracker's executor.
 */
final class PageEndTask extends PageTask {

    PageEndTask(PageTracker tracker, Context context) {
        super(tracker, context);
    }

    @Override
    void call() {
        PageTracker.saveSessionCache(tracker, context);
    }
}
