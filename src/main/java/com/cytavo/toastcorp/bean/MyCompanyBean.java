/*
 * Holds a post id and its content text as public fields.
 */
package com.cytavo.toastcorp.bean;

public class MyCompanyBean {
	public int postId;
	public String content;
}
