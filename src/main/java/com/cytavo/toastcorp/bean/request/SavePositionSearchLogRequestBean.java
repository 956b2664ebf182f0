/*
 * Request body saving a position, by integer id, into search history.
 */
package com.cytavo.toastcorp.bean.request;

/**
 * 保存搜索历史的请求Bean
 * 
 * 
 */
public class SavePositionSearchLogRequestBean extends BaseRequestBean {
	public int positionId;

}
