/*
 * Binds BaseListBean's item type to VideoBean and declares no members.
 */
package com.brisano.en.bean;

import com.brisano.en.base.basedata.BaseListBean;

public class UserVideoListBean extends BaseListBean<VideoBean> {
}
