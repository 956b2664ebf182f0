/*
 * Unchecked exception that ViewInjector throws when a field cannot be injected.
 */
package com.cytavo.toastcorp.utils.inject;

/**
 * 将成员注入时可能抛出的异常
 */
public class InjectException extends RuntimeException {

	public InjectException() {
		super();
	}

	public InjectException(String message) {
		super(message);
	}

}
