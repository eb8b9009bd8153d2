/*
 * Displays a credit card's number and four balance figures, all taken from the launching Intent,
 * with a back button that closes the screen. onCreate injects the views first, then fills them
 * only when the CreditBalBean extra is present.
 */
package com.draneza.etc;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.etc.bean.CreditBalBean;
import com.draneza.etc.utils.UtilsFunc;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Title: 显示信用卡余额页面
 *
 */
@ContentView(R.layout.activity_show_credit_bal_detail)
public class ShowCreditBalDetailActivity extends BaseActivity {

	private Context mContext;
	private CreditBalBean creditBalBean;
	/**
	 * Card number from INTENT_CREDIT_NO, shown as given without any formatting.
	 */
	private String creditNoStr;

	@ViewInject(R.id.tv_credit_no)
	private TextView creditNo;

	/* 已用金额 */
	@ViewInject(R.id.tv_used_balance)
	private TextView usedBalance;

	/* 消费缴费 */
	@ViewInject(R.id.tv_xfjf)
	private TextView xfjf;

	/* 透支额度 */
	@ViewInject(R.id.tv_zted)
	private TextView zted;

	/* 可用额度 */
	@ViewInject(R.id.tv_kyed)
	private TextView kyed;

	/* 标题 */
	@ViewInject(R.id.nav_title)
	private TextView title;

	/* 右滑动返回 */
	@OnClick(R.id.ll_btn_back)
	public void onBackClick(View v) {
		finish();
		rightOutFinishAnimation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		mContext = this;
		
		// 设置标题
		title.setText("信用卡余额");
		
		creditNoStr = getIntent().getStringExtra("INTENT_CREDIT_NO");
		creditBalBean = getIntent().getParcelableExtra("INTENT_CREDIT_BAL_BEAN");
		
		// A missing bean shows a toast and leaves every text view at its layout default, including
		// the card number even when it was passed.
		if(null == creditBalBean) {
			
			Toast.makeText(mContext, "获取数据为空", Toast.LENGTH_LONG).show();
			
		} else {
			
			//已用额度
			creditNo.setText(creditNoStr);
			usedBalance.setText(UtilsFunc.clearZero100(creditBalBean.getBalance()));
			// xfjf is formatted with clearZero, while the other three amounts go through
			// clearZero100.
			xfjf.setText(UtilsFunc.clearZero(creditBalBean.getXfjf()));
			zted.setText(UtilsFunc.clearZero100(creditBalBean.getZtxe()));
			kyed.setText(UtilsFunc.clearZero100(creditBalBean.getZtkyed()));
			
		}
	}
}
