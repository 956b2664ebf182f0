/*
 * Holds the device details sent as request headers with each call. Every field is public and
 * starts null, except protocolVersion, which defaults to "1".
 */
package com.cytavo.toastcorp.app;

/**
 * 设备信息，随每个请求作为请求头发送
 */
public class DeviceInfo {

    public String versionName;

    /** 客户端类型，Android为1 */
    public String clientType;

    /** 接口协议版本 */
    public String protocolVersion = "1";

    public String deviceId;

    public String osVersion;

    public String model;

    public String subscriberId;

    public String screenSize;

    public String channel;
}
