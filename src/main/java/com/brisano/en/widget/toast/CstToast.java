/*
 * Shows a short, centered toast whose view is built on each call. The public set...Content
 * overloads only choose which parts to fill, and they feed buildPanel either directly or through
 * setContent. buildPanel stacks the vertical block, then the horizontal row, then the detail line.
 * show then runs on the main thread, where it cancels the toast held in the toast field before
 * creating and showing a new one.
 */
package com.brisano.en.widget.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with a rounded dark panel built in code. It has a horizontal row (icon left of a
 * message, with an optional detail line below) and a vertical block (icon above a message).
 * Every set...Content call fills the panel and shows the toast (on the main thread); a new call
 * replaces the toast still on screen. Icon resource 0 means no icon.
 */
public class CstToast {

    private final Context context;
    /**
     * Bound to the main looper, so show can hand its work over from any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The toast shown last; it is read and replaced only inside the runnable in show, which runs
     * on the main thread.
     */
    private Toast toast;

    public CstToast(Context context) {
        // When one is available, the panel and the toast keep the application context rather than
        // the context passed in.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Icon only. */
    public void setHorizontalContent(int iconRes) {
        // The vertical parts are left empty, so only the horizontal row is built.
        setContent(iconRes, 0, null, null);
    }

    /** Message only. */
    public void setHorizontalContent(String msg) {
        setContent(0, 0, msg, null);
    }

    /** Icon left of the message. */
    public void setHorizontalContent(int iconRes, String msg) {
        setContent(iconRes, 0, msg, null);
    }

    /** Icon left of the message, with the detail text below. */
    public void setHorizontalContent(int iconRes, String msg, String detail) {
        // This is the only entry point that passes a detail line.
        show(buildPanel(iconRes, msg, detail, 0, null));
    }

    /** Icon above the message. */
    public void setVerticalContent(int iconRes, String msg) {
        // The horizontal parts are left empty, so only the vertical block is built.
        show(buildPanel(0, null, null, iconRes, msg));
    }

    /** A horizontal row (icon + message) and a vertical block (icon above message) together. */
    public void setContent(int iconRes, int verticalIconRes, String horizontalMsg, String verticalMsg) {
        show(buildPanel(iconRes, horizontalMsg, null, verticalIconRes, verticalMsg));
    }

    private int dp(float v) {
        // Converts dp to pixels; at density 2, dp(8) is 16 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    private TextView text(String s, float sp) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * When every argument is empty, the panel still gets its background and padding and is shown
     * with no content.
     */
    private View buildPanel(int hIcon, String hMsg, String hDetail, int vIcon, String vMsg) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setPadding(dp(16), dp(12), dp(16), dp(12));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(dp(8));
        panel.setBackground(bg);

        if (vIcon != 0 || !TextUtils.isEmpty(vMsg)) {
            if (vIcon != 0) {
                ImageView iv = new ImageView(context);
                iv.setImageResource(vIcon);
                panel.addView(iv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (!TextUtils.isEmpty(vMsg)) {
                TextView tv = text(vMsg, 14);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The gap exists only to separate the message from an icon above it.
                lp.topMargin = vIcon != 0 ? dp(8) : 0;
                panel.addView(tv, lp);
            }
        }
        if (hIcon != 0 || !TextUtils.isEmpty(hMsg)) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            if (hIcon != 0) {
                ImageView iv = new ImageView(context);
                iv.setImageResource(hIcon);
                row.addView(iv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (!TextUtils.isEmpty(hMsg)) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The left margin only separates the message from an icon beside it.
                lp.leftMargin = hIcon != 0 ? dp(8) : 0;
                row.addView(text(hMsg, 14), lp);
            }
            LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The row gets an 8dp gap only when the vertical block has already added a view above
            // it.
            rowLp.topMargin = panel.getChildCount() > 0 ? dp(8) : 0;
            panel.addView(row, rowLp);
        }
        // The detail line is added even when there is no row, so it then sits under the vertical
        // block or alone.
        if (!TextUtils.isEmpty(hDetail)) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(4);
            panel.addView(text(hDetail, 12), lp);
        }
        return panel;
    }

    /**
     * setView is deprecated on newer platform levels, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    private void show(final View panel) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Cancelling first makes a new call replace the toast on screen rather than wait
                // behind it.
                if (toast != null) {
                    toast.cancel();
                }
                // A new Toast is made each time because each call brings a new panel.
                toast = new Toast(context);
                toast.setView(panel);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        };
        // On the main thread the toast shows at once; from any other thread it is posted and shows
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
