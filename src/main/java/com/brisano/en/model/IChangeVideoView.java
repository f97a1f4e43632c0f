/*
 * Receives delete and move results as codes, and reports the secret flag as an int.
 */
package com.brisano.en.model;

public interface IChangeVideoView {
	void deleteVideoCallBack(int code);

	void moveVideoCallBack(int code);

	int isSecret();
}
