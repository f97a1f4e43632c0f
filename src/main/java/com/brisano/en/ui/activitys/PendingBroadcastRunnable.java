package com.brisano.en.ui.activitys;

/**
 * Calls HomeActivity.HomeReceiver's handlePendingBroadcast on the constructor's object. A ClassCastException is thrown at run
 * time for any other type.
 */
final class PendingBroadcastRunnable implements Runnable {
    private final Object target;

    private final void invoke() {
        ((HomeActivity.HomeReceiver) this.target).handlePendingBroadcast();
    }

    public PendingBroadcastRunnable(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.invoke();
    }
}
