package com.brisano.en.ui.activitys;

/**
 * Calls HomeActivity.ShareCompleteReceiver's (HomeActivity$6) hook on the given object. A ClassCastException is thrown when run with
 * any other type.
 */
final class HomeActivity6Runnable implements Runnable {
    private final Object target;

    private final void invoke() {
        ((HomeActivity.ShareCompleteReceiver) this.target).deliverShareComplete();
    }

    public HomeActivity6Runnable(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.invoke();
    }
}
