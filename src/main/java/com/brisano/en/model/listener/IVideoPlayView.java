/*
 * Lets a caller read the video id and other-user id from the implementer, and send back results
 * for praise, video info, comments, reports and comment likes.
 */
package com.brisano.en.model.listener;

import com.brisano.en.bean.CommentList;
import com.brisano.en.bean.VideoInfoBean;

public interface IVideoPlayView {
    String getVideoId();

    void praiseVideoCallBack(int result, int last);

    void getVideoInfoCallBack(VideoInfoBean videoInfo);

    void sendCommentCallBack(int code);

    void reportVideoCallBack(int code);

    void videoCommentLikeOrCancelCallBack(int code);

    String getOtherUserId();

    void getCommentList(CommentList videoCommentList);
}
