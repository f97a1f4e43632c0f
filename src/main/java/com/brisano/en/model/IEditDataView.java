package com.brisano.en.model;

/**
 * 编辑资料Activity的接口管理
 */
public interface IEditDataView {

	/*
	 * 修改用户的基本信息请求返回
	 */
	void onUpdateInfoCallBack(int status,Object result);
}
