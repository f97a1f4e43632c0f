/*
 * A vertical LinearLayout that slides to fixed vertical positions by animating translationY. The
 * positions are hidden below the screen (height1 + height2 + MOVE_HEIGHT), lowered (MOVE_HEIGHT)
 * and raised (0). The constructor derives the heights from 59dp and 60% of the screen height, and
 * starts the view hidden. onFinishInflate then forces the first child to height1 and the second
 * child, which must be a ViewPager, to height2 + MOVE_HEIGHT. The four public methods animate from
 * the current offset to one of these targets; open first snaps to height1 + height2.
 */
package com.brisano.en.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 *    自定义控件：  布局 上下移动的弹出框
 */
public class MoveView extends LinearLayout {
    /**
     * Length of each slide animation in milliseconds.
     */
    private static final int DURATION = 300;
    /**
     * 第一个子view的高度
     */
    private int height1 = 200;

    /**
     * 第二个子view的高度
     */
    private int height2 = 600;

    /**
     * 多余的移动高度
     */
    private int MOVE_HEIGHT = 200;

    public MoveView(@NonNull Context context) {
        this(context,null);
    }

    public MoveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MoveView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Replaces the field defaults. For example, a 2000px-tall screen gives height2 = 1200.
        // MOVE_HEIGHT stays at 200 raw pixels.
        height1 = DensityUtil.dip2px(context, 59);
        height2 = (int) (ScreenUtils.getScreenHeight(context) * 0.6);

        //默认情况下，view完全在屏幕以下
        setTranslationY(height1 + height2 + MOVE_HEIGHT);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        //对第一个子view和第二次子view的高度重新固定
        if (getChildCount() <= 0) {
            throw new RuntimeException("没有子控件!");
        }
        View child1 = getChildAt(0);
        // With exactly one child, getChildAt(1) returns null, so the instanceof check below fails
        // and the ViewPager exception is thrown.
        View child2 = getChildAt(1);

        //第二个子view必须是ViewPager
        if (!(child2 instanceof ViewPager)) {
            throw new RuntimeException("第一个子view不是ViewPager!");
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height2 + MOVE_HEIGHT);
        //设置ViewPager靠下
        params.gravity = Gravity.BOTTOM;
        child2.setLayoutParams(params);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height1);
        child1.setLayoutParams(params1);
    }

    /**
     * 可以顺滑的打开View
     */
    public void open() {
        // Snaps to MOVE_HEIGHT above the hidden offset before animating, so open always starts
        // near the bottom. For example, with height1 = 177 and height2 = 1200 it jumps to 1377 and
        // then animates to 200.
        setTranslationY(height1 + height2);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), MOVE_HEIGHT);
        animator.setDuration(DURATION);
        animator.start();
    }

    /**
     * 可以顺滑的关闭View
     */
    public void close() {
        // Animates from wherever the view currently is, so calling close from the lowered or
        // raised position both end fully hidden.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), height1 + height2 + MOVE_HEIGHT);
        animator.setDuration(DURATION);
        animator.start();
    }

    /**
     * 让View移动到位置1
     */
    public void moveDown() {
        // Uses the same end offset as open, MOVE_HEIGHT, keeping the bottom MOVE_HEIGHT pixels of
        // the tall ViewPager below the screen.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), MOVE_HEIGHT);
        animator.setDuration(DURATION);
        animator.start();
    }

    /**
     * 让View移动到位置2
     */
    public void moveUp() {
        // Translation 0 lifts the view by MOVE_HEIGHT compared with moveDown, which brings the
        // remaining part of the ViewPager into view.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), 0);
        animator.setDuration(DURATION);
        animator.start();
    }
}
