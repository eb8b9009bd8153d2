/*
 * Wraps one app-private preferences file held in a static field. init must run before getString,
 * or getString finds the field null.
 */
package com.dratania.ofa.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的SharedPreferences, 由Application初始化
 */
public class SharedPreferenceUtil {
	public static final String PREFERENCES_NAME = "draneza_preferences";

	private static SharedPreferences mPreferences;

	/**
	 * 初始化
	 */
	public static void init(Context context) {
		mPreferences = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * 读取字符串
	 */
	public static String getString(String key, String defValue) {
		// Returns defValue when the key is absent.
		return mPreferences.getString(key, defValue);
	}
}
