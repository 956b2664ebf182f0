/*
 * Request body carrying only an integer type for a share callback.
 */
package com.cytavo.toastcorp.bean.request;

public class ShareCallbackRequestBean extends BaseRequestBean {
	public int type;
}
