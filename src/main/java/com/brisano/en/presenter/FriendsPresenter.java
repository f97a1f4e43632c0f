/*
 * Deletes a friend on behalf of the signed-in user and reports the result back to the view.
 */
package com.brisano.en.presenter;

import android.content.Context;

import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BasePresenter;
import com.brisano.en.model.IFriendView;
import com.brisano.en.model.impl.UserModel;
import com.brisano.en.model.listener.ActionResultListener;
import com.brisano.en.net.env.Constant;

public class FriendsPresenter<T extends BaseFragment & IFriendView> extends BasePresenter {

    private T t;
    private UserModel mUserModel;

    public FriendsPresenter(T t) {
        super(t);
        this.t = t;
        mUserModel = new UserModel(this.t);
    }

    public void deleteFriend(Context context, final String recipientId, final int position) {
        // The current user comes from the static Constant.userId, which must be set before this
        // runs. position and recipientId are echoed back so the view can remove the right row.
        mUserModel.deleteFriends(context, Constant.userId, recipientId, new ActionResultListener() {
            @Override
            public void onActionResult(int actionType, int resultType, Object obj) {
                t.deleteFriendCallbacl(resultType, position, recipientId);
            }
        });
    }

}
