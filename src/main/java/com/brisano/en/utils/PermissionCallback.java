package com.brisano.en.utils;

/**
 * 权限获取监听接口
 */
public interface PermissionCallback {

    /**
     * 权限获取成功回调
     */
    void onPermissionSucess();

    /**
     * 权限获取失败回调
     */
    void onPermissionFailure();
}
