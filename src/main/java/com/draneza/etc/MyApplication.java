package com.draneza.etc;

import com.draneza.etc.bean.UserCardInfoItem;
import com.dratania.ofa.application.DranezaApplication;

import java.util.ArrayList;

/**
 * 应用入口，保存用户的卡列表
 */
public class MyApplication extends DranezaApplication {

	private static MyApplication instance;

	/**
	 * One list for the whole run: CardListAdapter keeps it by reference, so it is refilled, never
	 * replaced.
	 */
	private final ArrayList<UserCardInfoItem> userInfoLists = new ArrayList<UserCardInfoItem>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		instance = this;
		super.onCreate();
	}

	public ArrayList<UserCardInfoItem> getUserInfoLists() {
		return userInfoLists;
	}

	public void setUserInfoLists(ArrayList<UserCardInfoItem> lists) {
		userInfoLists.clear();
		userInfoLists.addAll(lists);
	}
}
