/*
 * Wraps one mutable String, stored exactly as passed, null included.
 */
package com.cytavo.toastcorp.event;

public class StringHolder {
	
	public String text;
	
	public StringHolder(String text) {
		super();
		this.text = text;
	}
	
}
