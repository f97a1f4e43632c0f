/*
 * Fetches video lists, topic videos, search results, single-video details and share data, and
 * performs report and delete actions. Each method builds its parameters with JavaRequestParemUtils
 * and passes them to the inherited request method, together with an anonymous TagRequestListner
 * typed to the bean class the body should be parsed into. Most callbacks share one shape: onEnd
 * checks the ResultMessage and toasts its message on failure, and onSuccess either forwards a
 * non-null bean to the caller's listener and returns true, or calls onFail and lets the base
 * onSuccess decide the return value. The methods differ in two ways: some show a wait dialog
 * (showWatiDialog in onStart, dismissWaitDialog in onEnd), and some also pass a failed result to
 * the caller's onFail. reportVideo and deleteVideo do not override onSuccess and judge the outcome
 * only from the ResultMessage in onEnd.
 */
package com.brisano.en.model.impl;

import android.content.Context;

import com.brisano.en.UserCode;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BaseModel;
import com.brisano.en.bean.HotListBean;
import com.brisano.en.bean.HotVideoBean;
import com.brisano.en.bean.ShareVideoBean;
import com.brisano.en.bean.TopicVideoBean;
import com.brisano.en.bean.VideoInfoBean;
import com.brisano.en.bean.VideoListBean;
import com.brisano.en.model.IVideoModel;
import com.brisano.en.model.listener.ReportListener;
import com.brisano.en.model.listener.TopicVideoListListener;
import com.brisano.en.model.listener.TopicVideoListener;
import com.brisano.en.model.listener.VideoListListener;
import com.brisano.en.model.listener.VideoListener;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.utils.JavaRequestParemUtils;
import com.brisano.en.widget.toast.SWToast;

public class VideoModel extends BaseModel implements IVideoModel ,UserCode {

    /**
     * Holds the same fragment that the constructor also hands to the BaseModel constructor.
     */
    private BaseFragment mBaseFragment;

    public VideoModel(BaseFragment baseFragment) {
        super(baseFragment);
        this.mBaseFragment = baseFragment;
    }

    /**
     * Loads a page of trending videos for the given type without a wait dialog. A failed result
     * both shows a toast and calls onFail, and a null body also calls onFail.
     */
    @Override
    public void trendingVideoList(Context context, int type, int page, int pageSize,
                                  VideoListListener videoListener) {
        request(JavaRequestParemUtils.getTrendingVideoListParem(context, type, page, pageSize),
                new TagRequestListner<VideoListBean>(VideoListBean.class) {
            @Override
            public void onStart() {
                // Only the base onStart runs here, so no wait dialog appears, unlike
                // followVideolist.
                super.onStart();
            }

            @Override
            public void onEnd(ResultMessage result) {
                // The base onEnd runs first. After it, a failed result reaches the caller two
                // ways: as a toast with the server message and through videoListener.onFail.
                super.onEnd(result);
                if (!result.isSuccess()) {
                    SWToast.show(result.getMessage());
                    videoListener.onFail();
                }
            }

            @Override
            public boolean onSuccess(VideoListBean t)
                    throws Exception {
                // A non-null bean goes to the caller and true is returned. For null, the caller
                // gets onFail and the return value is whatever the base onSuccess yields.
                if (t != null) {
                    videoListener.onSuccess(t);
                    return true;
                } else {
                    videoListener.onFail();
                    return super.onSuccess(t);
                }
            }

        });

    }

    /**
     * Same flow as trendingVideoList, but the parameters come from getMyFollowVideoListParem,
     * which takes page and pageSize before type and sort.
     */
    @Override
    public void trendingVideoFollowList(Context context, int page, int pageSize, int type, int sort,
                                        VideoListListener videoListener) {
        request(JavaRequestParemUtils.getMyFollowVideoListParem(context, page, pageSize, type, sort),
                new TagRequestListner<VideoListBean>(VideoListBean.class) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onEnd(ResultMessage result) {
                super.onEnd(result);
                if (!result.isSuccess()) {
                    SWToast.show(result.getMessage());
                    videoListener.onFail();
                }
            }

            @Override
            public boolean onSuccess(VideoListBean t)
                    throws Exception {
                if (t != null) {
                    videoListener.onSuccess(t);
                    return true;
                } else {
                    videoListener.onFail();
                    return super.onSuccess(t);
                }
            }

        });

    }


    /**
     * Loads the followed-video list under a wait dialog. A failed result only shows a toast;
     * videoListener hears onFail only when onSuccess receives a null bean.
     */
    @Override
    public void followVideolist(Context context, int page, int pageSize, int type,
                                VideoListListener videoListener) {
        request(JavaRequestParemUtils.getFollowVideoList(context, page, pageSize, type),
                new TagRequestListner<VideoListBean>(VideoListBean.class) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // This is paired with dismissWaitDialog in onEnd; removing either call
                        // leaves the dialog open or missing.
                        showWatiDialog();
                    }

                    @Override
                    public void onEnd(ResultMessage result) {
                        super.onEnd(result);
                        // Dismissed before the success check, so the dialog closes whether the
                        // result succeeded or failed.
                        dismissWaitDialog();
                        if (!result.isSuccess()) {
                            SWToast.show(result.getMessage());
                        }
                    }

                    @Override
                    public boolean onSuccess(VideoListBean t)
                            throws Exception {
                        if (t != null) {
                            videoListener.onSuccess(t);
                            return true;
                        } else {
                            videoListener.onFail();
                            return super.onSuccess(t);
                        }
                    }

                });

    }

    /**
     * Loads a page of topics parsed as TopicVideoBean, with no wait dialog. Failure both shows a
     * toast and calls onFail from onEnd.
     */
    @Override
    public void getTopicList(Context context, int page, int pageSize,TopicVideoListListener videoListener) {
        request(JavaRequestParemUtils.getTopicListParem(context, page, pageSize),
                new TagRequestListner<TopicVideoBean>(TopicVideoBean.class) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onEnd(ResultMessage result) {
                        super.onEnd(result);
                        if(!result.isSuccess()){
                            SWToast.show(result.getMessage());
                            videoListener.onFail();
                        }

                    }

                    @Override
                    public boolean onSuccess(TopicVideoBean t)
                            throws Exception {
                        if(t != null){
                            videoListener.onSuccess(t);
                            return true;
                        }else{
                            videoListener.onFail();
                            return super.onSuccess(t);
                        }
                    }


                });
    }

    /**
     * Loads the videos of one topic. The parameters come from getTrendingVideoListParem, with
     * topicId in the position where trendingVideoList passes type.
     */
    @Override
    public void getTopicVideo(Context context,int topicId, int page, int pageSize,
                              final TopicVideoListener videoListener) {
        request(JavaRequestParemUtils.getTrendingVideoListParem(context,topicId, page, pageSize),
                new TagRequestListner<TopicVideoBean>(TopicVideoBean.class) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onEnd(ResultMessage result) {
                        super.onEnd(result);
                        // A failed result only shows a toast here; the listener hears onFail only
                        // through the null-bean branch of onSuccess.
                        if(!result.isSuccess()){
                            SWToast.show(result.getMessage());
                        }

                    }

                    @Override
                    public boolean onSuccess(TopicVideoBean t)
                            throws Exception {
                        if(t != null){
                            videoListener.onSuccess(t);
                            return true;
                        }else{
                            videoListener.onFail();
                            return super.onSuccess(t);
                        }
                    }


                });
    }

    /**
     * Searches for searchContent at the given page, parses the body as HotVideoBean, and shows a
     * wait dialog from onStart until onEnd.
     */
    @Override
    public void searchVideolist(Context context, final String searchContent,
                                int page, int pageSize, VideoListener videoListener) {
        request(JavaRequestParemUtils.getSearchList(context, searchContent, page, pageSize),
                new TagRequestListner<HotVideoBean>(HotVideoBean.class) {
            @Override
            public void onStart() {
                super.onStart();
                showWatiDialog();
            }

            @Override
            public void onEnd(ResultMessage result) {
                super.onEnd(result);
                // Closed before the result is checked, so a failed search still removes the dialog
                // before the toast appears.
                dismissWaitDialog();
                if (!result.isSuccess()) {
                    SWToast.show(result.getMessage());
                }
            }

            @Override
            public boolean onSuccess(HotVideoBean t) throws Exception {
                if (t != null) {
                    videoListener.onSuccess(t);
                    return true;
                } else {
                    videoListener.onFail();
                    return super.onSuccess(t);
                }
            }

        });

    }

    /**
     * Fetches one video's details as VideoInfoBean under a wait dialog. A failed result shows a
     * toast but does not call onFail.
     */
    @Override
    public void videoInfo(Context baseContext, final int videoId,final VideoListener videoListListener) {
        request(JavaRequestParemUtils.getVideoInfoParem(baseContext, videoId),
                new TagRequestListner<VideoInfoBean>(VideoInfoBean.class) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showWatiDialog();
                    }

                    @Override
                    public void onEnd(ResultMessage result) {
                        super.onEnd(result);
                        dismissWaitDialog();
                        if (!result.isSuccess()) {
                            SWToast.show(result.getMessage());
                        }
                    }

                    @Override
                    public boolean onSuccess(VideoInfoBean t)
                            throws Exception {
                        if (t != null) {
                            videoListListener.onSuccess(t);
                            return true;
                        } else {
                            videoListListener.onFail();
                            return super.onSuccess(t);
                        }
                    }
                });
    }

    /**
     * Loads the videos of the user given by otherUserId as VideoListBean, with no wait dialog.
     * Failure shows a toast and calls onFail.
     */
    @Override
    public void myVideoList(Context context, final String otherUserId,
                            int page, int pageSize, int type, int sort,
                            VideoListListener videoListListener) {
        // otherVideoList uses the same parameter builder; the two differ only in the bean class
        // the body is parsed into and the listener type.
        request(JavaRequestParemUtils.getMyVideoListParem(context, otherUserId,page, pageSize, type, sort),
                new TagRequestListner<VideoListBean>(VideoListBean.class) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onEnd(ResultMessage result) {
                        super.onEnd(result);
                        if (!result.isSuccess()) {
                            SWToast.show(result.getMessage());
                            videoListListener.onFail();
                        }
                    }

                    @Override
                    public boolean onSuccess(VideoListBean t)
                            throws Exception {
                        if (t != null) {
                            videoListListener.onSuccess(t);
                            return true;
                        } else {
                            videoListListener.onFail();
                            return super.onSuccess(t);
                        }
                    }
                });
    }

    /**
     * Sends the same parameters as myVideoList, but parses the body as HotListBean and delivers it
     * through a raw VideoListener. A failed result shows a toast and, as a null body does, calls
     * onFail.
     */
    @Override
    public void otherVideoList(Context context, String userId, int page, int pageSize, int type,
                            int sort, final VideoListener videoListListener) {
        request(JavaRequestParemUtils.getMyVideoListParem(context, userId,page, pageSize, type, sort),
                new TagRequestListner<HotListBean>(HotListBean.class) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onEnd(ResultMessage result) {
                super.onEnd(result);
                if (!result.isSuccess()) {
                    SWToast.show(result.getMessage());
                    videoListListener.onFail();
                }
            }

            @Override
            public boolean onSuccess(HotListBean t)
                    throws Exception {
                if (t != null) {
                    videoListListener.onSuccess(t);
                    return true;
                } else {
                    videoListListener.onFail();
                    return super.onSuccess(t);
                }
            }
        });

    }

    /**
     * Loads the hot list under a wait dialog. Only pageSize reaches the parameter builder, so the
     * type and page arguments do not change the request.
     */
    @Override
    public void videoHotList(Context baseContext, int type, int page, int pageSize,
                             final VideoListener videoListener) {
        request(JavaRequestParemUtils.getVideoHotListParem(baseContext, pageSize),
                new TagRequestListner<HotVideoBean>(HotVideoBean.class) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showWatiDialog();
                    }

                    @Override
                    public void onEnd(ResultMessage result) {
                        super.onEnd(result);
                        dismissWaitDialog();
                        if (!result.isSuccess()) {
                            SWToast.show(result.getMessage());
                        }
                    }

                    @Override
                    public boolean onSuccess(HotVideoBean t)
                            throws Exception {
                        if (t != null) {
                            videoListener.onSuccess(t);
                            return true;
                        } else {
                            videoListener.onFail();
                            return super.onSuccess(t);
                        }
                    }
                });
    }

    /**
     * Requests share data for one video, parsed as ShareVideoBean, under a wait dialog. A failed
     * result only shows a toast.
     */
    @Override
    public void shareVideo(Context baseContext, int videoId, final VideoListener videoListener) {
        request(JavaRequestParemUtils.getShareVideoParem(baseContext, videoId),
                new TagRequestListner<ShareVideoBean>(ShareVideoBean.class) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showWatiDialog();
                    }

                    @Override
                    public void onEnd(ResultMessage result) {
                        super.onEnd(result);
                        dismissWaitDialog();
                        if (!result.isSuccess()) {
                            SWToast.show(result.getMessage());
                        }
                    }

                    @Override
                    public boolean onSuccess(ShareVideoBean t)
                            throws Exception {
                        if (t != null) {
                            videoListener.onSuccess(t);
                            return true;
                        } else {
                            videoListener.onFail();
                            return super.onSuccess(t);
                        }
                    }
                });
    }

    /**
     * Reports a video. The body is typed as a plain String and is not inspected in this class, so
     * success or failure comes only from result.isSuccess in onEnd.
     */
    @Override
    public void reportVideo(Context baseContext, int userId, int videoId, int type,
                            final ReportListener reportListener) {
        request(JavaRequestParemUtils.getReportVideoParem(baseContext, userId,videoId,type),
                new TagRequestListner<String>(String.class) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showWatiDialog();
                    }

                    @Override
                    public void onEnd(ResultMessage result) {
                        super.onEnd(result);
                        dismissWaitDialog();
                        // Each onEnd call ends in exactly one of reportListener.onSuccess or
                        // onFail, and both come after the dialog has been dismissed.
                        if (result.isSuccess()) {
                            reportListener.onSuccess();
                        }else {
                            reportListener.onFail();
                        }
                    }
                });
    }
    /**
     * Deletes a video using the token the caller supplies, under a wait dialog. It reports through
     * ReportListener exactly as reportVideo does.
     */
    @Override
    public void deleteVideo(Context context, String token, int videoId,
                            final ReportListener reportListener) {
        request(JavaRequestParemUtils.getDeleteVideoParem(context, token, videoId),
                new TagRequestListner<String>(String.class) {

            @Override
            public void onStart() {
                super.onStart();
                showWatiDialog();
            }

            @Override
            public void onEnd(ResultMessage result) {
                super.onEnd(result);
                // Dismissed before the listener is notified, so the dialog is already gone when
                // onSuccess or onFail runs.
                dismissWaitDialog();

                if (result.isSuccess()) {
                    reportListener.onSuccess();
                } else {
                    reportListener.onFail();
                }
            }
        });

    }
}
