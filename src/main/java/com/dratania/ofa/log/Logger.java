/*
 * Tracks registered ILogger instances in a single static list that all callers share.
 */
package com.dratania.ofa.log;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志管理: 注册的ILogger加入时打开, 移除时关闭
 */
public class Logger {
	private static List<ILogger> mLoggers = new ArrayList<ILogger>();

	/**
	 * 添加并打开日志器
	 */
	public static void addLogger(ILogger logger) {
		// The list accepts duplicates, so adding the same logger twice stores it twice and opens
		// it twice.
		mLoggers.add(logger);
		logger.open();
	}

	/**
	 * 移除并关闭日志器
	 */
	public static void removeLogger(ILogger logger) {
		// close runs even when the logger was not in the list, because the result of remove is
		// ignored.
		mLoggers.remove(logger);
		logger.close();
	}
}
