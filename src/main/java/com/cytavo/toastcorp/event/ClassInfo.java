/*
 * Public-field data holder pairing a Class with a label and counters.
 */
package com.cytavo.toastcorp.event;

public class ClassInfo {
	
	public Class<?> type;
	
	public String label;
	
	public int count;
	
	public boolean enabled;

	public int code;
	
}
