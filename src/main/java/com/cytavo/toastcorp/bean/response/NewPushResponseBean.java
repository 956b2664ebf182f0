/*
 * Push message response: display text, show and action types, an auto flag, and ids linking to a
 * session, topic, batch, comment, simulcast, letter, post or company.
 */
package com.cytavo.toastcorp.bean.response;

/**
 * 推送消息的响应Bean
 * 
 * 
 */
public class NewPushResponseBean extends BaseResponseBean {

	/**
	 * 消息提醒内容
	 */
	public String content;

	public int sessionTag;

	/**
	 * 推送的显示类型
	 */
	public int showType;

	public int topicId;
	public int batchId;
	/**
	 * 是否是自动的推送0=不是；1=是
	 */
	public int isAuto;
	public int actionType;
	public int commentId;
	public int simulcastId;
	/**
	 * 私信ID
	 */
	public int privateLetterId;
	/**
	 * 动态ID
	 */
	public int postId;
	public int companyId;

}
