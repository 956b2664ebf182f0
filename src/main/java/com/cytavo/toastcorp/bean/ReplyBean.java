/*
 * Four public fields that are read and written directly, with no accessors.
 */
package com.cytavo.toastcorp.bean;

/**
 * 主题发布回复的实体类,用于回复主题
 */
public class ReplyBean {
	public int replyId;
	public int commentId;
	public int postId;
	public String content;
}
