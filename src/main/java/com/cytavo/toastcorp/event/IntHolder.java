/*
 * Carries one int; MyCommentFragment removes the post whose postId equals it.
 */
package com.cytavo.toastcorp.event;

/**
 * 整数类型的事件载体
 * 
 */
public class IntHolder {
	
	public int value;
	
	public IntHolder() {
		super();
	}

}
