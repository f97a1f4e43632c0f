/*
 * Deletes or moves a video through UserCenterVideoModel and reports only the model's actionId to
 * the IUserCenterVideoView fragment, dropping what and dataObj. A VideoModel is also built on the
 * same fragment at construction.
 */
package com.brisano.en.presenter;

import android.content.Context;

import com.brisano.en.UserCode;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BasePresenter;
import com.brisano.en.model.IUserCenterVideoView;
import com.brisano.en.model.impl.UserCenterVideoModel;
import com.brisano.en.model.impl.VideoModel;
import com.brisano.en.model.listener.ActionResultListener;

/**
 * Description :个人中心播放视频界面
 */

public class UserCenterVideoPresenter<T extends BaseFragment & IUserCenterVideoView> extends BasePresenter implements UserCode {

    private UserCenterVideoModel mUserVideoModel;

    private VideoModel mVideoModel;
    private int mGetCodeCount = 0;
    private T view;

    public UserCenterVideoPresenter(T t) {
        super(t);
        this.view = t;
        mVideoModel = new VideoModel(t);
        mUserVideoModel = new UserCenterVideoModel(t);
    }

    //删除视频
    public void deleteVideo(Context context, String videoId, int flag){
        // videoId and flag reach the model unchanged, and the view receives deleteVideoCallBack
        // with the result code.
        mUserVideoModel.deleteVideo(context, videoId, flag, new ActionResultListener() {
            @Override
            public void onActionResult(int what, int actionId, Object dataObj) {
                view.deleteVideoCallBack(actionId);
            }
        });
    }
    //移动视频
    public void moveVideo(Context context, String videoId){
        // removeVideo gets the view's isSecret() value read when moveVideo is called, so the
        // fragment's state, not an argument of this method, decides what is sent.
        mUserVideoModel.removeVideo(context, videoId, view.isSecret(), new ActionResultListener() {
            @Override
            public void onActionResult(int what, int actionId, Object dataObj) {
                view.moveVideoCallBack(actionId);
            }
        });
    }


}
