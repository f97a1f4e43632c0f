package com.brisano.en.utils;

import android.content.Context;

import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BasePresenter;
import com.brisano.en.model.impl.DynamicModel;
import com.brisano.en.model.listener.ActionResultListener;
import com.brisano.en.model.listener.IVideoPlayView;

/**
 * Comment actions of a video screen: post a comment on the view's video and like/unlike a
 * comment. Results (1 success, 2 failure) go back through the view's callbacks.
 */
public class VideoPresenter<T extends BaseFragment & IVideoPlayView> extends BasePresenter {

    private final T view;
    private final DynamicModel mDynamicModel;

    public VideoPresenter(T t) {
        super(t);
        this.view = t;
        mDynamicModel = new DynamicModel(t);
    }

    /**
     * Posts content as a comment on the video whose id the view gives.
     */
    public void sendComment(Context context, String content) {
        mDynamicModel.commentVideo(context, view.getVideoId(), content, new ActionResultListener() {
            @Override
            public void onActionResult(int actionType, int resultType, Object obj) {
                view.sendCommentCallBack(resultType);
            }
        });
    }

    /**
     * Likes (type 1) or unlikes (type 2) a comment.
     */
    public void videoCommentLikeOrCancel(Context context, String commentId, int type) {
        mDynamicModel.likeVideoCommentOrCancel(context, commentId, type, new ActionResultListener() {
            @Override
            public void onActionResult(int actionType, int resultType, Object obj) {
                view.videoCommentLikeOrCancelCallBack(resultType);
            }
        });
    }
}
