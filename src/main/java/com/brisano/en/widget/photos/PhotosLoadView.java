/*
 * A photo loading indicator that inflates its own layout with a progress bar and a reload icon,
 * and shows or hides them through setVisible. Once a reload listener is set, tapping anywhere on
 * the view shows the progress bar, hides the icon and calls the listener 200 ms later. All three
 * constructors run the same inflation.
 */
package com.brisano.en.widget.photos;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brisano.en.R;
import com.brisano.en.widget.loadview.AppProgressBar;

public class PhotosLoadView extends LinearLayout {
    private AppProgressBar progressBar;
    private ImageView reLoad;
    private View layout;
    /**
     * Bound to the looper of the thread that builds the view, so delayed reload callbacks run on
     * that thread.
     */
    private Handler handler = new Handler();
    private OnReloadListener onReLoadListener;

    public PhotosLoadView(Context context) {
        super(context);
        init(context);
    }

    public PhotosLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotosLoadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * With a null context nothing is inflated, so layout and both children stay null and later
     * visibility calls skip them.
     */
    private void init(Context context) {
        if (context != null) {
            layout = LayoutInflater.from(context).inflate(
                    R.layout.photos_loadview_layout, null);
            addView(layout);
            initView(layout);
        }

    }

    private void initView(View view) {
        progressBar = (AppProgressBar) view.findViewById(R.id.app_progress);
        reLoad = (ImageView) view.findViewById(R.id.photos_reload);
    }

    private void setViewVisible(View view, boolean isVisible) {
        if (view != null) {
            if (isVisible) {
                view.setVisibility(VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the hidden child's space, so the other child
                // doesn't shift.
                view.setVisibility(INVISIBLE);
            }
        }
    }

    public void setOnReLoadListener(final OnReloadListener onReLoadListener) {
        this.onReLoadListener = onReLoadListener;
        // A null listener or missing layout installs no click handler, and any handler set earlier
        // stays in place.
        if (onReLoadListener != null && layout != null) {
            this.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    setVisible(true, false);
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            onReLoadListener.onReload();
                        }
                    }, 200);
                }
            });
        }
    }

    public void setVisible(boolean isShowProgressBar, boolean isShowReLoad) {
        setViewVisible(progressBar, isShowProgressBar);
        setViewVisible(reLoad, isShowReLoad);
        // For example, setVisible(false, false) hides both children and collapses the whole view
        // with GONE.
        if (isShowProgressBar || isShowReLoad) {
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(GONE);
        }
    }

    public interface OnReloadListener {
        void onReload();
    }
}
