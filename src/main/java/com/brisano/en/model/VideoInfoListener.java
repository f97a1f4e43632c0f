/*
 * Callback that delivers a result code together with a VideoInfoBean.
 */
package com.brisano.en.model;

import com.brisano.en.bean.VideoInfoBean;

public interface VideoInfoListener {
    void callback(int code, VideoInfoBean videoInfoBean);
}
