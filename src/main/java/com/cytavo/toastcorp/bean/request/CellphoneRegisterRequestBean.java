/*
 * Request body for cellphone registration: number, SMS code, password and an integer mode.
 */
package com.cytavo.toastcorp.bean.request;

public class CellphoneRegisterRequestBean extends BaseRequestBean {
	public String cellphoneNumber;
	public String code;
	public String password;
	//0新注册    1忘记密码    3更换手机号
	public int type;
}
