/*
 * Login response: ticket, user secret key, long expiry time and a fill-company flag.
 */
package com.cytavo.toastcorp.bean.response;

public class LoginResponseBean extends BaseResponseBean {

	public String ticket;
	public String userSecretKey;
	// 数据类型为long
	public long expireTime;
	public boolean fillCompany;

}
