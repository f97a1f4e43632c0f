/*
 * Looks up a user by the given text through UserModel and hands the status and UserSearchBean from
 * SearchUserListener straight to the ISearchUserView fragment.
 */
package com.brisano.en.presenter;

import android.content.Context;

import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BasePresenter;
import com.brisano.en.bean.UserSearchBean;
import com.brisano.en.model.ISearchUserView;
import com.brisano.en.model.impl.UserModel;
import com.brisano.en.model.listener.SearchUserListener;

public class UserSearchPresenter<T extends BaseFragment & ISearchUserView> extends BasePresenter {

    private T t;

    private UserModel mUserModel;

    public UserSearchPresenter(T t) {
        super(t);
        this.t = t;
        mUserModel = new UserModel(this.t);
    }



    /**
     * 通过meId查找用户数据
     */
    public void findUserByMeId(final Context context, String text) {
        // text is forwarded exactly as given; no trimming or checking of it happens here.
        mUserModel.searchUserById(context, text, new SearchUserListener() {
            @Override
            public void searchUserByIdCallback(int status, UserSearchBean bean) {
                t.searchUserByIdCallBack(status,bean);
            }
        });
    }
}
