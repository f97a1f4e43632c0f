/*
 * Binds BaseListBean's item type to TopicVideoBean2 without adding members.
 */
package com.brisano.en.bean;

import com.brisano.en.base.basedata.BaseListBean;

public class TopicVideoListBean extends BaseListBean<TopicVideoBean2> {

}
