package com.cytavo.toastcorp.bean.request;

/**
 * 清空搜索历史的请求Bean
 * 
 * 
 */
public class CleanSearchLogRequestBean extends BaseRequestBean {

}
