package com.dratania.ofa.activity;

/**
 * Steps that DranezaActivity calls in onCreate, setLayout before init.
 */
public interface ActivityWrapper {

	/**
	 * 设置布局
	 */
	public void setLayout();

	/**
	 * 初始化
	 */
	public void init();
}
