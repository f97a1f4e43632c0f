/*
 * Supplies FollowListBean and FollowBean as the two type arguments of BaseListData.
 */
package com.brisano.en.bean;

import com.brisano.en.base.basedata.BaseListData;

public class FollowBeanData extends BaseListData<FollowListBean,FollowBean> {
}
