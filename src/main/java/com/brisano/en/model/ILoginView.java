/*
 * Receives the login status, type and payload object, together with a boolean passed through as
 * isThridViewLogin.
 */
package com.brisano.en.model;

public interface ILoginView {

	//obj:失败信息/用户信息bean
	void loginCallBack(int status,int type, Object obj,boolean isThridViewLogin);
}
