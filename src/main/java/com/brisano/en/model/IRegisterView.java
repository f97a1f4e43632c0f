/*
 * Supplies the account string and receives code-check, code-sending and registration results, the
 * last as a ResultMessage.
 */
package com.brisano.en.model;

import com.brisano.en.net.ResultMessage;

public interface IRegisterView {
	String getAccount();

	void checkCodeCallBack(int status,int type,boolean isThridViewLogin);

	// data:获取验证码时的倒计时/获取验证码失败的原因
	void sendAuthCodeBack(int status, int type, Object data);

	/*
	 * 注册请求返回
	 */
	void registerCallBack(int status, ResultMessage message);


}
