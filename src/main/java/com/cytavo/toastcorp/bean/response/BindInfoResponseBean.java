/*
 * Response telling which of qq, sina and weixin are bound, plus the cellphone number; toString
 * prints all four.
 */
package com.cytavo.toastcorp.bean.response;

/**
 * 账号绑定信息的响应bean
 * 
 * 
 */
public class BindInfoResponseBean extends BaseResponseBean {

	public boolean qq;
	
	public boolean sina;
	
	public boolean weixin;
	
	public String cellphoneNumber;

	@Override
	public String toString() {
		return "BindInfoResponseBean [qq=" + qq + ", sina=" + sina
				+ ", weixin=" + weixin + ", cellphoneNumber=" + cellphoneNumber
				+ "]";
	}
	
	
}
