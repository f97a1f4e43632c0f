/*
 * A Swiper for a menu on the left, built with direction 1. It keeps the swipe offset within
 * -menuWidth to 0, animates open and close with an OverScroller, and tests fling velocity against
 * the menu width.
 */
package com.brisano.en.ui.widget;

import android.view.View;
import android.widget.OverScroller;

public class LeftHorizontalSwiper extends Swiper {
    public LeftHorizontalSwiper(View contentView) {
        super(1, contentView);
    }

    @Override
    public void autoCloseMenu(OverScroller scroller, int startDx, int duration) {
        // Starts at -|startDx| and moves right by |startDx|, ending at 0; startDx -120 runs from
        // -120 to 0.
        scroller.startScroll(
                - Math.abs(startDx),
                0,
                // dx
                Math.abs(startDx),
                // dy
                0,
                duration);
    }

    @Override
    public void autoOpenMenu(OverScroller scroller, int startDx, int duration) {
        // Ends at the menu width: starting from |startDx|, it travels the remaining width minus
        // |startDx|.
        scroller.startScroll(
                Math.abs(startDx),
                0,
                // dx
                getMenuView().getWidth() - Math.abs(startDx),
                // dy
                0,
                duration);
    }

    @Override
    public Checker checkXY(int x, int y) {
        // Returns the shared mChecker, so each call overwrites the previous result; with a menu
        // width of 200, x -250 clamps to -200, and only a raw x of 0 sets the reset flag.
        mChecker.x = x;
        mChecker.y = y;
        mChecker.shouldResetSwiper = false;
        if (mChecker.x == 0) {
            mChecker.shouldResetSwiper = true;
        }
        if (mChecker.x >= 0) {
            mChecker.x = 0;
        }
        if (mChecker.x <= -getMenuView().getWidth()) {
            mChecker.x = -getMenuView().getWidth();
        }
        return mChecker;
    }

    @Override
    public boolean isMenuOpenNotEqual(int xvel) {
        // Strict version of isMenuOpen, so a velocity exactly at the threshold gives false here.
        return xvel < -getMenuView().getWidth() * getDirection();
    }

    @Override
    public boolean isMenuOpen(int xvel) {
        return xvel <= -getMenuView().getWidth() * getDirection();
    }

    @Override
    public boolean isClickOnContentView(View contentView, float x) {
        // Only x positions past the menu's width count as taps on the content.
        return x > getMenuView().getWidth();
    }
}
