/*
 * Removes or deletes a video by String id and int type, reporting through an ActionResultListener.
 */
package com.brisano.en.model;

import android.content.Context;

import com.brisano.en.model.listener.ActionResultListener;

public interface IUserCenterVideModel {
	void removeVideo(Context context,String videoId,int type,ActionResultListener listener);
	
	void deleteVideo(Context context,String videoId,int type,ActionResultListener listener);
}
