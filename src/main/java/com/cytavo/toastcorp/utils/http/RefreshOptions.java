/*
 * Per-request options read by HttpClient2: a refresh mode copied onto status and response events,
 * and whether error tips are enabled. By default no refresh mode is set and tips are shown.
 */
package com.cytavo.toastcorp.utils.http;

/**
 * 发送请求时的控制刷新标记
 * 
 * 
 */
public class RefreshOptions {
    /** 未设定刷新模式，不刷新 */
    public static final int REFRESH_MODE_NONE = -1;

    /** 下拉刷新 */
    public static final int REFRESH_MODE_PULL_DOWN = 0;

    /** 上拉加载更多 */
    public static final int REFRESH_MODE_PULL_UP = 1;

    /** 刷新模式 */
    public int refreshMode = REFRESH_MODE_NONE;

    /** 是否显示网络请求异常提示 */
    public boolean showTip = true;

    /** 动态发布者id */
    public int postPublisherId;

    public RefreshOptions() {
    }

    /**
     * 构造函数
     * 
     * @param showTip
     *            是否显示异常提示
     */
    public RefreshOptions(Boolean showTip) {
        // The Boolean is unboxed, so passing null throws NullPointerException.
        this.showTip = showTip;
    }
}
