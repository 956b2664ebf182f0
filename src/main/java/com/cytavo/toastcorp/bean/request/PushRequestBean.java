/*
 * Request body carrying only the string _t change timestamp.
 */
package com.cytavo.toastcorp.bean.request;

public class PushRequestBean extends BaseRequestBean {

	/** 变更时间戳 */
	public String _t;

}
