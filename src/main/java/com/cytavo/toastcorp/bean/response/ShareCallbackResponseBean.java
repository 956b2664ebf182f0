/*
 * Response returning the available salary search count after a share callback.
 */
package com.cytavo.toastcorp.bean.response;

public class ShareCallbackResponseBean extends BaseResponseBean {
	public int availableSalarySearchCnt;
}
