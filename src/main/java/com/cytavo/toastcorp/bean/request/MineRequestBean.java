/*
 * Request body with an integer type and a page number.
 */
package com.cytavo.toastcorp.bean.request;

public class MineRequestBean extends BaseRequestBean {

	public int type;

	public int pageNO;

}
