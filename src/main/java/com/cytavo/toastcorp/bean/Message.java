/*
 * Public-field record of a post's id, a newNum count, theme, content text and messageType.
 */
package com.cytavo.toastcorp.bean;

public class Message {
	public int postId;
	public int newNum;
	public int theme;
	public String postContent;
	public int messageType;// 帖子分类： 参考常量类-帖子分类
}
