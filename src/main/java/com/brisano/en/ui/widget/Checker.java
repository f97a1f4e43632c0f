package com.brisano.en.ui.widget;

/**
 * Result of Swiper.checkXY: the scroll position clamped to the menu's range, and whether the
 * swiper should be reset (the menu is fully closed).
 */
public class Checker {
    public int x;
    public int y;
    public boolean shouldResetSwiper;
}
