/*
 * Empty response type for following a company; only BaseResponseBean's fields apply.
 */
package com.cytavo.toastcorp.bean.response;

public class CompanyFollowResponseBean extends BaseResponseBean {

}
