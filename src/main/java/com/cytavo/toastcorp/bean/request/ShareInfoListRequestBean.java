/*
 * Request body carrying the share type for a share-info list request.
 */
package com.cytavo.toastcorp.bean.request;

public class ShareInfoListRequestBean extends BaseRequestBean {
	/** 查工资分享的类型（shareType），薪资分享请求都用5 */
	public static final int SHARE_CALLBACK_TYPE_SALARY = 5;
	public int shareType;
}
