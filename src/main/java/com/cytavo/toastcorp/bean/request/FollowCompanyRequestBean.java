/*
 * Request body with an integer company id and an integer type for a follow action.
 */
package com.cytavo.toastcorp.bean.request;

public class FollowCompanyRequestBean extends BaseRequestBean {
	public int companyId;
	public int type;
}
