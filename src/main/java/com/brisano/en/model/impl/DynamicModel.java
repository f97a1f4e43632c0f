/*
 * Wraps the video comment, comment-list, like, report and info requests. Each method builds a
 * RequestParem through JavaRequestParemUtils, hands it to the inherited request() with an
 * anonymous listener, and reports the outcome through a callback. Results go to an
 * ActionResultListener as (action code, status, payload), with code 14 for commenting, 26 for the
 * comment list, 17 for liking a video, 18 for liking a comment and 16 for reporting. Status is 1
 * for success and 2 for failure, except where noted. Every failure shows the server message as a
 * toast, and getVideoInfo instead reports to a VideoInfoListener with 1 or 2.
 */
package com.brisano.en.model.impl;

import android.content.Context;

import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BaseModel;
import com.brisano.en.bean.CommentList;
import com.brisano.en.bean.VideoInfoBean;
import com.brisano.en.model.IDynamicModel;
import com.brisano.en.model.VideoInfoListener;
import com.brisano.en.model.listener.ActionResultListener;
import com.brisano.en.net.RequestParem;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.utils.JavaRequestParemUtils;
import com.brisano.en.widget.toast.SWToast;

public class DynamicModel extends BaseModel implements IDynamicModel {
    private BaseFragment baseFragment;

    public DynamicModel(BaseFragment baseFragment) {
        super(baseFragment);
        this.baseFragment = baseFragment;
    }

    @Override
    public void commentVideo(Context context, String videoId, String content, final ActionResultListener resultListener) {
        RequestParem requestParem = JavaRequestParemUtils.getAddVideoCommentParem(context, videoId, content);
        request(requestParem, new TagRequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);

                dismissWaitDialog();
                // Status comes only from resultMessage in onEnd, so a successful comment gives
                // (14, 1, null) with no payload.
                if (resultMessage.isSuccess()) {
                    //评论成功
                    resultListener.onActionResult(14, 1, null);
                } else {
                    //评论失败
                    SWToast.show(resultMessage.getMessage());
                    resultListener.onActionResult(14, 2, null);
                }
            }

            @Override
            public void onStart() {
                // The wait dialog opened here is dismissed in onEnd before the listener runs, on
                // success and failure alike.
                showWatiDialog();
            }

        });
    }

    /**
     * Shows no wait dialog. Success is reported from onSuccess as (26, 1, list) without a null
     * check, so the payload may be null; failure is reported from onEnd as (26, 26, null), using
     * 26 as the status rather than 2.
     */
    public void getCommentList(Context context, String videoId, final ActionResultListener resultListener) {
        //获取评论列表
        RequestParem listParemToPaseSize = JavaRequestParemUtils.getVideoCommentListParemToPaseSize(context, videoId);
        request(listParemToPaseSize, new TagRequestListner<CommentList>(CommentList.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                if (!resultMessage.isSuccess()) {
                    SWToast.show(resultMessage.getMessage());
                    resultListener.onActionResult(26, 26, null);
                }
            }

            @Override
            public boolean onSuccess(CommentList s) throws Exception {
                resultListener.onActionResult(26, 1, s);
                return true;
            }

        });
    }

    @Override
    public void getVideoInfo(Context context, String videoId, final VideoInfoListener infoListener) {

        RequestParem videoInfoParem = JavaRequestParemUtils.getVideoInfoParem(context, videoId);
        // Uses LodingTagRequestListener rather than TagRequestListner and makes no wait-dialog
        // calls of its own.
        request(videoInfoParem, new LodingTagRequestListener<VideoInfoBean>(VideoInfoBean.class) {

            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                // A failed request gives callback(2, null). A successful request with a null body
                // gives no callback at all, because onSuccess then returns false without calling
                // infoListener.
                if (!resultMessage.isSuccess()) {
                    SWToast.show(resultMessage.getMessage());
                    infoListener.callback(2, null);
                }
            }

            @Override
            public boolean onSuccess(VideoInfoBean s) throws Exception {
                if (s != null) {
                    infoListener.callback(1, s);
                    return true;
                }
                return false;
            }

        });
    }

    @Override
    public void likeVideoCommentOrCancel(Context context, String videoCommentId, final int type, final ActionResultListener resultListener) {
        RequestParem requestParem = JavaRequestParemUtils.getVideoCommentLikeParem(context, videoCommentId, type);
        request(requestParem, new TagRequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                dismissWaitDialog();
                // The requested type is echoed back as the payload; for example, a type of 1
                // succeeds as (18, 1, 1), so the caller can tell which type the result belongs to.
                if (resultMessage.isSuccess()) {
                    //点赞成功
                    resultListener.onActionResult(18, 1, type);
                } else {
                    //点赞失败
                    SWToast.show(resultMessage.getMessage());
                    resultListener.onActionResult(18, 2, type);
                }
            }

            @Override
            public void onStart() {
                showWatiDialog();
            }
        });
    }

    @Override
    public void likeVideoOrCancel(Context context, String videoId, final int type, final ActionResultListener resultListener) {
        //点赞接口
        RequestParem requestParem = JavaRequestParemUtils.getLikeVideoOrCancelParem(context, videoId, type);
        request(requestParem, new TagRequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                dismissWaitDialog();
                // Same pattern as comment likes but with action code 17; type is again the payload
                // on both success and failure.
                if (resultMessage.isSuccess()) {
                    //点赞成功
                    resultListener.onActionResult(17, 1, type);
                } else {
                    //点赞失败
                    SWToast.show(resultMessage.getMessage());
                    resultListener.onActionResult(17, 2, type);
                }
            }

            @Override
            public void onStart() {
                showWatiDialog();
            }
        });

    }

    @Override
    public void reportVideo(Context context, String videoId, final int type, int reason, final ActionResultListener resultListener) {
        //举报接口
        RequestParem requestParem = JavaRequestParemUtils.getReportParem(context, videoId, type, reason);
        // Both type and reason go into the request, but only type is echoed to the listener, as
        // (16, 1, type) or (16, 2, type).
        request(requestParem, new TagRequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
                dismissWaitDialog();
                if (resultMessage.isSuccess()) {
                    //举报成功
                    resultListener.onActionResult(16, 1, type);
                } else {
                    //举报失败
                    SWToast.show(resultMessage.getMessage());
                    resultListener.onActionResult(16, 2, type);
                }
            }

            @Override
            public void onStart() {
                showWatiDialog();
            }
        });
    }
}
