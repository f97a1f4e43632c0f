package com.brisano.en.ui.activitys;

/**
 * Calls HomeActivity.ShareCompleteReceiver's deliverShareComplete on the given object. A ClassCastException is thrown when run with
 * any other type.
 */
final class ShareCompleteRunnable implements Runnable {
    private final Object target;

    private final void invoke() {
        ((HomeActivity.ShareCompleteReceiver) this.target).deliverShareComplete();
    }

    public ShareCompleteRunnable(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.invoke();
    }
}
