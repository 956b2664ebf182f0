/*
 * Carries a version string, a URL, a feature text and a force flag as plain fields, on top of
 * BaseResponseBean.
 */
package com.cytavo.toastcorp.bean;

import com.cytavo.toastcorp.bean.response.BaseResponseBean;

import java.io.Serializable;

public class ResponseCheckVersion extends BaseResponseBean implements Serializable{

	private static final long serialVersionUID = -2282513794333363513L;
	
	
	private String version_no;
	private String url;
	private String new_feature;
	private boolean forceFlag;

	public String getVersion_no() {
		return version_no;
	}

	public void setVersion_no(String version_no) {
		this.version_no = version_no;
	}

	/**
	 * Static accessor that only returns the serialVersionUID constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Because these override BaseResponseBean's methods, calls made through a BaseResponseBean
	 * reference read and write this class's private url field.
	 */
	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
	}

	public String getNew_feature() {
		return new_feature;
	}

	public void setNew_feature(String new_feature) {
		this.new_feature = new_feature;
	}

	public boolean isForceFlag() {
		return forceFlag;
	}

	public void setForceFlag(boolean forceFlag) {
		this.forceFlag = forceFlag;
	}

	
	
}
