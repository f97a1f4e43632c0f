/*
 * Success and failure callbacks for a VideoListBean, used by VideoModel's list-loading methods.
 */
package com.brisano.en.model.listener;

import com.brisano.en.bean.VideoListBean;

public interface VideoListListener {
    public void onSuccess(VideoListBean videoList);
    public void onFail();
}
