/*
 * Empty response for a salary report; only BaseResponseBean's fields apply.
 */
package com.cytavo.toastcorp.bean.response;

public class SalaryExposureResponseBean extends BaseResponseBean {

}
