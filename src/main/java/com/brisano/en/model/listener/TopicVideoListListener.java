package com.brisano.en.model.listener;

import com.brisano.en.bean.TopicVideoBean;

/**
 * Success and failure callbacks for a TopicVideoBean; VideoModel.getTopicList reports through this
 * interface.
 */
public interface TopicVideoListListener {
	public void onSuccess(TopicVideoBean topicVideo);
	public void onFail();
}
