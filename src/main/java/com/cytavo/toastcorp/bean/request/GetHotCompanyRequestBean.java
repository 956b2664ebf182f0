package com.cytavo.toastcorp.bean.request;

/**
 * 获取热门公司的请求Bean
 * 
 * 
 */
public class GetHotCompanyRequestBean extends BaseRequestBean {

}
