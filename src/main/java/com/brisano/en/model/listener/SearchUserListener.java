package com.brisano.en.model.listener;

import com.brisano.en.bean.UserSearchBean;

/**
 * Delivers a status code and a UserSearchBean for a user lookup.
 */
public interface SearchUserListener {
    void  searchUserByIdCallback(int code, UserSearchBean bean);
}
