package com.brisano.en.bean;

import com.brisano.en.base.basedata.BaseListData;

//评论的数据
public class CommentData extends BaseListData<CommentListBean, CommentBean> {

}
