/*
 * Binds BaseListBean to FriendsBean, so each list element is a FriendsBean.
 */
package com.brisano.en.bean;

import com.brisano.en.base.basedata.BaseListBean;

public class FriendsListBean extends BaseListBean<FriendsBean> {

}
