/*
 * Supplies the phone number and SMS code, and receives status callbacks for login, code sending
 * and info checks.
 */
package com.brisano.en.model;

/**
 * 联系电话登录Activity的接口管理
 */
public interface IConnectionPhotoView {
	void connectionPhotoCallBack(int status);

	/*
	 * 请求验证码请求返回
	 */
	void sendSmsCode(int status, String message);

	String getPhotoNumber();

	String getSmsCode();

	void checkUserInfoUrlCallBack(int status, Object result);
}
