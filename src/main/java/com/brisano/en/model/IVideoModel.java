/*
 * Video data operations that all return void and report through listeners. Paged calls take a page
 * or pageNum together with a pageSize.
 */
package com.brisano.en.model;

import android.content.Context;

import com.brisano.en.model.listener.ReportListener;
import com.brisano.en.model.listener.TopicVideoListListener;
import com.brisano.en.model.listener.TopicVideoListener;
import com.brisano.en.model.listener.VideoListListener;
import com.brisano.en.model.listener.VideoListener;

public interface IVideoModel {
	/**
	 * Video ids are ints here, while deleteVideo takes a String id.
	 */
	void shareVideo(Context context, int videoId, VideoListener videoListener);

	void videoInfo(Context context, int videoId, VideoListener videoListener);

	void trendingVideoList(Context context, int page, int pageSize, int type, VideoListListener listener);

	void trendingVideoFollowList(Context context, int params, int page, int pageSize, int type, VideoListListener listener);

	/**
	 * Reports through VideoListener, as do searchVideolist and otherVideoList. The other list
	 * calls use VideoListListener.
	 */
	void videoHotList(Context context, int pageNum, int pageSize, int type, VideoListener listener) ;

	void searchVideolist(Context context, String keyWord, int page, int pageSize, VideoListener listener);

	void followVideolist(Context context, int uid, int page, int pageSize, VideoListListener listener);

	/**
	 * Takes an order-type String plus status and Secret ints. otherVideoList takes the same two
	 * ints but identifies the user by a String uid.
	 */
	void myVideoList(Context context, String orderType ,int page, int pageSize, int status, int Secret , VideoListListener listener);

	void otherVideoList(Context context, String uid, int page, int pageSize, int status , int Secret , VideoListener listener);

	void deleteVideo(Context context, String videoId, int tage, ReportListener listener);

	/**
	 * Shares ReportListener with deleteVideo.
	 */
	void reportVideo(Context context, int reportUserId, int type, int reportTargetId, ReportListener listener);

	/**
	 * Topic lists and topic videos each use their own listener type.
	 */
	void getTopicList(Context context, int pageNum, int isHot, TopicVideoListListener listener);

	void getTopicVideo(Context context, int topicId, int pageNum, int type, TopicVideoListener listener);
}
