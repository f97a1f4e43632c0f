/*
 * Binds BaseListBean to FollowBean, so its list elements are follow entries.
 */
package com.brisano.en.bean;

import com.brisano.en.base.basedata.BaseListBean;

public class FollowListBean extends BaseListBean<FollowBean> {
}
