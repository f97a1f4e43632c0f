/*
 * Callbacks for profile-page data. Each one takes an int from value and a status first, then the
 * matching bean. VideoListBean and HotListBean arrive through two separate video-list callbacks.
 */
package com.brisano.en.model;

import com.brisano.en.bean.HotListBean;
import com.brisano.en.bean.OtherUserBean;
import com.brisano.en.bean.TopicVideoBean;
import com.brisano.en.bean.VideoListBean;

/**
 * 个人资料页类  接口管理
 */
public interface IUserCenterView {
	/*
	 * 获取用户个人信息
	 */
	 void userInfoCallBack(int from, int status,UserBean user);
	
	/*
	 * 获取视频列表
	 */
	 void videoListCallBack(int from, int status,VideoListBean bean);
	
	/*
	 * 获取视频列表
	 */
	 void videoListotherCallBack(int from, int status,HotListBean bean);
	
	/*
	 * 获取话题列表
	 */
	void topicListCallBack(int from, int status, TopicVideoBean topicVideoBean);
	/*
	 * 获取话题视频列表
	 */
	void topiVideoListCallBack(int from, int status, TopicVideoBean topicVideoBean);
	
	/**
	 * Delivers another user's data as an OtherUserBean, not the UserBean used by userInfoCallBack.
	 */
	void otherUserInfoCallBack(int from,int status,OtherUserBean bean);
	
	void onReportUserCallBack(int from,int status);
}
