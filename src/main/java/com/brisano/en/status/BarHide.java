/*
 * Four modes that name which system bars, status and navigation, are hidden or shown together.
 */
package com.brisano.en.status;

public enum BarHide {
    /**
     * 隐藏状态栏出现虚拟键
     */
    FLAG_HIDE_STATUS_BAR,
    /**
     * 隐藏虚拟键只显示状态栏
     */
    FLAG_HIDE_NAVIGATION_BAR,
    /**
     * 同时隐藏状态栏和虚拟键
     */
    FLAG_HIDE_BAR,
    /**
     * 同时显示状态栏和虚拟键
     */
    FLAG_SHOW_BAR
}
