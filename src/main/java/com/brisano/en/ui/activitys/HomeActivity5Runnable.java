package com.brisano.en.ui.activitys;

/**
 * Calls HomeActivity.HomeReceiver's (HomeActivity$5) hook on the constructor's object. A ClassCastException is thrown at run
 * time for any other type.
 */
final class HomeActivity5Runnable implements Runnable {
    private final Object target;

    private final void invoke() {
        ((HomeActivity.HomeReceiver) this.target).handlePendingBroadcast();
    }

    public HomeActivity5Runnable(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.invoke();
    }
}
