/*
 * Serializable pair of strings, stype and stypeStr, with plain accessors; the explicit
 * serialVersionUID keeps serialized forms compatible while unchanged.
 */
package com.cytavo.toastcorp.bean;

import java.io.Serializable;

public class SalaryStyleInFeedBean implements Serializable{

	private static final long serialVersionUID = 1357820198270903418L;
	
	private String stypeStr;
	private String stype;
	
	
	public String getStypeStr() {
		return stypeStr;
	}
	public void setStypeStr(String stypeStr) {
		this.stypeStr = stypeStr;
	}
	public String getStype() {
		return stype;
	}
	public void setStype(String stype) {
		this.stype = stype;
	}
}
