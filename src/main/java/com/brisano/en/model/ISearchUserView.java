/*
 * Receives a user search result as a status plus a UserSearchBean.
 */
package com.brisano.en.model;

import com.brisano.en.bean.UserSearchBean;

/**
 * 搜索用户的接口
 */
public interface ISearchUserView {

	void searchUserByIdCallBack(int status,UserSearchBean searchBean);
}
