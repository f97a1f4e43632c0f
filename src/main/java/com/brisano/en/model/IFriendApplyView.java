/*
 * Delivers the friend-apply list and, for a handled request, the operation type and list position
 * along with a status.
 */
package com.brisano.en.model;

import com.brisano.en.bean.FriendApplyBean;

import java.util.List;

/**
 * 好友申请列表的接口管理
 */
public interface IFriendApplyView {
	void getFriendApplyListCallBack(int status, List<FriendApplyBean> applyList);

	void handleFriendApplyCallBack(int status, int optType,int position);

}
