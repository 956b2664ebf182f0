package com.cytavo.toastcorp.bean;

/**
 * Public fields. Ids that are not set stay 0, and url and content stay null.
 */
public class SystemBean {

	public int type;// 类型
	public int postId;// 主题id
	public int topicId;// 杂谈ID
	public int simulcastId;// 早报ID
	public int pushId;//h5专题id
	public int companyId;//学校id
	public String url;// 指定URL

	public String content;// 消息内容
}
