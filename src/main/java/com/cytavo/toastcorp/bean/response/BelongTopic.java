package com.cytavo.toastcorp.bean.response;

/**
 * 话题的bean
 * 
 */
public class BelongTopic {
	/**
	 * 所属话题的ID
	 */
	public int topicId;
	
	/**
	 * 所属话题的名字
	 */
	public String topicName;
	
	/**
	 * 所属话题的标签
	 */
	public String topicTag;
}
