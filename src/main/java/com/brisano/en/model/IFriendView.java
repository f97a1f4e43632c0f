/*
 * Receives delete-friend results as a status, a type code and a message string.
 */
package com.brisano.en.model;

/**
 * 好友界面Fragment的接口管理
 */
public interface IFriendView {

	void deleteFriendCallbacl(int status,int type, String message);

}
