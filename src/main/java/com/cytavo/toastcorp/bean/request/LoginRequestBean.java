/*
 * Request body for third-party login: type, openId, access token and expiry, all as strings.
 */
package com.cytavo.toastcorp.bean.request;

public class LoginRequestBean extends BaseRequestBean {

	public String type;
	public String openId;
	public String accessToken;
	public String expireTime;

}
