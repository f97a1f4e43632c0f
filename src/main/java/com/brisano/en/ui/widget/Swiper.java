package com.brisano.en.ui.widget;

import android.view.View;
import android.widget.OverScroller;

/**
 * One side's menu of a SwipeMenuLayout: knows its menu view and direction (1 for the begin/left
 * menu, -1 for the end/right menu), clamps the scroll position and opens or closes the menu with
 * an OverScroller.
 */
public abstract class Swiper {

    public static final int BEGIN_DIRECTION = 1;
    public static final int END_DIRECTION = -1;

    private final int direction;
    private final View menuView;
    protected final Checker mChecker;

    public Swiper(int direction, View menuView) {
        this.direction = direction;
        this.menuView = menuView;
        this.mChecker = new Checker();
    }

    public abstract boolean isMenuOpen(int scrollX);

    public abstract boolean isMenuOpenNotEqual(int scrollX);

    public abstract void autoOpenMenu(OverScroller scroller, int scrollX, int duration);

    public abstract void autoCloseMenu(OverScroller scroller, int scrollX, int duration);

    public abstract Checker checkXY(int x, int y);

    public abstract boolean isClickOnContentView(View contentView, float x);

    public int getDirection() {
        return direction;
    }

    public View getMenuView() {
        return menuView;
    }

    public int getMenuWidth() {
        return menuView.getWidth();
    }
}
