package com.dratania.ofa.clog.core;

/**
 * Collects dispatchers. dispatch hands one CrachInfo to them and returns it.
 */
public interface DranezaClogManager {
	/**
	 * Register DranezaClogDispatcher
	 * 
	 * @param dispatcher
	 */
	public void registerDispatcher(DranezaClogDispatcher dispatcher);

	/**
	 * Dispatch exception information
	 * 
	 * @param exception
	 * @return CrachInfo
	 * @throws ClogDispatchException
	 *             when transform and save failed
	 */
	public CrachInfo dispatch(final CrachInfo exception)
			throws ClogDispatchException;
}
