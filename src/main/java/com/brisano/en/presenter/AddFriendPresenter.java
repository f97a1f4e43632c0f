/*
 * Passes follow, friend-request and delete-friend actions from a fragment to UserModel and reports
 * each outcome through the view's callbacks. Each method creates its own listener, so several
 * calls can be in flight together, and results arrive in whatever order the model delivers them.
 */
package com.brisano.en.presenter;

import android.content.Context;

import com.brisano.en.UserCode;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BasePresenter;
import com.brisano.en.model.IAddFriendView;
import com.brisano.en.model.impl.UserModel;
import com.brisano.en.model.impl.VideoModel;
import com.brisano.en.model.listener.ActionResultListener;

public class AddFriendPresenter<T extends BaseFragment & IAddFriendView> extends BasePresenter implements UserCode {

    private T t;
    private VideoModel mVideoModel;
    private UserModel userModel;

    public AddFriendPresenter(T t) {
        super(t);
        this.t = t;
        mVideoModel = new VideoModel(this.t);
        userModel = new UserModel(this.t);
    }

    //关注短视频上传者
    public void getAddFollowRequest(Context context, String userId, String toUserId, final int position) {
        // position goes only to the model; the view callback receives actionType and resultType
        // with a null payload.
        userModel.getAddFollowRequest(context, userId, toUserId, position, new ActionResultListener() {
            @Override
            public void onActionResult(int actionType, int resultType, Object obj) {
                t.addFollowCallBack(actionType, resultType, null);
            }
        });
    }

    //发送添加好友请求
    public void getAddFriend(Context context, String userId) {
        // Sending a request and deleting a friend both report through addFriendCallBack, so the
        // view must tell them apart by actionType.
        userModel.getFollowFriends(context, userId, new ActionResultListener() {
            @Override
            public void onActionResult(int actionType, int resultType, Object obj) {
                t.addFriendCallBack(actionType, resultType, null);
            }
        });
    }

    //删除好友
    public void getDeleteFriend(Context context, String userId, String recipId) {
        userModel.deleteFriends(context, userId, recipId, new ActionResultListener() {
            @Override
            public void onActionResult(int actionType, int resultType, Object obj) {
                // Unlike the friend request, deletion passes the model's result object through to
                // the view.
                t.addFriendCallBack(actionType, resultType, obj);
            }
        });
    }


}
