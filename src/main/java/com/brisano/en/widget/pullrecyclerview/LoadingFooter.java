package com.brisano.en.widget.pullrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brisano.en.R;

/**
 * Footer row of a paged RecyclerView list. It shows nothing (Normal), a spinner (Loading), an
 * end-of-list note (End) or a tap-to-retry note (Error).
 */
public class LoadingFooter extends LinearLayout {

    /**
     * Footer states.
     */
    public enum State {
        /** Nothing to show. */
        Normal,
        /** All pages are loaded. */
        End,
        /** A page is being loaded. */
        Loading,
        /** The last page load failed; a tap retries. */
        Error
    }

    /**
     * Called when the footer is tapped in the Error state.
     */
    public interface OnLoadErrorClickListener {
        void onClick();
    }

    private State mState = State.Normal;
    private final ProgressBar progressBar;
    private final TextView textView;
    private OnLoadErrorClickListener onLoadErrorClickListener;
    private View.OnClickListener errorClickListener;

    public LoadingFooter(Context context, OnLoadErrorClickListener listener) {
        super(context);
        this.onLoadErrorClickListener = listener;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#888888"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding / 2;
        addView(textView, textParams);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mState != State.Error) {
                    return;
                }
                if (errorClickListener != null) {
                    errorClickListener.onClick(v);
                } else if (onLoadErrorClickListener != null) {
                    onLoadErrorClickListener.onClick();
                }
            }
        });
        setState(State.Normal, true);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        setState(state, true);
    }

    /**
     * @param showView false keeps the footer hidden whatever the state
     */
    public void setState(State state, boolean showView) {
        mState = state == null ? State.Normal : state;
        switch (mState) {
            case Loading:
                progressBar.setVisibility(VISIBLE);
                textView.setText(R.string.base_requesting);
                setVisibility(showView ? VISIBLE : GONE);
                break;
            case End:
                progressBar.setVisibility(GONE);
                textView.setText(R.string.list_footer_end);
                setVisibility(showView ? VISIBLE : GONE);
                break;
            case Error:
                progressBar.setVisibility(GONE);
                textView.setText(R.string.base_page_error);
                setVisibility(showView ? VISIBLE : GONE);
                break;
            case Normal:
            default:
                progressBar.setVisibility(GONE);
                textView.setText("");
                setVisibility(GONE);
                break;
        }
    }

    /**
     * Extra click handler used in the Error state instead of the constructor's listener.
     */
    public void setOnErrorClickListener(View.OnClickListener listener) {
        this.errorClickListener = listener;
    }

    /** Restarts the spinner when the footer scrolls back into view while loading. */
    public void onResumeLoading() {
        if (mState == State.Loading) {
            progressBar.setVisibility(VISIBLE);
        }
    }

    /** Stops the spinner while the loading footer is off screen. */
    public void onPauseLoading() {
        if (mState == State.Loading) {
            progressBar.setVisibility(INVISIBLE);
        }
    }
}
