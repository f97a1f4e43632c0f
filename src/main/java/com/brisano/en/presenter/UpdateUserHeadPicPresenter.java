/*
 * Uploads a new head picture path through UserModel and passes the result to an IChangeHeadPicView
 * fragment, which also serves as UserModel's constructor argument.
 */
package com.brisano.en.presenter;

import android.content.Context;

import com.brisano.en.UserCode;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BasePresenter;
import com.brisano.en.model.IChangeHeadPicView;
import com.brisano.en.model.impl.UserModel;
import com.brisano.en.model.listener.ActionResultListener;

public class UpdateUserHeadPicPresenter<T extends BaseFragment & IChangeHeadPicView> extends BasePresenter implements UserCode {

    private T mEditDataView;

    private UserModel mUserModel;

    public UpdateUserHeadPicPresenter(T t) {
        super(t);
        this.mEditDataView = t;
        mUserModel = new UserModel(mEditDataView);
    }

    //修改用户头像
    public void updateHeadPic(Context context, String path) {

        mUserModel.updateImagePath(context, path, new ActionResultListener() {
            @Override
            public void onActionResult(int what, int actionId, Object dataObj) {
                // Only actionId and dataObj are forwarded to the view; the model's what code is
                // dropped.
                mEditDataView.onChangeHeadPicBack(actionId,dataObj);
            }
        });
    }


}
