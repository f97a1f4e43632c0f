/*
 * Fixes BaseListData's two type arguments to TopicVideoListBean and TopicVideoBean2 and adds no
 * members.
 */
package com.brisano.en.bean;

import com.brisano.en.base.basedata.BaseListData;

public class TopicVideoData extends BaseListData<TopicVideoListBean, TopicVideoBean2> {

}
