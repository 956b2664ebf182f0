/*
 * Device token plus an integer type; unlike the other request bodies, it does not extend
 * BaseRequestBean.
 */
package com.cytavo.toastcorp.bean.request;

public class SaveDeviceTokenBean {
	public String deviceToken;
	public int type;
}
