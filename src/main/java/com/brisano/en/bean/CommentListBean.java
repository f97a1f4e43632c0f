/*
 * Binds BaseListBean to CommentBean, so its list elements are comments.
 */
package com.brisano.en.bean;

import com.brisano.en.base.basedata.BaseListBean;

public class CommentListBean extends BaseListBean<CommentBean> {

}
