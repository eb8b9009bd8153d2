/*
 * Checked exception wrapping the cause when crash information cannot be dispatched.
 */
package com.dratania.ofa.clog.core;

/**
 * 崩溃信息分发失败
 */
public class ClogDispatchException extends Exception {
	private static final long serialVersionUID = 1L;

	public ClogDispatchException(Throwable cause) {
		super(cause);
	}
}
