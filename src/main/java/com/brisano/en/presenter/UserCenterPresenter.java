/*
 * Gathers video, topic and user requests for the user center fragment, sending video and topic
 * calls to VideoModel and user calls to UserModel, both built on the same fragment. The list and
 * topic requests answer the view with a page code first and a status second, 1 for success and 2
 * for failure. The home and profile lists use code 7 and the follow list uses 8. User info,
 * other-user info and report results pass the model's what and actionId straight through. The
 * shield methods hand the caller's listener directly to UserModel with no view callback.
 */
package com.brisano.en.presenter;

import android.content.Context;

import com.brisano.en.UserCode;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BasePresenter;
import com.brisano.en.bean.HotListBean;
import com.brisano.en.bean.OtherUserBean;
import com.brisano.en.bean.TopicVideoBean;
import com.brisano.en.bean.VideoListBean;
import com.brisano.en.model.IUserCenterView;
import com.brisano.en.model.UserBean;
import com.brisano.en.model.impl.UserModel;
import com.brisano.en.model.impl.VideoModel;
import com.brisano.en.model.listener.ActionResultListener;
import com.brisano.en.model.listener.TopicVideoListListener;
import com.brisano.en.model.listener.TopicVideoListener;
import com.brisano.en.model.listener.UserInfoResultListener;
import com.brisano.en.model.listener.VideoListListener;
import com.brisano.en.model.listener.VideoListener;

public class UserCenterPresenter<T extends BaseFragment & IUserCenterView> extends BasePresenter implements UserCode {

    private UserModel userModel;

    private VideoModel mVideoModel;
    private int mGetCodeCount = 0;
    private T view;

    public UserCenterPresenter(T t) {
        super(t);
        this.view = t;
        mVideoModel = new VideoModel(t);
        userModel = new UserModel(t);
    }

    // 获取主页视频列表
    public void getTrendingVideoList(Context context,int page,int pageCount ,int flag){
        // The home list shares code 7 and videoListCallBack with the personal-center lists below;
        // flag is passed to the model as is.
        mVideoModel.trendingVideoList(context, page, pageCount,flag, new VideoListListener() {
            @Override
            public void onSuccess(VideoListBean videoListBean) {
                view.videoListCallBack(7,1,videoListBean);
            }

            @Override
            public void onFail() {
                view.videoListCallBack(7,2,null);
            }
        });
    }

    // 获取关注页面视频列表
    public void getTrendingFollowVideoList(Context context,int flag,int page ,int positon,int category){
        // Arguments go to the model in the same order, flag before page, and this list alone is
        // tagged 8.
        mVideoModel.trendingVideoFollowList(context, flag, page, positon,category, new VideoListListener() {
            @Override
            public void onSuccess(VideoListBean videoListBean) {
                view.videoListCallBack(8,1,videoListBean);
            }

            @Override
            public void onFail() {
                view.videoListCallBack(8,2,null);
            }
        });
    }

    // 获取个人中心的视频列表
    public void getUserCenterVideoList(Context context,String otherUserId,int page, int page_count,int flag,int positon){
        // otherUserId, paging, flag and positon go straight to myVideoList, and the result uses
        // the same code 7 path as the home list.
        mVideoModel.myVideoList(context, otherUserId, page, page_count,flag, positon, new VideoListListener() {
            @Override
            public void onSuccess(VideoListBean videoListBean) {
                view.videoListCallBack(7,1,videoListBean);
            }

            @Override
            public void onFail() {
                view.videoListCallBack(7,2,null);
            }
        });
    }
    // 获取其他用户个人中心的视频列表
    public void getOtherCenterVideoList(Context context,String otherUserId,int page, int page_count,int flag,int positon){
        mVideoModel.otherVideoList(context, otherUserId, page, page_count,flag, positon, new VideoListener() {
            @Override
            public void onSuccess(Object arg) {
                // This model reports through a generic VideoListener, so the argument is cast to
                // HotListBean and sent to the separate videoListotherCallBack.
                view.videoListotherCallBack(7,1, (HotListBean) arg);
            }

            @Override
            public void onFail() {
                // Failure goes to videoListCallBack rather than videoListotherCallBack, so the
                // view handles it on the same path as the other lists.
                view.videoListCallBack(7,2,null);
            }
        });
    }

    // 获取个人信息
    public void getUserInfo(Context context){
        userModel.getUserInfo(context, new UserInfoResultListener() {

            @Override
            public void onActionResult(int what, int actionId, UserBean dataObj) {
                // The model's what, actionId and UserBean reach the view unchanged.
                view.userInfoCallBack(what,actionId,dataObj);
            }
        });
    }

    // 获取个人信息
    public void getFollowUser(Context context){
        // Makes the same getUserInfo request and callback as getUserInfo above.
        userModel.getUserInfo(context, new UserInfoResultListener() {

            @Override
            public void onActionResult(int what, int actionId, UserBean dataObj) {
                view.userInfoCallBack(what,actionId,dataObj);
            }
        });
    }

    // 获取其他用户信息
    public void getOtherUserInfo(Context context,String userId){
        userModel.getOtherInfo(context, userId, new ActionResultListener() {

            @Override
            public void onActionResult(int what, int actionId, Object dataObj) {
                // Any dataObj that is not an OtherUserBean, null included, reaches the view as
                // null, so the view never receives an object of another type.
                if(dataObj instanceof OtherUserBean) {
                    view.otherUserInfoCallBack(what,actionId,(OtherUserBean)dataObj);
                } else {
                    view.otherUserInfoCallBack(what,actionId,null);
                }
            }
        });
    }

    // 举报用户
    public void reportUser(Context context,String reportStr,String userId, int actionId,int reportId){
        userModel.reportUser(context, reportStr, userId,actionId ,reportId,new ActionResultListener() {

            // Inside the listener, actionId is the model's result and shadows the method's
            // actionId argument; the view gets the result value.
            @Override
            public void onActionResult(int what, int actionId, Object dataObj) {
                view.onReportUserCallBack(what,actionId);
            }
        });
    }

    // 获取话题列表
    public void getTopicList(Context context,int page,int page_count){
        mVideoModel.getTopicList(context, page, page_count, new TopicVideoListListener() {
            @Override
            public void onSuccess(TopicVideoBean topicVideoBean) {
                view.topicListCallBack(7,1,topicVideoBean);
            }

            @Override
            public void onFail() {
                // Topic list success uses topicListCallBack, but failure is reported through
                // videoListCallBack with code 7, status 2 and a null list.
                view.videoListCallBack(7,2,null);
            }
        });
    }

    // 获取话题列表下的视频信息
    public void getTopicVideo(Context context,int page,int page_count,int topicId){
        mVideoModel.getTopicVideo(context, page, page_count,topicId, new TopicVideoListener() {
            @Override
            public void onSuccess(TopicVideoBean topicVideoBean) {
                view.topiVideoListCallBack(7,1,topicVideoBean);
            }

            @Override
            public void onFail() {
                // Topic videos succeed through topiVideoListCallBack, while failure again goes to
                // videoListCallBack with 7, 2 and null.
                view.videoListCallBack(7,2,null);
            }
        });
    }

    // 屏蔽用户
    public void shieldUser(Context context,String userId ,ActionResultListener listener){
        // The caller's listener receives the model's result directly for shield, unshield and
        // check; nothing is sent to the view here.
        userModel.shielduser(context, userId, listener);
    }

    // 取消屏蔽用户
    public void cancelShieldUser(Context context,String userId ,ActionResultListener listener){
        userModel.cancelShieldUser(context, userId, listener);
    }

    // 判断用户是否屏蔽
    public void checkShieldUser(Context context,String relationUserId , String checkId,ActionResultListener listener){
        // relationUserId and checkId go unchanged to Checkshielduser.
        userModel.Checkshielduser(context, relationUserId, checkId, listener);
    }
}
