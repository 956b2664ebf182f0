/*
 * Request body sending a cellphone number and a mode for a number check.
 */
package com.cytavo.toastcorp.bean.request;

public class CheckCellphoneRequestBean extends BaseRequestBean {
	public String cellphoneNumber;
	/**
	 * 0新注册  1忘记密码   3更换手机号
	 * */
	public int type;

}
