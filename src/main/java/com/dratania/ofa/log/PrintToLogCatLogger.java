/*
 * ILogger implementation whose open and close both do nothing.
 */
package com.dratania.ofa.log;

public class PrintToLogCatLogger implements ILogger {


	@Override
	public void open() {

	}

	@Override
	public void close() {

	}
}
