/*
 * Gives the app's default crash log manager, a new file-writing BClogManagerFileImpl for the given
 * context on each call.
 */
package com.dratania.ofa.clog.core;

import android.content.Context;

import com.dratania.ofa.clog.core.impl.BClogManagerFileImpl;

/**
 * 崩溃日志管理器工厂
 */
public class DranezaClogManagerFactory {

	/**
	 * 应用默认的崩溃日志管理器(写文件)
	 */
	public static DranezaClogManager getDefaultAppCLogManager(Context context) {
		return new BClogManagerFileImpl(context);
	}
}
