/*
 * Shows and hides the soft keyboard for an Activity through InputMethodManager. Opening can be
 * delayed on a Handler, which calls the immediate version.
 */
package com.brisano.en.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类
 */

public class SoftInputUtils {

    /**
     * 关闭软件盘
     */
    public static void closedSoftInput(Activity activity) {
        // With no focused view there is nothing to hide, so it returns early.
        if (activity == null || activity.getCurrentFocus() == null || activity.getWindow() == null) return;
        // Clears focus first so the focused field lets go of input before the keyboard is hidden.
        activity.getWindow().getDecorView().clearFocus();
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly on screen.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 打开软键盘
     */
    public static void openSoftInput(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            View focus = activity.getCurrentFocus();
            if (focus != null) {
                // Shows the keyboard for the focused view; with no focus it toggles the keyboard
                // instead.
                imm.showSoftInput(focus, 0);
            } else {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 延迟指定毫秒时间打开软键盘
     *
     * @param activity
     * @param delayed
     */
    public static void openSoftInput(final Activity activity, final int delayed) {
        if (activity != null) {
            // new Handler() binds to the calling thread's Looper, so call this from a thread that
            // has one, such as the main thread. delayed is in milliseconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs the immediate overload, which skips an Activity that has started
                    // finishing during the delay.
                    openSoftInput(activity);
                }
            }, delayed);
        }
    }
}
