/*
 * Request body for a salary report: company, position, salary, post text, and la, lo and lalo_from
 * strings. It is Serializable with a fixed version id.
 */
package com.cytavo.toastcorp.bean.request;

import java.io.Serializable;

public class SalaryExposureRequestBean extends BaseRequestBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String la;
	public String lo;
	public String lalo_from;
	public String companyName;
	public String postContent;
	public String positionName;
	public int salary;
	public int companyId;

}
