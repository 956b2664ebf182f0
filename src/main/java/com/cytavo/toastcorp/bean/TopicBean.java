/*
 * Carries a topic page header: title, description, background image, share link and button label,
 * with the result code and message inherited from BaseResponseBean.
 */
package com.cytavo.toastcorp.bean;

import com.cytavo.toastcorp.bean.response.BaseResponseBean;

/**
 * 话题页头部：标题、描述、背景图、分享链接和按钮文字
 */
public class TopicBean extends BaseResponseBean {
	String topicName;
	String description;
	String background;
	String shareLink;
	String buttonValue;

	public String getTopicName() {
		return topicName;
	}

	public String getDescription() {
		return description;
	}

	public String getBackground() {
		return background;
	}

	public String getShareLink() {
		return shareLink;
	}

	public String getButtonValue() {
		return buttonValue;
	}
}
