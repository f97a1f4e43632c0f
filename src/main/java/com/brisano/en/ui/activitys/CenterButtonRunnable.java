/*
 * Runnable that casts its constructor's object to HomeActivity and calls
 * measureCenterButtonAndInitPager; any other type throws ClassCastException when run.
 */
package com.brisano.en.ui.activitys;

final class CenterButtonRunnable implements Runnable {
    private final Object target;

    private final void invoke() {
        ((HomeActivity) this.target).measureCenterButtonAndInitPager();
    }

    public CenterButtonRunnable(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.invoke();
    }
}
