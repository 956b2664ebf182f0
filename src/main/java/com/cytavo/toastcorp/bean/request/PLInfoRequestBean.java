package com.cytavo.toastcorp.bean.request;

/**
 * 私信中心（聊天详情获取）
 * 
 */
public class PLInfoRequestBean extends BaseRequestBean {
	/**
	 * 接收方用户ID
	 */
	public int receiveUid;

	/**
	 * 私信的ID
	 */
	public int privateLetterId;

	/**
	 * 评论的ID，分页用
	 */
	public int commentid;

	/**
	 * 特殊类型，iswap推荐使用，默认不传 传入1查站内信，2查临时订阅信息；转换页面跳转所需
	 */
	public int specialType;

	/**
	 * 在删除list中过滤删除内容，1表示不过滤，0表示过滤 默认为0 如果想查看查站内信，请传1；否则不用传此值iswap推荐使用
	 */
	public int isDelList;

	/**
	 * 动态ID
	 */
	public int postId;

}
