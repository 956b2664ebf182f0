/*
 * Response carrying whether the submitted SMS code was valid.
 */
package com.cytavo.toastcorp.bean.response;

/**
 * 校验短信验证的响应Bean
 * 
 *
 */
public class CheckSmsResponseBean  extends BaseResponseBean {

	public boolean valid;
}
