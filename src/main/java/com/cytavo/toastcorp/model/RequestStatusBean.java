/*
 * Carries one network request status event: the class it came from, its status code, URL and
 * refresh mode.
 */
package com.cytavo.toastcorp.model;

/**
 * 网络请求状态事件：0开始，1成功，2失败
 */
public class RequestStatusBean {

    public Class<?> className;

    public int Status;

    public String url;

    public int refreshMode;
}
