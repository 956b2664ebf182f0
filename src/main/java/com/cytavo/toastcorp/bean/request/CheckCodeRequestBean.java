/*
 * Request body sending a cellphone number, code and mode for code verification.
 */
package com.cytavo.toastcorp.bean.request;

public class CheckCodeRequestBean extends BaseRequestBean{
	public String cellphoneNumber;
	public String code;
	/**
	 * 0新注册  1忘记密码   3更换手机号
	 * */
	public int type;
}
