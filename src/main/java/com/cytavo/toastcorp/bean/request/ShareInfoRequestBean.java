/*
 * Request body with an integer share type and platform for share info.
 */
package com.cytavo.toastcorp.bean.request;

public class ShareInfoRequestBean extends BaseRequestBean {
	public int shareType;
	public int platform;
}
