package com.cytavo.toastcorp.bean.request;

/**
 * 私信中心（私信列表获取）、未读消息、通知列表、私信删除请求Bean
 * 
 */
public class LetterRequestBean extends BaseRequestBean {
	/**
	 * 当前的页码号
	 */
	public int page;

}
