/*
 * Binds BaseListBean to VideoInfoBean, so its list elements are video info items.
 */
package com.brisano.en.bean;

import com.brisano.en.base.basedata.BaseListBean;

public class HotListBean extends BaseListBean<VideoInfoBean> {
}
