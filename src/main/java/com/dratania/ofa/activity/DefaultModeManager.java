/*
 * Keeps, for each of five integer mode keys, three view sets grouped by Android visibility
 * (VISIBLE, INVISIBLE, GONE). All fifteen sets are created empty in the constructor, so every
 * mode/visibility lookup finds a set.
 */
package com.dratania.ofa.activity;

import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DefaultModeManager {

	/**
	 * 页面显示的变化监听器
	 */
	private OnModeChangeListener mChangeListener;

	/**
	 * viewMap is declared below, but its field initializer runs before this constructor body, so
	 * the map already exists when these keys are put.
	 */
	public DefaultModeManager() {
		viewMap.put(0, new HashMap<Integer, Set<View>>());
		viewMap.put(-2147483644, new HashMap<Integer, Set<View>>());
		viewMap.put(-2147483645, new HashMap<Integer, Set<View>>());
		viewMap.put(-2147483646, new HashMap<Integer, Set<View>>());
		viewMap.put(-2147483647, new HashMap<Integer, Set<View>>());
		// 每种模式下按可见性分组保存View
		for (Map.Entry<Integer, Map<Integer, Set<View>>> vmap : viewMap.entrySet()) {
			Map<Integer, Set<View>> value = vmap.getValue();
			value.put(View.VISIBLE, new HashSet<View>());
			value.put(View.INVISIBLE, new HashSet<View>());
			value.put(View.GONE, new HashSet<View>());
		}
	}

	public Map<Integer, Map<Integer, Set<View>>> viewMap = new HashMap<Integer, Map<Integer, Set<View>>>();

	public void setOnViewModeChangeListener(OnModeChangeListener listener) {
		this.mChangeListener = listener;
	}

	public static interface OnModeChangeListener {
	}

}
