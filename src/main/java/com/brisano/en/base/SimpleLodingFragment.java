/*
 * Full-screen loading overlay without a toolbar. It starts the progress bar animation once the
 * base view has been created and stops it when the view is destroyed. The root view takes every
 * click so that touches do not reach the screen below.
 */
package com.brisano.en.base;

import android.os.Bundle;
import android.view.View;

import com.brisano.en.R;
import com.brisano.en.widget.loadview.AppProgressBar;

/**
 * 简单的加载进度条
 */
public class SimpleLodingFragment extends BaseFragment {
    private AppProgressBar appProgressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_simple_loding;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        appProgressBar = findViewById(R.id.app_progress);
        // 拦截点击, 避免穿透到下层界面
        findViewById(R.id.RlRootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected boolean needToolBar() {
        return false;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        // The animation starts after super.onCreateView, and the null check skips it when no
        // progress bar has been found.
        super.onCreateView(savedInstanceState);
        if (appProgressBar != null) {
            appProgressBar.startAnimation();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the animation so that it does not keep running after the view is gone.
        super.onDestroyView();
        if (appProgressBar != null) {
            appProgressBar.stopAnimation();
        }
    }
}
