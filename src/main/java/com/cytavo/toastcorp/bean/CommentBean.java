/*
 * Pairs a post id and a comment id with comment text in public fields.
 */
package com.cytavo.toastcorp.bean;

public class CommentBean {
	public int postId;
	public int commentId;
	public String content;
}
