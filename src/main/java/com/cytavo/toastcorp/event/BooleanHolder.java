/*
 * Wraps one mutable boolean so it can be posted as an event.
 */
package com.cytavo.toastcorp.event;

/**
 * 布尔类型的载体
 * 
 */
public class BooleanHolder {
	
	public boolean flag;
	
	public BooleanHolder(boolean flag) {
		super();
		this.flag = flag;
	}

}
