/*
 * Shows a debit card's number and balance, both read from the launching Intent in onCreate. When
 * the query button is pressed, it hands the same card object on to
 * SearchDebitDealSelectTimeActivity. ViewUtils injects the views before any of them is used.
 */
package com.draneza.etc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.draneza.etc.bean.UserCardInfoItem;
import com.draneza.etc.utils.UtilsFunc;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Title: 查询借记卡交易明细
 *
 */
@ContentView(R.layout.activity_search_deal_detail)
public class SearchDebitDealDetailActivity extends BaseActivity {

	private Context mContext;

	private UserCardInfoItem userCardInfo;
	/**
	 * Raw balance string from INTENT_DEBIT_BALANCE, used only for display after formatting by
	 * UtilsFunc.clearZero100.
	 */
	private String debitBalance;

	@ViewInject(R.id.tv_card_license)
	private TextView cardNo;

	/* 借记卡余额 */
	@ViewInject(R.id.tv_debit_card_balance)
	private TextView debitCardBalance;

	/* 标题 */
	@ViewInject(R.id.nav_title)
	private TextView title;

	/**
	 * 右滑动返回
	 */
	@OnClick(R.id.ll_btn_back)
	public void onBackClick(View v) {
		finish();
		rightOutFinishAnimation();
	}

	/**
	 * 查询
	 */
	@OnClick(R.id.btn_deal_detail_submit)
	public void onQueryClick(View v) {
		// The query needs both a card object and a non-empty account number; otherwise the error
		// dialog is shown and no screen opens.
		if (null != userCardInfo
				&& !TextUtils.isEmpty(userCardInfo.getAccno())) {

			Intent intent = new Intent(mContext,
					SearchDebitDealSelectTimeActivity.class);
			// This key must match the one SearchDebitDealSelectTimeActivity reads in its onCreate.
			intent.putExtra("INTENT_USER_CARD_INFO", userCardInfo);
			startActivity(intent);
			rightInAnimation();
		} else {
			UtilsFunc.creatErrAlterDialog(mContext, "银行卡信息为空，无法查询");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before the title and text views are used, because until then those
		// annotated fields are still null.
		ViewUtils.inject(this);
		mContext = this;

		// 设置标题
		title.setText("卡余额");

		userCardInfo = getIntent().getParcelableExtra("INTENT_USER_CARD_INFO");
		debitBalance = getIntent().getStringExtra("INTENT_DEBIT_BALANCE");

		// With no card object, both text views keep their layout defaults and the balance is not
		// shown even if it was passed.
		if (null != userCardInfo) {
			// 填充用户数据
			cardNo.setText(userCardInfo.getAccno());
			debitCardBalance.setText(UtilsFunc.clearZero100(debitBalance));
		}
	}
}
