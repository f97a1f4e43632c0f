/*
 * Process-wide holder of five executors: four single-thread executors, each running its tasks one
 * at a time in submission order, and one fixed pool of five threads. getInstance lazily creates
 * the shared instance under the class lock. The add methods route a task to one executor, skipping
 * null tasks and logging any exception thrown on submission. clearThreadResource shuts every
 * executor down and drops the instance, so the next getInstance call builds new executors.
 */
package com.brisano.en.thread;

import com.brisano.en.utils.LogUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {

    /**
     * Thread count of the fixed pool; tasks beyond five running at once wait in its queue.
     */
    private static final int FIXEDNUMBER = 5;
    private static ThreadManager instance = null;
    /**
     * Guards only broadcast submissions; the other add methods submit without it.
     */
    private final Object singleLock = new Object();
    private final ExecutorService broadcastPool;
    private final ExecutorService fixedThreadPool;
    private final ExecutorService lowPriorityPool;
    private final ExecutorService simpleSinglePool;
    private final ExecutorService voipPool;

    private ThreadManager() {
        broadcastPool = Executors.newSingleThreadExecutor();
        simpleSinglePool = Executors.newSingleThreadExecutor();
        fixedThreadPool = Executors.newFixedThreadPool(FIXEDNUMBER);
        voipPool = Executors.newSingleThreadExecutor();
        lowPriorityPool = Executors.newSingleThreadExecutor();
    }

    /**
     * After shutdown, execute throws RejectedExecutionException, which is caught and logged, so
     * tasks submitted through a stale reference are dropped.
     */
    private void add(ExecutorService executorService, Runnable task) {
        if ((executorService != null) && (task != null)) {
            try {
                executorService.execute(task);
            } catch (Exception e) {
                LogUtils.e("TAG", e.toString());
            }
        }
    }

    /**
     * Only forgets the instance; the executors keep running unless clearThreadResource shut them
     * down first.
     */
    public static synchronized void clearIns() {
        instance = null;
    }

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
            LogUtils.d("TAG", "get a instance of ThreadManager");
        }
        return instance;
    }

    private void shutDownThread(ExecutorService executorService) {
        if (executorService == null) {
            return;
        }
        // shutdownNow interrupts running tasks and returns queued tasks that never started; only
        // their count is logged, and the tasks are discarded.
        List<Runnable> threads = executorService.shutdownNow();
        if (threads != null) {
            LogUtils.d("TAG", "leaved threads.size() = " + threads.size());
        } else {
            LogUtils.d("TAG", "no leaved threads");
        }
    }

    public void addLargeMessageThread(Runnable task) {
        add(this.voipPool, task);
    }

    public void addToBroadcastThread(Runnable task) {
        ExecutorService localBroadcastPool = broadcastPool;
        synchronized (singleLock) {
            add(localBroadcastPool, task);
        }
    }

    public void addToFixedThreadPool(Runnable task) {
        add(fixedThreadPool, task);
    }

    public void addToLowPriorityPool(Runnable task) {
        add(lowPriorityPool, task);
    }

    public void addToSingleThread(Runnable task) {
        add(simpleSinglePool, task);
    }

    /**
     * Shuts down all five executors first, then clears the instance so the next getInstance call
     * starts fresh ones.
     */
    public void clearThreadResource() {
        shutDownThread(broadcastPool);
        shutDownThread(simpleSinglePool);
        shutDownThread(fixedThreadPool);
        shutDownThread(voipPool);
        shutDownThread(lowPriorityPool);
        clearIns();
        LogUtils.d("TAG", "Clear com.brisano.maillist.thread resources end");
    }

    /**
     * Exposes the fixed pool itself, so callers can submit to it or shut it down without add's
     * null check and exception logging.
     */
    public ExecutorService getFixedThreadPool() {
        return fixedThreadPool;
    }
}
