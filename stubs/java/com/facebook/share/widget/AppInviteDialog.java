package com.facebook.share.widget;

import android.support.v4.app.Fragment;

import com.facebook.share.model.AppInviteContent;

/**
 * Stand-in for Facebook's app invite dialog: it needs the Facebook app and service, which aren't
 * here, so it reports that it can't be shown.
 */
public class AppInviteDialog {

    public static boolean canShow() {
        return false;
    }

    public static void show(Fragment fragment, AppInviteContent content) {
    }
}
