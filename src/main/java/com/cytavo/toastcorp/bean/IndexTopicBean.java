/*
 * Names the topic a home-feed post belongs to by id and name. It is Serializable, so it can be
 * serialized along with objects that hold it.
 */
package com.cytavo.toastcorp.bean;

import java.io.Serializable;

/**
 * 首页吐司所属的话题
 */
public class IndexTopicBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int topicId;
	public String topicName;

	public int getTopicId() {
		return topicId;
	}

	public String getTopicName() {
		return topicName;
	}
}
