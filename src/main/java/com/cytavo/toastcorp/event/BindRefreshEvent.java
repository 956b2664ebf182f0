package com.cytavo.toastcorp.event;

/**
 * 绑定信息需要刷新（SettingsFragment 收到后重新请求绑定信息）
 */
public class BindRefreshEvent {
}
