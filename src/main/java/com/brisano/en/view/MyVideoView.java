package com.brisano.en.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView for looping background and preview videos. With the custom measure on (the default)
 * it fills all the space its parent gives it, stretching the picture; with it off it keeps the
 * video's own aspect ratio like a plain VideoView.
 */
public class MyVideoView extends VideoView {

    private boolean mMeasure = true;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Turns the fill-the-parent measure on or off and asks for a new layout.
     */
    public void setMeasure(boolean measure) {
        if (mMeasure != measure) {
            mMeasure = measure;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMeasure) {
            int width = getDefaultSize(0, widthMeasureSpec);
            int height = getDefaultSize(0, heightMeasureSpec);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
