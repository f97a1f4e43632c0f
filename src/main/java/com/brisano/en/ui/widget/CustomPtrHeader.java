/*
 * Provides a header view for a PtrFrameLayout pull-to-refresh container, inflating one of two
 * layouts into itself depending on the background colour. It logs each refresh stage and forwards
 * the prepare and reset stages to an optional listener.
 */
package com.brisano.en.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrUIHandler;
import com.chanven.lib.cptr.indicator.PtrIndicator;
import com.brisano.en.R;
import com.brisano.en.utils.LogUtils;

public class CustomPtrHeader extends FrameLayout implements PtrUIHandler {
    private View mHeadView;
    private OnPullDownListener listener;
    private boolean onUIRefreshBegin;
    private boolean onUIRefreshPrepare;
    private int bgColor;

    public CustomPtrHeader(Context context, int bgColor) {
        super(context);
        // The colour must be stored before init() runs, because init() reads it to pick the
        // layout.
        this.bgColor = bgColor;
        init();
    }

    public CustomPtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomPtrHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Only the colour constructor sets bgColor, so the AttributeSet constructors keep 0, which
        // is not Color.WHITE (-1), and get the transparent layout.
        if (bgColor != Color.WHITE)
            mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_head_layout_transp, this);
        else
            mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_head_layout, this);
        // inflate() with a non-null root returns that root, so these match-parent-width,
        // wrap-content-height params land on this header itself.
        mHeadView.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
    }


    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean b, byte b1, PtrIndicator ptrIndicator) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        LogUtils.e("onUIRefreshBegin");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
        LogUtils.e("onUIRefreshComplete");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
        LogUtils.e("onUIRefreshPrepare");
        // The listener is optional; setListener(null) stops forwarding.
        if (listener != null) {
            listener.OnPullDown();
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {
        LogUtils.e("onUIReset");
        if (listener != null) {
            listener.onReSet();
        }
    }

    public void setListener(OnPullDownListener listener) {
        this.listener = listener;
    }

    /**
     * OnPullDown is called from onUIRefreshPrepare and onReSet from onUIReset.
     */
    public interface OnPullDownListener {
        void OnPullDown();

        void onReSet();
    }
}
