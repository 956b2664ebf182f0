/*
 * Links a post id and a company id with content text in public fields.
 */
package com.cytavo.toastcorp.bean;

public class MultitermBean {
	public int postId;
	public int companyId;
	public String content;
}
