/*
 * Shows an error screen with no toolbar, whose reload button forwards its click to an optional
 * listener.
 */
package com.brisano.en.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brisano.en.R;

/**
 * 异常界面
 */
public class ExceptionFragment extends BaseFragment {
    private OnReloadListener onReloadListener;

    @Override
    protected int getLayoutId() {
        return R.layout.app_fragment_exception;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Clicks do nothing until a listener has been registered through setOnReloadListener.
        findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReloadListener != null) {
                    onReloadListener.onReloadData();
                }
            }
        });
    }

    @Override
    protected boolean needToolBar() {
        return false;
    }

    /**
     * Returns this fragment so that registration can be chained into code that shows the fragment.
     */
    public Fragment setOnReloadListener(OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
        return this;
    }
}
