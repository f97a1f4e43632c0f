/*
 * Video comment, like, report and info operations; every method returns void and reports its
 * outcome through the listener it is given.
 */
package com.brisano.en.model;

import android.content.Context;

import com.brisano.en.model.listener.ActionResultListener;

public interface IDynamicModel {
	void commentVideo(Context context, String videoId, String content, ActionResultListener listener);

	void likeVideoCommentOrCancel(Context context, String commentId, int type, ActionResultListener listener);

	/**
	 * Carries the video id twice, once as a String and once as an int, plus a type code.
	 */
	void reportVideo(Context context, String videoId, int videoId1, int type, ActionResultListener listener);
	void getVideoInfo(Context context,String videoId,VideoInfoListener listener);

	void likeVideoOrCancel(Context context, String videoId, int type, ActionResultListener listener);
}
