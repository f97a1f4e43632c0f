package com.brisano.en.widget.topbanner;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar built in code. From top to bottom: a status bar spacer ({@link #getStatusBar()},
 * hidden until the host sizes it), the bar itself with a left part (icon + text), a centred title
 * (text with an optional icon on its right) and a right part (text + icon), and a thin bottom
 * line. Icons are given as drawable resource ids; null or 0 means no icon, a null or empty text
 * means no text. Each part is hidden while it has neither.
 */
public class CstTopBanner extends LinearLayout {

    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#333333");

    private View statusBar;
    private RelativeLayout toolbar;
    private LinearLayout leftLayout;
    private ImageView leftImg;
    private TextView leftText;
    private TextView centreText;
    private LinearLayout rightLayout;
    private TextView rightText;
    private ImageView rightImage;
    private View bottomLine;

    public CstTopBanner(Context context) {
        super(context);
        init(context);
    }

    public CstTopBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CstTopBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        statusBar = new View(context);
        statusBar.setVisibility(GONE);
        addView(statusBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        toolbar = new RelativeLayout(context);
        LinearLayout.LayoutParams toolbarLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        // fills the banner's fixed height; with a wrap_content banner it takes its minimum height
        toolbar.setMinimumHeight(dp(48));
        addView(toolbar, toolbarLp);

        // left: icon then text
        leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(HORIZONTAL);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.setPadding(dp(12), 0, dp(12), 0);
        leftImg = new ImageView(context);
        leftImg.setVisibility(GONE);
        leftLayout.addView(leftImg, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        leftText = newText(context, 15);
        leftText.setVisibility(GONE);
        leftLayout.addView(leftText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // wrap_content high (centred): a match_parent child would stretch a wrap_content banner to its parent
        leftLayout.setMinimumHeight(dp(48));
        RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftLp.addRule(RelativeLayout.CENTER_VERTICAL);
        leftLayout.setVisibility(GONE);
        toolbar.addView(leftLayout, leftLp);

        // centre title
        centreText = newText(context, 17);
        centreText.setGravity(Gravity.CENTER);
        centreText.setMaxWidth(getResources().getDisplayMetrics().widthPixels * 3 / 5);
        centreText.setCompoundDrawablePadding(dp(4));
        RelativeLayout.LayoutParams centreLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centreLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        toolbar.addView(centreText, centreLp);

        // right: text then icon
        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setPadding(dp(12), 0, dp(12), 0);
        rightText = newText(context, 15);
        rightText.setVisibility(GONE);
        rightLayout.addView(rightText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rightImage = new ImageView(context);
        rightImage.setVisibility(GONE);
        rightLayout.addView(rightImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rightLayout.setMinimumHeight(dp(48));
        RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLp.addRule(RelativeLayout.CENTER_VERTICAL);
        rightLayout.setVisibility(GONE);
        toolbar.addView(rightLayout, rightLp);

        bottomLine = new View(context);
        bottomLine.setBackgroundColor(Color.parseColor("#e5e5e5"));
        addView(bottomLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));
    }

    private TextView newText(Context context, float sp) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(DEFAULT_TEXT_COLOR);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    private static boolean hasIcon(Integer res) {
        return res != null && res != 0;
    }

    /** Left part: icon, text and click listener (set on the whole left part). */
    public void setLeft(Integer res, String text, OnClickListener listener) {
        if (hasIcon(res)) {
            leftImg.setImageResource(res);
            leftImg.setVisibility(VISIBLE);
        } else {
            leftImg.setVisibility(GONE);
        }
        leftText.setText(text);
        leftText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        leftLayout.setOnClickListener(listener);
        leftLayout.setVisibility(hasIcon(res) || !TextUtils.isEmpty(text) ? VISIBLE : GONE);
    }

    /** Title: text with an optional icon on its right, and a click listener on the title. */
    public void setCentre(Integer res, String text, OnClickListener listener) {
        centreText.setText(text);
        centreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, hasIcon(res) ? res : 0, 0);
        centreText.setOnClickListener(listener);
        if (listener == null) {
            centreText.setClickable(false);
        }
        centreText.setVisibility(hasIcon(res) || !TextUtils.isEmpty(text) ? VISIBLE : GONE);
    }

    /** Right part: text, icon and click listener (set on the whole right part). */
    public void setRight(Integer res, String text, OnClickListener listener) {
        if (hasIcon(res)) {
            rightImage.setImageResource(res);
            rightImage.setVisibility(VISIBLE);
        } else {
            rightImage.setVisibility(GONE);
        }
        rightText.setText(text);
        rightText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        rightLayout.setOnClickListener(listener);
        rightLayout.setVisibility(hasIcon(res) || !TextUtils.isEmpty(text) ? VISIBLE : GONE);
    }

    /** @param color an ARGB colour */
    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    /** @param color an ARGB colour */
    public void setCentreTextColor(int color) {
        centreText.setTextColor(color);
    }

    /** @param color an ARGB colour */
    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    /** Text appearance of the title from a style resource. */
    @SuppressWarnings("deprecation")
    public void setCentreTextStyle(Context context, int styleId) {
        centreText.setTextAppearance(context, styleId);
    }

    /** @param color an ARGB colour for the whole banner */
    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    /** @param resId a drawable resource for the bar below the status bar spacer */
    public void setToolbarBg(int resId) {
        toolbar.setBackgroundResource(resId);
    }

    /** @param colorRes a colour or drawable resource id for the status bar spacer, or 0 for transparent */
    public void setStatusBarColor(int colorRes) {
        if (colorRes == 0) {
            statusBar.setBackgroundColor(Color.TRANSPARENT);
        } else {
            statusBar.setBackgroundResource(colorRes);
        }
    }

    public void setBottomLineVisiable(boolean visible) {
        bottomLine.setVisibility(visible ? VISIBLE : GONE);
    }

    /** @return the status bar spacer; its layout params are LinearLayout.LayoutParams */
    public View getStatusBar() {
        return statusBar;
    }

    public TextView getCentreText() {
        return centreText;
    }

    public LinearLayout getLeftLayout() {
        return leftLayout;
    }

    public ImageView getLeftImg() {
        return leftImg;
    }

    public TextView getLeftText() {
        return leftText;
    }

    public LinearLayout getRightLayout() {
        return rightLayout;
    }

    public TextView getRightText() {
        return rightText;
    }

    public ImageView getRightImage() {
        return rightImage;
    }
}
