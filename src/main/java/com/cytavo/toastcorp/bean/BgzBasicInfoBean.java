/*
 * Carries a company's basic salary lookup data: id, name, logo, exposure count, average monthly
 * salary and remaining query count. It extends BaseResponseBean, so the result code and message
 * come with it, and its fields can only be read through getters.
 */
package com.cytavo.toastcorp.bean;

import com.cytavo.toastcorp.bean.response.BaseResponseBean;

/**
 * @description: 黑光圈公司基本信息（公司id、名称、logo、曝光数、平均薪资、剩余查询次数）
 *
 */
public class BgzBasicInfoBean extends BaseResponseBean {

	private int companyId;

	private String companyName;

	private String companyLogo;

	/**
	 * 曝工资人数
	 */
	private int exposureCount;

	/**
	 * 平均月薪
	 */
	private int salaryAvg;

	/**
	 * 剩余查询次数
	 */
	private int validSearchCnt;

	public int getCompanyId() {
		return companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCompanyLogo() {
		return companyLogo;
	}

	public int getExposureCount() {
		return exposureCount;
	}

	public int getSalaryAvg() {
		return salaryAvg;
	}

	/**
	 * The remaining query count can drop after a position lookup; BgzPositionResponseBean.reduce
	 * reports whether that lookup used one up.
	 */
	public int getValidSearchCnt() {
		return validSearchCnt;
	}

}
