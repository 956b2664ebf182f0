/*
 * Request body pairing a cellphone number with a password for login.
 */
package com.cytavo.toastcorp.bean.request;

public class CellphoneLoginRequestBean extends BaseRequestBean {
	public String cellphoneNumber;
	public String password;
}
