/*
 * Company profile response: identity, logo, description, share link, counts and status flags, all
 * in public fields. companyId is an int here, while CompanyInfoRequestBean sends it as a string.
 */
package com.cytavo.toastcorp.bean.response;

public class CompanyInfoResponseBean extends BaseResponseBean {
	public int companyId;
	public String companyName;

	/**
	 * 公司Logo路径
	 */
	public String logo;
	public String description;
	public String shareLink;
	public int employeeCntTotal;
	public boolean mine;
	/**
	 * 是否关注
	 */
	public boolean follow;
	/**
	 * 按钮文字
	 */
	public String buttonValue;
	/**
	 * 状态，0正常认证，1认证用户公司名称未登记，2合并中，3非认证用户公司名称重复，4未登记,5不支持
	 */
	public int companyStatus;
	/**
	 * 招聘职位数
	 */
	public int positionCount;
	/**
	 * 是否是高校
	 */
	public boolean school;
	/**
	 * 公司背景图
	 */
	public String background;

	/**
	 * 是否有动态
	 */
	public boolean hasFeed;

}
