/*
 * School search response, Serializable with version id 1. The field named companyList holds School
 * entries, and resultType uses the match codes documented on it.
 */
package com.cytavo.toastcorp.bean.response;

import com.cytavo.toastcorp.bean.School;

import java.io.Serializable;
import java.util.List;

/**
 * 学校名称搜索的响应bean
 * 
 * 
 */
public class SchoolSearchResponseBean extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 查询到的学校列表
	 */
	public List<School> companyList;
	/**
	 * 搜索结果类型，1完全匹配，2包含，3不完全包含
	 */
	public int resultType;

}
