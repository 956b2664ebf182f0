/*
 * Request body with an isAll flag and a string of company ids.
 */
package com.cytavo.toastcorp.bean.request;

public class IgnoreCorpMessageRequestBean extends BaseRequestBean {

	public int isAll;

	public String companyIds;

}
