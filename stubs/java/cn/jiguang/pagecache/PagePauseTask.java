package cn.jiguang.pagecache;

import android.content.Context;

/**
 * Stand-in for the JCore analytics page-pause task: runs PageTracker.saveSessionCache
 * on the tracker's executor.
 */
final class PagePauseTask extends PageTask {

    PagePauseTask(PageTracker tracker, Context context) {
        super(tracker, context);
    }

    @Override
    void call() {
        PageTracker.saveSessionCache(tracker, context);
    }
}
