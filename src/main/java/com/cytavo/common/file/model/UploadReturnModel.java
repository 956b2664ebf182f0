/*
 * Holds the outcome of a remote upload: a status code chosen from the response text, and that raw
 * response text itself.
 */
package com.cytavo.common.file.model;

public class UploadReturnModel {
	/**
	 * 附件状态 0:正常 1 临时 2 不存在
	 */
	private int status = 0;

	/**
	 * 本地地址
	 */
	private String localUrl;

	public int getStatus() {
		return status;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

}
