/*
 * Response wrapping the single web token string the server returns.
 */
package com.cytavo.toastcorp.bean.response;

public class WebTokenResponseBean extends BaseResponseBean
{
    /** WebToken */
    public String webToken;
}
