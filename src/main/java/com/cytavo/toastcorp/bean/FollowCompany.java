/*
 * Describes a followed company by id, name and logo, plus an int newNum, all as public fields.
 */
package com.cytavo.toastcorp.bean;

public class FollowCompany {
	public int companyId;
	public String companyName;
	public String logo;
	public int newNum;// 是否有新帖
}
