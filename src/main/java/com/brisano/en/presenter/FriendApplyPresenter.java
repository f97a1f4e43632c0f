/*
 * Loads pending friend requests and accepts or rejects one through UserModel, passing each result
 * back to the view. handleFriendApply echoes the list position so the view can update the matching
 * row.
 */
package com.brisano.en.presenter;

import android.content.Context;

import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BasePresenter;
import com.brisano.en.bean.FriendApplyBean;
import com.brisano.en.model.IFriendApplyView;
import com.brisano.en.model.impl.UserModel;
import com.brisano.en.model.listener.ActionResultListener;
import com.brisano.en.model.listener.FriendApplyListener;

import java.util.List;

public class FriendApplyPresenter<T extends BaseFragment & IFriendApplyView> extends BasePresenter {

    private T t;
    private UserModel mUserModel;

    public FriendApplyPresenter(T t) {
        super(t);
        this.t = t;
        mUserModel = new UserModel(this.t);
    }


    public void getFriendApplyList(Context context) {
        mUserModel.getFriendApplyList(context, new FriendApplyListener() {

            @Override
            public void getFriendApplyCallback(int resultType, List<FriendApplyBean> datas) {
                // resultType and the list reach the view unchanged, so the view must handle an
                // empty or failed result.
                t.getFriendApplyListCallBack(resultType, datas);
            }
        });
    }

    public void handleFriendApply(Context context, String requestId, int requestType, final int position) {
        // requestType sets how the model handles the request; position never reaches the model and
        // only identifies the row in the callback.
        mUserModel.handleFriendApply(context, requestId, requestType, new ActionResultListener() {
            @Override
            public void onActionResult(int actionType, int resultType, Object obj) {
                t.handleFriendApplyCallBack(actionType, resultType, position);
            }
        });
    }

}
