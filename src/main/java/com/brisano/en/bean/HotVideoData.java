/*
 * Supplies HotListBean and VideoInfoBean as the two type arguments of BaseListData.
 */
package com.brisano.en.bean;

import com.brisano.en.base.basedata.BaseListData;

public class HotVideoData extends BaseListData<HotListBean, VideoInfoBean> {
}
