/*
 * Callbacks that report an update check's offered version or its failure.
 */
package com.brisano.en.update;

public interface IUpdateView {

    /**
     * 列表回调  version如果有说明有新版本
     */
    void updateAction(boolean isSuccess, String version, int unitId, UpdateInfo info);

    /**
     * 数据请求失败
     */
    void updateFail();
}
