/*
 * Builds a rounded white confirmation dialog entirely in code: a title hidden until it is set, an
 * optional message, a padded content frame for the caller's views, a thin line, and a row with
 * cancel and sure buttons. The constructor creates and wires every view and sets the root as
 * content. onCreate then makes the window background transparent and sizes the window to 75% of
 * the screen width. The setters only change the text, visibility, typeface or colour of views made
 * in the constructor. Each button dismisses a showing dialog before calling the listener, if one
 * is set.
 */
package com.brisano.en.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two-button confirmation dialog built in code (no layout): a title, an optional message, a
 * content area callers may add views to ({@link #getContentView()}) and a row with the cancel and
 * sure buttons. A button click dismisses the dialog and then calls the
 * {@link CstDialogOnClickListener}.
 */
public class CstDialog extends Dialog {

    /** Button callbacks. */
    public interface CstDialogOnClickListener {
        void onClickCancel();

        void onClickSure();
    }

    private final LinearLayout root;
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout contentView;
    private final TextView cancelView;
    private final TextView sureView;
    /**
     * Kept as a field so setCancelGone can hide it together with the cancel button.
     */
    private final View buttonDivider;
    /**
     * May stay null, in which case a button click only dismisses.
     */
    private CstDialogOnClickListener listener;

    public CstDialog(Context context) {
        super(context);
        // Called before setContentView at the end of the constructor; the title is then shown by
        // titleView, because the overridden setTitle never reaches the window title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        root.setBackground(bg);
        root.setMinimumWidth(dp(270));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp(16), dp(20), dp(16), dp(4));
        // Hidden until setTitle gets non-empty text, so a dialog without a title shows no empty
        // padded row.
        titleView.setVisibility(View.GONE);
        root.addView(titleView, matchWrap());

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setTextColor(Color.parseColor("#666666"));
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(dp(16), dp(4), dp(16), dp(4));
        messageView.setVisibility(View.GONE);
        root.addView(messageView, matchWrap());

        contentView = new FrameLayout(context);
        contentView.setPadding(dp(16), dp(4), dp(16), dp(16));
        root.addView(contentView, matchWrap());

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#e5e5e5"));
        // Math.max keeps the line at least 1 px high: at density 1.0, dp(0.5f) is 0.5 truncated to
        // 0; at density 3.0 it is 1.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The default labels come from the platform's cancel and OK strings; setCancel and setSure
        // can replace them.
        cancelView = button(context, context.getString(android.R.string.cancel));
        sureView = button(context, context.getString(android.R.string.ok));
        sureView.setTypeface(Typeface.DEFAULT_BOLD);
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(Color.parseColor("#e5e5e5"));
        // Both buttons have width 0 and weight 1, so they split the row evenly; when cancel is
        // gone, the sure button fills the row.
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, dp(44), 1f));
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(Math.max(1, dp(0.5f)), ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(sureView, new LinearLayout.LayoutParams(0, dp(44), 1f));
        root.addView(buttons, matchWrap());

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener runs with the dialog already closed;
                // the isShowing check skips dismiss when the dialog is already gone.
                if (isShowing()) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onClickCancel();
                }
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onClickSure();
                }
            }
        });
        setContentView(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the rounded corners of root show instead of the
            // default window frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is 75% of the screen width in px, e.g. 810 px on a 1080 px wide screen,
            // and the height wraps the content.
            window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.75f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private int dp(float v) {
        // Converts dp to px and truncates toward zero, which is why the line sizes are clamped
        // with Math.max.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getContext().getResources().getDisplayMetrics());
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView button(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#2986df"));
        return tv;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // Null or empty text hides the title row again.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the resource and goes through the CharSequence version, so the same hide rule
        // applies.
        setTitle(getContext().getText(titleId));
    }

    /** iOS-like alert: a bold title with a message below it. */
    public void setTitleImitateIos(String title, String message) {
        setTitle(title);
        // The bold typeface stays for any later setTitle call.
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        messageView.setText(message);
        // The message row shows only when the text is non-empty.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /** Text of the sure button; null or empty keeps the current text. */
    public void setSure(String text) {
        if (!TextUtils.isEmpty(text)) {
            sureView.setText(text);
        }
    }

    /** Text of the cancel button; null or empty keeps the current text. */
    public void setCancel(String text) {
        if (!TextUtils.isEmpty(text)) {
            cancelView.setText(text);
        }
    }

    /** Hides the cancel button, leaving only the sure button. */
    public void setCancelGone() {
        cancelView.setVisibility(View.GONE);
        // Hiding the divider as well leaves no line standing at the left edge of the row.
        buttonDivider.setVisibility(View.GONE);
    }

    /** @param color an ARGB colour */
    public void setSureColor(int color) {
        sureView.setTextColor(color);
    }

    /** @param color an ARGB colour */
    public void setCancelColor(int color) {
        cancelView.setTextColor(color);
    }

    /** @return the area between the title and the buttons, for extra views */
    public ViewGroup getContentView() {
        return contentView;
    }

    public void setCstDialogOnClickListener(CstDialogOnClickListener listener) {
        this.listener = listener;
    }
}
