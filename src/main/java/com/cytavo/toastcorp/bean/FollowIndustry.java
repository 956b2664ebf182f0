/*
 * Describes a followed industry by id, name, alias and logo, plus an int status, all as public
 * fields.
 */
package com.cytavo.toastcorp.bean;

public class FollowIndustry {
	public int industryId;
	public String industryName;
	public String industryAlias;
	public String logo;
	public int status;
}
