/*
 * Three video actions, each taking a Context and a String video id and reporting its outcome
 * through an ActionResultListener.
 */
package com.brisano.en.model;

import android.content.Context;

import com.brisano.en.model.listener.ActionResultListener;

/**
 * 热门界面视频相关操作接口
 */
public interface IDycHotVideoActionModel {
	void shareVideo(Context context,String videoId,ActionResultListener listener);
	void shielVideo(Context context,String videoId,ActionResultListener listener);
	void cancelShieldVideo(Context context,String videoId,ActionResultListener listener);
}
