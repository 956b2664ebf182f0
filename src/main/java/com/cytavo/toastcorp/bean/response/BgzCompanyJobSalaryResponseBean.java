/*
 * Extends the company basic info with one position's name and its salary distribution. Each
 * SalaryBean pairs a salary range label with how many people reported it. Both are strings, so
 * counts must be parsed before any arithmetic.
 */
package com.cytavo.toastcorp.bean.response;

import com.cytavo.toastcorp.bean.BgzBasicInfoBean;

import java.util.List;

/**
 * 公司内某职位的薪资分布响应Bean
 * 
 * 
 */
public class BgzCompanyJobSalaryResponseBean extends BgzBasicInfoBean {

	private String positionName;

	/**
	 * 各薪资区间的曝光人数
	 */
	private List<SalaryBean> salaryMap;

	public String getPositionName() {
		return positionName;
	}

	public List<SalaryBean> getSalaryMap() {
		return salaryMap;
	}

	/**
	 * 薪资区间及该区间的曝工资人数
	 */
	public static class SalaryBean {

		private String salaryRange;

		private String exposureCount;

		public String getSalaryRange() {
			return salaryRange;
		}

		public String getExposureCount() {
			return exposureCount;
		}
	}

}
