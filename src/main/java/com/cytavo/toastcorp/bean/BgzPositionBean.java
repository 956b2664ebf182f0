/*
 * Describes one position by id, name, exposure count and average salary, all kept as strings. It
 * is a response bean and Serializable, so it can be serialized as a whole.
 */
package com.cytavo.toastcorp.bean;

import com.cytavo.toastcorp.bean.response.BaseResponseBean;

import java.io.Serializable;

/**
 * @description: 黑光圈职位对象
 *
 */
public class BgzPositionBean extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 职位id，以字符串保存，调用方按整数解析
	 */
	private String positionId;

	private String positionName;

	/**
	 * 曝工资人数
	 */
	private String exposureCount;

	/**
	 * 平均月薪，调用方按整数解析
	 */
	private String salaryAvg;

	public String getPositionId() {
		return positionId;
	}

	public String getPositionName() {
		return positionName;
	}

	public String getExposureCount() {
		return exposureCount;
	}

	/**
	 * salaryAvg is a string, so a caller that parses it as an integer gets a NumberFormatException
	 * on a null or non-numeric value.
	 */
	public String getSalaryAvg() {
		return salaryAvg;
	}

}
