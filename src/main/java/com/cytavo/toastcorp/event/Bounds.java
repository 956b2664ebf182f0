/*
 * Mutable holder for four int edges, all starting at zero.
 */
package com.cytavo.toastcorp.event;

public class Bounds {
	
	public int left, top, right, bottom;
	
	public Bounds() {
		super();
	}

}
