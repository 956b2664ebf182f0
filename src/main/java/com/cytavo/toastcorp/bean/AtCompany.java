/*
 * Marks one company mentioned in a post body by its id and the start and end positions of its name
 * in the text; a startIndex of -1 means the name is not in the body.
 */
package com.cytavo.toastcorp.bean;

import java.io.Serializable;

/**
 * 吐司正文中@到的公司：公司ID及其名字在正文中的起止位置
 */
public class AtCompany implements Serializable {
	private static final long serialVersionUID = 1L;
	public int companyId;
	/** 公司名在正文中的起始位置，-1表示正文中没有 */
	public int startIndex;
	/** 公司名在正文中的结束位置 */
	public int endIndex;

	public int getCompanyId() {
		return companyId;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}
}
