/*
 * Declares the same three methods as IChangeVideoView: two result-code callbacks and an int secret
 * flag.
 */
package com.brisano.en.model;

public interface IUserCenterVideoView {

	void deleteVideoCallBack(int code);

	void moveVideoCallBack(int code);

	int isSecret();

}
