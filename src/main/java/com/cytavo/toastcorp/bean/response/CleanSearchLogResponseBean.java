package com.cytavo.toastcorp.bean.response;

/**
 * 清空搜索记录的响应Bean
 * 
 * 
 */
public class CleanSearchLogResponseBean extends BaseResponseBean {

}
