/*
 * Receives add-friend and follow results as a success flag, a status code and an untyped payload.
 */
package com.brisano.en.model;

public interface IAddFriendView {
	void addFriendCallBack(int success,int status,Object closeInfo);

	void addFollowCallBack(int success,int status,Object closeInfo);

}
