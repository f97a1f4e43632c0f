package com.brisano.en.path;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Runs a PathAnimView's animation: on each frame it fills the animation path with the part of
 * the source path to show, then redraws the view. This base helper traces the path from its
 * start, contour after contour, so that the whole path is drawn at the end of a pass.
 */
public class PathAnimHelper {

    protected static final long DEFAULT_ANIM_TIME = 1500;

    protected View mView;
    protected Path mSourcePath;
    protected Path mAnimPath;
    protected long mAnimTime = DEFAULT_ANIM_TIME;
    protected boolean mIsInfinite = true;
    protected ValueAnimator mAnimator;

    public PathAnimHelper(View view, Path sourcePath, Path animPath) {
        this(view, sourcePath, animPath, DEFAULT_ANIM_TIME, true);
    }

    public PathAnimHelper(View view, Path sourcePath, Path animPath, long animTime, boolean isInfinite) {
        mView = view;
        mSourcePath = sourcePath;
        mAnimPath = animPath;
        mAnimTime = animTime;
        mIsInfinite = isInfinite;
    }

    public void setSourcePath(Path sourcePath) {
        mSourcePath = sourcePath;
    }

    public PathAnimHelper setAnimTime(long animTime) {
        mAnimTime = animTime;
        return this;
    }

    public long getAnimTime() {
        return mAnimTime;
    }

    public PathAnimHelper setInfinite(boolean infinite) {
        mIsInfinite = infinite;
        return this;
    }

    public boolean isInfinite() {
        return mIsInfinite;
    }

    /** Starts (or restarts) the animation. */
    public void startAnim() {
        stopAnim();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setDuration(mAnimTime);
        if (mIsInfinite) {
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                mAnimPath.reset();
                mAnimPath.lineTo(0, 0);
                onPathAnimUpdate(mSourcePath, mAnimPath, fraction);
                mView.invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopAnim() {
        if (mAnimator != null) {
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /**
     * Fills animPath with the part of sourcePath shown at fraction (0..1) of a pass.
     */
    protected void onPathAnimUpdate(Path sourcePath, Path animPath, float fraction) {
        PathMeasure measure = new PathMeasure(sourcePath, false);
        float total = 0;
        do {
            total += measure.getLength();
        } while (measure.nextContour());
        float remaining = total * fraction;
        measure.setPath(sourcePath, false);
        do {
            float length = measure.getLength();
            if (remaining <= 0) {
                break;
            }
            measure.getSegment(0, Math.min(length, remaining), animPath, true);
            remaining -= length;
        } while (measure.nextContour());
    }
}
