package com.dratania.ofa.clog.core;

/**
 * 崩溃信息分发器
 */
public interface DranezaClogDispatcher {
	/**
	 * Dispatch crach information
	 * 
	 * @param info
	 *            the crach information
	 * @throws ClogDispatchException
	 *             when dispatch failed
	 */
	public void dispatch(CrachInfo info) throws ClogDispatchException;
}
