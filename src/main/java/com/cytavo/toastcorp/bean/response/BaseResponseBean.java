/*
 * Base of every response bean. The server sets code and msg, with 0 meaning success. HttpClient2
 * fills in url and currentClass after parsing, so a result can be matched to the request and class
 * that made it.
 */
package com.cytavo.toastcorp.bean.response;

/**
 * 所有接口返回数据的基类
 */
public class BaseResponseBean {

    /** 返回码，0为成功 */
    private int code;

    /** 返回信息 */
    private String msg;

    /** 请求地址，由HttpClient2在解析后填入 */
    private String url;

    /** 发起请求的类，由HttpClient2在解析后填入 */
    private transient Class<?> currentClass;

    public boolean showTip;

    public int refreshMode;

    public int postPublisherId;

    /**
     * BaseResponseBean is not Serializable, so when a Serializable subclass is serialized none of
     * these fields are written; after deserialization they are back to their defaults.
     */
    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Class<?> getCurrentClass() {
        return currentClass;
    }

    public void setCurrentClass(Class<?> currentClass) {
        this.currentClass = currentClass;
    }
}
