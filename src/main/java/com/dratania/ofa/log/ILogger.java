/*
 * Logger contract with only open and close lifecycle calls.
 */
package com.dratania.ofa.log;

public interface ILogger{
	public void open();
	public void close();
}
