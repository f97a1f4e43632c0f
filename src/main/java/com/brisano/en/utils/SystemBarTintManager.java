/*
 * Adds plain coloured views to the decor view so they sit behind a translucent status bar and
 * navigation bar. Each strip is created on the first call that enables it, and later calls only
 * show or hide it. The colour setters paint a strip only while it is enabled and exists, so a
 * colour set before enabling has no effect.
 */
package com.brisano.en.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Paints coloured strips behind a translucent status bar and navigation bar: plain views added
 * to the window's decor view at the top (status bar height) and bottom (navigation bar height).
 */
public class SystemBarTintManager {

    private final Activity activity;
    private View statusBarTintView;
    private View navBarTintView;
    private boolean statusBarTintEnabled;
    private boolean navBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        if (enabled && statusBarTintView == null) {
            // The status strip is sized once, from the status bar height at the time of the first
            // enable.
            int h = StateBarTranslucentUtils.getStatusBarHeight(activity);
            statusBarTintView = addStrip(h, Gravity.TOP);
        }
        if (statusBarTintView != null) {
            statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navBarTintEnabled = enabled;
        int h = StateBarTranslucentUtils.getVirtualBarHeigh(activity);
        // No navigation strip is made when the real and usable screen heights are equal (bar
        // height 0); a later enable call checks the height again.
        if (enabled && navBarTintView == null && h > 0) {
            navBarTintView = addStrip(h, Gravity.BOTTOM);
        }
        if (navBarTintView != null) {
            navBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintColor(int color) {
        if (statusBarTintEnabled && statusBarTintView != null) {
            statusBarTintView.setBackgroundColor(color);
        }
    }

    public void setNavigationBarTintColor(int color) {
        if (navBarTintEnabled && navBarTintView != null) {
            navBarTintView.setBackgroundColor(color);
        }
    }

    private View addStrip(int height, int gravity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View v = new View(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // The decor view lays out its children as a FrameLayout, so this gravity pins the strip to
        // the top or bottom edge over the content.
        lp.gravity = gravity;
        v.setLayoutParams(lp);
        decor.addView(v);
        return v;
    }
}
