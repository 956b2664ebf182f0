package com.cytavo.toastcorp.event;

/**
 * 手机号设置成功后通过EventBus发出的通知（PhoneRegistActivity）
 */
public class PhoneChangedEvent {

}
