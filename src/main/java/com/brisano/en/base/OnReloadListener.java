package com.brisano.en.base;

/**
 * 用于异常界面的重新点击
 */
public interface OnReloadListener {
    /**
     * 响应重新点击界面
     */
    void onReloadData();
}
