/*
 * Serializable record of public fields with no accessors, holding companyId with names, images,
 * order and two counts; unset ints read 0 and unset strings null.
 */
package com.cytavo.toastcorp.bean;

import java.io.Serializable;

public class School implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int companyId;
	
	/** 学校名称 **/
	public String fullName;
	/** 所属日报 **/
	public String editName;
	/** 日报简称 **/
	public String shortName;
	/** 日报logo **/
	public String logo;
	/** 背景 **/
	public String background;
	/** 排序 **/
	public int sequence;
	/** 日报介绍 **/
	public String description;
	/** 学校加入人数 **/
	public int employeeCnt;
	/** 学校发表主题数 **/
	public int postionCnt;

}
