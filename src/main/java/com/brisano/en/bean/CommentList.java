package com.brisano.en.bean;

/**
 * One page of video comments as read by DynamicModel.getCommentList; same shape as CommentListBean.
 */
public class CommentList extends CommentListBean {
}
