package com.brisano.en.view;

import com.brisano.en.bean.VideoInfoBean;

/**
 * Results DycVideoPrasenter reports back to a video screen.
 */
public interface IDycVideoView {

    void getVideoInfoCallBack(VideoInfoBean videoInfoBean);

    /**
     * @param code     result code of the like request
     * @param position list position of the video, or -1
     * @param videoId  id of the liked video
     */
    void praiseVideoCallBack(int code, int position, String videoId);

    void reportVideoCallBack(int code);
}
