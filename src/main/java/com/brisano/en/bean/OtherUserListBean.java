/*
 * Binds BaseListBean's item type to OtherUserBean and declares no members of its own.
 */
package com.brisano.en.bean;

import com.brisano.en.base.basedata.BaseListBean;

public class OtherUserListBean extends BaseListBean<OtherUserBean> {

}
