/*
 * Reads the logged-in user's ID and access token from shared preferences through one shared
 * instance, passing an empty string as the default for each key.
 */
package com.draneza.etc.singleton;

import com.dratania.ofa.utils.SharedPreferenceUtil;

/**
 * 登录后保存的用户号和访问令牌（由登录页面写入 draneza_preferences）
 */
public class SingletonSharedPreferences {

	public static final String KEY_USER_ID = "userid";
	public static final String KEY_ACCESS_TOKEN = "accesstoken";

	private static final SingletonSharedPreferences instance = new SingletonSharedPreferences();

	public static SingletonSharedPreferences getInstance() {
		return instance;
	}

	public String getUserId() {
		return SharedPreferenceUtil.getString(KEY_USER_ID, "");
	}

	public String getAccessToken() {
		return SharedPreferenceUtil.getString(KEY_ACCESS_TOKEN, "");
	}
}
