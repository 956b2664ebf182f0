package com.cytavo.toastcorp.bean.request;

/**
 * 私信中心（私信删除）请求Bean
 * 
 */
public class LetterDelRequestBean extends BaseRequestBean {
	/**
	 * 私信的ID
	 */
	public int privateLetterId;

}
