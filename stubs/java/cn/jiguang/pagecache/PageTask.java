package cn.jiguang.pagecache;

import android.content.Context;

/**
 * Stand-in for the JCore analytics page tasks, their shared base: holds the tracker and context
 * and runs the task's one call on the tracker's executor, printing whatever it throws.
 */
abstract class PageTask implements Runnable {

    final PageTracker tracker;
    final Context context;

    PageTask(PageTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    abstract void call();

    @Override
    public final void run() {
        try {
            call();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
