/*
 * Base activity that runs a fixed sequence of overridable steps once in onCreate: read intent
 * data, the deprecated getDataFromBefore hook, layout, init, listeners, load, then set data.
 * Subclasses must supply setLayout and init from ActivityWrapper; the other hooks default to
 * empty. A loading dialog is built through an overridable factory before the steps run.
 */
package com.dratania.ofa.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.dratania.ofa.ui.LoadingDialog;

/**
 * 规范化init、setLayout、loadData、setData、setEventListener等,即模板方法设计模式
 */
public abstract class DranezaActivity extends FragmentActivity implements
		ActivityWrapper, DefaultModeManager.OnModeChangeListener {

	/**
	 * 默认的显示模式管理者
	 */
	private DefaultModeManager mModeManager = new DefaultModeManager();

	/**
	 * 加载对话框
	 */
	private Dialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mModeManager.setOnViewModeChangeListener(this);
		// The dialog is created before setLayout runs, so an overriding obtainLoaingDialog cannot
		// rely on views from the layout.
		mLoadingDialog = obtainLoaingDialog();
		invokeTempletMothod(savedInstanceState);
	}

	/**
	 * 流程的模板方法
	 * 
	 * @param savedInstanceState
	 */
	private void invokeTempletMothod(final Bundle savedInstanceState) {
		// Intent data is read first so that layout and init can depend on it; setData runs last,
		// after loadData.
		getIntentData(savedInstanceState, getIntent());
		getDataFromBefore();
		setLayout();
		init();
		setEventListener();
		loadData();
		setData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 取得前一个请求的数据 - 远程的或是由Intent传递过来的
	 * 
	 * @param savedInstanceState
	 * @param intent
	 */
	public void getIntentData(final Bundle savedInstanceState,
			Intent intent) {
		// 此方法为空实现,意味该类的调用者若有此需求则必须实现该方法
	}

	/**
	 * 为所有的View设置监听事件
	 */
	public void setEventListener() {
	}

	/**
	 * Set data to views
	 */
	public void setData() {
	}

	/**
	 * Load data
	 */
	public void loadData() {
	}

	@Deprecated
	public void getDataFromBefore() {
	}

	/**
	 * 取出windowmanager
	 * 
	 * @return WindowManager
	 */
	@Override
	public final WindowManager getWindowManager() {
		return (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * 获取加载对话框
	 * 
	 * @return 加载对话框
	 */
	protected Dialog obtainLoaingDialog() {
		return new LoadingDialog(this);
	}
}
