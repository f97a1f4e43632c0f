/*
 * Receives a head-picture change result as a code plus an untyped data object.
 */
package com.brisano.en.model;

public interface IChangeHeadPicView {
	void onChangeHeadPicBack(int code, Object data);

}
