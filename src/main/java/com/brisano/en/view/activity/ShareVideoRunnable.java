/*
 * Runs a ShareVideoActivity call later: run casts the stored target and view to their real types
 * and passes the view to the activity's lambda method.
 */
package com.brisano.en.view.activity;

final class ShareVideoRunnable implements java.lang.Runnable {
    final private java.lang.Object target;
    final private java.lang.Object view;
    public ShareVideoRunnable(Object p1, Object p2) {
        this.target = p1;
        this.view = p2;
    }
    public void run() {
        ((com.brisano.en.view.activity.ShareVideoActivity)this.target)._lambda$_com_brisano_en_view_activity_ShareVideoActivity_lambda$1(((android.view.View)this.view));
    }
}
