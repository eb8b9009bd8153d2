/*
 * Crash-log helpers: one builds a CrachInfo from an uncaught exception, the others check whether
 * external storage is mounted and give the crash directory there.
 */
package com.dratania.ofa.clog.core.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.dratania.ofa.clog.core.CrachInfo;

import java.io.File;
import java.util.UUID;

/**
 * 崩溃日志工具
 */
public class BUtils {

	/**
	 * 由未捕获异常构建崩溃信息
	 */
	public static CrachInfo buildCrachInfo(Context context, Thread thread,
			Throwable ex) {
		CrachInfo info = new CrachInfo();
		// A random UUID gives each crash record its own id.
		info.setId(UUID.randomUUID().toString());
		info.setExceptionName(ex.getClass().getName());
		info.setMessage(ex.getMessage());
		// The text keeps the whole cause chain, not only the top exception.
		info.setStack(Log.getStackTraceString(ex));
		info.setPackname(context.getPackageName());
		info.setTime(System.currentTimeMillis());
		return info;
	}

	/**
	 * SD卡是否可用
	 */
	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * SD卡上的崩溃信息目录, 其下每个包一个目录
	 */
	public static File getSdcardStorageDir() {
		return new File(Environment.getExternalStorageDirectory(),
				"draneza_crach_info");
	}
}
