/*
 * Request body naming a post by integer id, plus an integer code for the praise action.
 */
package com.cytavo.toastcorp.bean.request;

/**
 * 动态点赞/踩请求Bean
 * 
 * 
 */
public class CommentPraiseRequestBean extends BaseRequestBean {

	public int postId;
	/**
	 * 0=点赞、踩  1=删除点赞  2=删除踩  3=评论点赞  4=评论踩  5=删除评论点赞  6=删除评论踩
	 */
	public int type;

}
