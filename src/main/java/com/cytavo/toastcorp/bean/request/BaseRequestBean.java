/*
 * Empty common supertype that nearly every request body class here extends.
 */
package com.cytavo.toastcorp.bean.request;

public class BaseRequestBean {
}
