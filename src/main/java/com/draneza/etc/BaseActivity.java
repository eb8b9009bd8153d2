/*
 * Base for the app's activities: empty setLayout and init hooks, plus helpers that set a right
 * slide-in or slide-out transition, called right after starting or finishing a page.
 */
package com.draneza.etc;

import com.dratania.ofa.activity.DranezaActivity;

/**
 * 所有页面的基类，布局由@ContentView注入
 */
public abstract class BaseActivity extends DranezaActivity {

	@Override
	public void setLayout() {
	}

	@Override
	public void init() {
	}

	/**
	 * 新页面从右侧滑入
	 */
	protected void rightInAnimation() {
		overridePendingTransition(R.anim.slide_in_right, 0);
	}

	/**
	 * 关闭页面向右侧滑出
	 */
	protected void rightOutFinishAnimation() {
		overridePendingTransition(0, R.anim.slide_out_right);
	}
}
