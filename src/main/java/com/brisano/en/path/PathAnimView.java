package com.brisano.en.path;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * View that draws a path as a line being traced. mSourcePath is the whole path; the
 * PathAnimHelper fills mAnimPath with the part to show at each animation frame, and onDraw strokes
 * mAnimPath (over the whole path in the background colour, when one is set).
 */
public class PathAnimView extends View {

    protected Path mSourcePath;
    protected Path mAnimPath;
    protected Paint mPaint;
    protected Paint mBgPaint;
    protected int mColorBg = Color.TRANSPARENT;
    protected int mColorFg = Color.WHITE;
    protected PathAnimHelper mPathAnimHelper;

    public PathAnimView(Context context) {
        this(context, null);
    }

    public PathAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PathAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(mColorFg);
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(3);
        mBgPaint.setColor(mColorBg);
        mSourcePath = new Path();
        mAnimPath = new Path();
        mPathAnimHelper = getInitAnimHeper();
    }

    /** The helper that animates this view; subclasses return their own kind. */
    protected PathAnimHelper getInitAnimHeper() {
        return new PathAnimHelper(this, mSourcePath, mAnimPath);
    }

    /** Sets the path to trace; a running animation goes on with the new path. */
    public PathAnimView setSourcePath(Path sourcePath) {
        mSourcePath = sourcePath;
        mPathAnimHelper.setSourcePath(sourcePath);
        return this;
    }

    public Path getSourcePath() {
        return mSourcePath;
    }

    public Paint getPaint() {
        return mPaint;
    }

    public PathAnimView setColorFg(int colorFg) {
        mColorFg = colorFg;
        mPaint.setColor(colorFg);
        invalidate();
        return this;
    }

    public PathAnimView setColorBg(int colorBg) {
        mColorBg = colorBg;
        mBgPaint.setColor(colorBg);
        invalidate();
        return this;
    }

    public PathAnimHelper getPathAnimHelper() {
        return mPathAnimHelper;
    }

    /** Duration of one pass of the animation, in ms. */
    public PathAnimView setAnimTime(long animTime) {
        mPathAnimHelper.setAnimTime(animTime);
        return this;
    }

    /** Whether the animation repeats forever (the default). */
    public PathAnimView setAnimInfinite(boolean infinite) {
        mPathAnimHelper.setInfinite(infinite);
        return this;
    }

    public void startAnim() {
        mPathAnimHelper.startAnim();
    }

    public void stopAnim() {
        mPathAnimHelper.stopAnim();
    }

    /** Stops the animation and clears what was drawn. */
    public void clearAnim() {
        stopAnim();
        mAnimPath.reset();
        mAnimPath.lineTo(0, 0);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mColorBg != Color.TRANSPARENT) {
            canvas.drawPath(mSourcePath, mBgPaint);
        }
        canvas.drawPath(mAnimPath, mPaint);
    }
}
