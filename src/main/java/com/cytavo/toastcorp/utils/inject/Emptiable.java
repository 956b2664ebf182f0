package com.cytavo.toastcorp.utils.inject;

/**
 * 表示自己判断空的接口
 */
public interface Emptiable {
	/** 是否为空 */
	boolean isEmpty();
}
