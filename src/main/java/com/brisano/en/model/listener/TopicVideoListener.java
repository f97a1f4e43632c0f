package com.brisano.en.model.listener;

import com.brisano.en.bean.TopicVideoBean;

/**
 * Same shape as TopicVideoListListener; VideoModel.getTopicVideo reports through this interface.
 */
public interface TopicVideoListener {
	public void onSuccess(TopicVideoBean topicVideo);
	public void onFail();
}
