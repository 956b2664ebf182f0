/*
 * Describes a discover-page topic with id, title, description, picture and background colour. The
 * background is hex without the leading #, so a caller must add it before parsing, e.g. eaf80c
 * becomes #eaf80c.
 */
package com.cytavo.toastcorp.bean;

/**
 * 发现页的热门话题
 */
public class HotTopic {
	public int topicId;
	public String title;
	public String description;
	/** 右侧话题图 */
	public String picUrl;
	/** 背景色，不带#的十六进制，如 eaf80c */
	public String background;

	public int getTopicId() {
		return topicId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getBackground() {
		return background;
	}
}
