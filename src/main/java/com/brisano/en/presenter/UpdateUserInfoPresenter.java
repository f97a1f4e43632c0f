/*
 * Sends head picture and profile changes through UserModel for an IEditDataView fragment. Both
 * requests report through the same onUpdateInfoCallBack, passing the model's actionId and dataObj
 * and dropping what, so the view must rely on those values to tell the results apart.
 */
package com.brisano.en.presenter;

import android.content.Context;

import com.brisano.en.UserCode;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BasePresenter;
import com.brisano.en.model.IEditDataView;
import com.brisano.en.model.impl.UserModel;
import com.brisano.en.model.listener.ActionResultListener;

public class UpdateUserInfoPresenter<T extends BaseFragment & IEditDataView> extends BasePresenter implements UserCode {

    private T mEditDataView;

    private UserModel mUserModel;

    public UpdateUserInfoPresenter(T t) {
        super(t);
        this.mEditDataView = t;
        mUserModel = new UserModel(mEditDataView);
    }

    //修改用户头像
    public void updateHeadPic(Context context, String path) {

        mUserModel.updateImagePath(context, path, new ActionResultListener() {
            @Override
            public void onActionResult(int what, int actionId, Object dataObj) {
                mEditDataView.onUpdateInfoCallBack(actionId,dataObj);
            }
        });
    }


    //修改昵称或签名
    public void updateInfo(Context context,String nikeName,int sex,String sign,String country,String pror,String city,int flag){

        // sign goes in the model's fifth position after country, with null in the fourth and sixth
        // slots and 0 just before pror and city; flag is passed through unchanged.
        mUserModel.updateUserInfo(context, nikeName, sex, country, null, sign, null, flag, 0, pror, city, new ActionResultListener() {
            @Override
            public void onActionResult(int what, int actionId, Object dataObj) {
                mEditDataView.onUpdateInfoCallBack(actionId,dataObj);
            }
        });
    }

}
