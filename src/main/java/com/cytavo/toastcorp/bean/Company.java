/*
 * Serializable record of a company's id, short and full names, employee and position counts and
 * logo, all in public fields.
 */
package com.cytavo.toastcorp.bean;

import java.io.Serializable;

/**
 * 公司信息
 * 
 *
 */
public class Company implements Serializable {
	private static final long serialVersionUID = 1L;
	public int companyId;
	public String shortName;
	public String fullName;
	public int employeeCnt;
	public int postionCnt;
	public String logo;
}
