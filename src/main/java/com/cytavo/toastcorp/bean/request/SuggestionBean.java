/*
 * Carries the text of a feedback request on top of BaseRequestBean.
 */
package com.cytavo.toastcorp.bean.request;

/**
 * 意见反馈请求
 */
public class SuggestionBean extends BaseRequestBean {

	private String content;

	public void setContent(String content) {
		this.content = content;
	}

}
