/*
 * Builds a pull-to-refresh header entirely in code and lets a list reveal it a little at a time.
 * The header holds a zero-height container pinned to its bottom, which wraps a fixed 60dp content
 * area with a centered text block (hint and time) and a small spinner to the left of that block.
 * setVisibleHeight resizes only the container, so the content slides into view from its bottom
 * edge. setStatus swaps the hint text and the spinner's visibility, and it skips a repeated
 * status.
 */
package com.brisano.en.widget.pull;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisano.en.R;

/**
 * Pull-down header of the pull lists: a hint, the last refresh time and a spinner. Its visible
 * height follows the finger; setStatus switches between pull (0), release (1) and refreshing (2).
 */
public class PullListViewHeader extends LinearLayout {

    public final static int STATUS_NORMAL = 0;

    public final static int STATUS_READY = 1;

    public final static int STATUS_REFRESHING = 2;

    private static final String HINT_NORMAL = "Pull down to refresh";
    private static final String HINT_READY = "Release to refresh";
    private static final String HINT_REFRESHING = "Refreshing…";

    /** Holds the content at its bottom; its height is the visible height. **/
    private LinearLayout container;
    private RelativeLayout content;
    private TextView hintText;
    private TextView timeText;
    private ProgressBar progressBar;
    /**
     * Starts at -1, which matches no status, so the setStatus(STATUS_NORMAL) call at the end of
     * init is not skipped by the equality check.
     */
    private int status = -1;

    public PullListViewHeader(Context context) {
        super(context);
        init(context);
    }

    public PullListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        container = new LinearLayout(context);
        // Bottom gravity keeps the 60dp content against the container's lower edge, so a shorter
        // container clips its top; a visible height of 20dp shows the bottom 20dp of the content.
        container.setGravity(Gravity.BOTTOM);
        // Zero height keeps the header hidden until the list calls setVisibleHeight.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        content = new RelativeLayout(context);
        content.setId(R.id.pull_listview_header_content);
        container.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, dp(60)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        // The text block needs an id so the spinner's LEFT_OF rule below can refer to it.
        texts.setId(View.generateViewId());
        RelativeLayout.LayoutParams textsParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.addView(texts, textsParams);

        hintText = new TextView(context);
        hintText.setTextColor(Color.parseColor("#6C6C6C"));
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        texts.addView(hintText);

        timeText = new TextView(context);
        timeText.setId(R.id.pull_listview_header_time);
        timeText.setTextColor(Color.parseColor("#9C9C9C"));
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        texts.addView(timeText);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The spinner sits left of the centered text block, with a 12dp gap, and moves with it as
        // the text width changes.
        progressParams.addRule(RelativeLayout.LEFT_OF, texts.getId());
        progressParams.addRule(RelativeLayout.CENTER_VERTICAL);
        progressParams.rightMargin = dp(12);
        content.addView(progressBar, progressParams);

        // Sets the initial hint and hides the spinner; this works only because status starts at
        // -1.
        setStatus(STATUS_NORMAL);
    }

    /**
     * 0 pull to refresh, 1 release to refresh, 2 refreshing; other values are ignored.
     */
    public void setStatus(int status) {
        // Repeated calls with the same status, for example on every move event, cost nothing.
        if (status == this.status) {
            return;
        }
        switch (status) {
            case STATUS_NORMAL:
                progressBar.setVisibility(INVISIBLE);
                hintText.setText(HINT_NORMAL);
                break;
            case STATUS_READY:
                progressBar.setVisibility(INVISIBLE);
                hintText.setText(HINT_READY);
                break;
            case STATUS_REFRESHING:
                progressBar.setVisibility(VISIBLE);
                hintText.setText(HINT_REFRESHING);
                break;
            default:
                // Unknown values return before the assignment below, so the stored status stays as
                // it was.
                return;
        }
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Sets how much of the header is shown; negative values count as 0.
     */
    public void setVisibleHeight(int height) {
        // Clamps the height, so a finger moving back past the start leaves the header at 0 rather
        // than at a negative height.
        if (height < 0) {
            height = 0;
        }
        // The cast relies on init having added the container to this LinearLayout with
        // LinearLayout params.
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        // Returns the height last requested (0 at first), not a measured height, so it is valid
        // before layout.
        return container.getLayoutParams().height;
    }

    /**
     * Shows the last refresh time under the hint.
     */
    public void setTime(String time) {
        timeText.setText(time);
    }
}
