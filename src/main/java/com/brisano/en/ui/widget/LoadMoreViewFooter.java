/*
 * Supplies the pull-to-refresh library with a footer controller: madeLoadMoreView creates a
 * LoadMoreHelper, whose init builds a horizontal spinner-plus-text view and adds it through the
 * FootViewAdder. The library then switches states through the show methods, each of which sets
 * spinner visibility, text and whether a tap on the footer retries. Every state method does
 * nothing until init has built the view.
 */
package com.brisano.en.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brisano.en.BrisaNoApp;
import com.brisano.en.R;
import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;

/**
 * Load-more footer factory for the PtrClassicFrameLayout lists: a spinner with a short note,
 * switched between normal, loading, failed and no-more states.
 */
public class LoadMoreViewFooter implements ILoadMoreViewFactory {

    /**
     * Replaced on each madeLoadMoreView call, so getHelper returns the most recently made
     * controller.
     */
    private LoadMoreHelper helper;

    @Override
    public ILoadMoreView madeLoadMoreView() {
        helper = new LoadMoreHelper();
        return helper;
    }

    /**
     * The footer controller made by the frame; null until the frame has asked for it.
     */
    public ILoadMoreView getHelper() {
        return helper;
    }

    /**
     * The footer view and its states.
     */
    private static class LoadMoreHelper implements ILoadMoreView {
        private LinearLayout footerView;
        private ProgressBar progressBar;
        private TextView textView;
        private View.OnClickListener onClickRetry;

        @Override
        public void init(FootViewAdder adder, View.OnClickListener onClickLoadMoreListener) {
            // Stored so that only the failed state can hand it to the footer as its click
            // listener.
            onClickRetry = onClickLoadMoreListener;
            footerView = buildView(adder);
            adder.addFootView(footerView);
            // Starts in the normal state so the footer shows text without a spinner right after
            // being added.
            showNormal();
        }

        private LinearLayout buildView(FootViewAdder adder) {
            // The frame hands over no context, so the footer is built with the application's.
            Context context = BrisaNoApp.getInstance();
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);
            // 12dp padding on all sides; the text's left margin is half of it, 6dp, separating it
            // from the spinner.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            layout.setPadding(padding, padding, padding, padding);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            layout.addView(progressBar);
            textView = new TextView(context);
            textView.setTextColor(Color.parseColor("#888888"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = padding / 2;
            layout.addView(textView, lp);
            return layout;
        }

        @Override
        public void showNormal() {
            if (footerView == null) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            textView.setText(R.string.base_load_more);
            // Clearing the listener means taps do nothing outside the failed state.
            footerView.setOnClickListener(null);
        }

        @Override
        public void showLoading() {
            if (footerView == null) {
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            textView.setText(R.string.base_requesting);
            // No retry while a request is already in flight.
            footerView.setOnClickListener(null);
        }

        @Override
        public void showFail(Exception e) {
            if (footerView == null) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            textView.setText(R.string.base_page_error);
            // Only here does a tap on the footer call the load-more listener again; the exception
            // itself is not shown.
            footerView.setOnClickListener(onClickRetry);
        }

        @Override
        public void showNomore() {
            if (footerView == null) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            textView.setText(R.string.list_footer_end);
            footerView.setOnClickListener(null);
        }

        @Override
        public void setFooterVisibility(boolean isVisible) {
            if (footerView != null) {
                // GONE rather than INVISIBLE, so a hidden footer takes no space in the list.
                footerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }
}
