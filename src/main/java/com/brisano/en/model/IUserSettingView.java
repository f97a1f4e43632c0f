package com.brisano.en.model;

/**
 * 设置Activity的接口管理
 */
public interface IUserSettingView {
	//退出状态
	void exitUserAccountCallback(int status);
	//是否屏蔽新消息提醒
	void closeNewsRemind(boolean status);
}
