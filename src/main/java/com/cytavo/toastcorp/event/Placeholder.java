package com.cytavo.toastcorp.event;

/**
 * 占位类
 */
public class Placeholder {
}
