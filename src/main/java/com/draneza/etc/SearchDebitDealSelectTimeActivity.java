/*
 * Lets the user pick a start and end date for a debit card transaction query, checks the range,
 * posts it to the server and opens ShowDebitDealDetailActivity with the first page of results.
 * onCreate reads the card object from the Intent. The two date pickers write unpadded
 * year-month-day strings into the two text views, and those views are the only place the selected
 * range is held. Each picker reads the other field so that neither date is after today, the end is
 * not before the start, and the end is not more than a month past it. onQueryClick validates the
 * strings and calls cardDetails, whose response handler forwards the card, dates and parsed
 * results as extras.
 */
package com.draneza.etc;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.etc.bean.DealDetailResponseBean;
import com.draneza.etc.bean.UserCardInfoItem;
import com.draneza.etc.common.ConstantsSet;
import com.draneza.etc.common.CustomProgressDialogUtil;
import com.draneza.etc.singleton.SingletonSharedPreferences;
import com.draneza.etc.utils.DateUtils;
import com.draneza.etc.utils.UtilsFunc;
import com.dratania.ofa.httpclient.AsyncHttpClient;
import com.dratania.ofa.httpclient.TextHttpResponseHandler;
import com.dratania.ofa.httpclient.expand.JsonRequestParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: 借记卡交易查询页面
 *
 */
@ContentView(R.layout.activity_search_deal_detail_select_time)
public class SearchDebitDealSelectTimeActivity extends BaseActivity {

	private Context mContext;

	/** 用户个人、卡信息 */
	private UserCardInfoItem userCardInfo;

	/* 开始、结束时间 */
	@ViewInject(R.id.et_select_start_time)
	private TextView selectStartTime;
	@ViewInject(R.id.et_select_end_time)
	private TextView selectEndTime;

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
		// The dates are read back from the text views the pickers fill, so they arrive in the
		// year-month-day form built in onDateSet.
		String startTimeStr = selectStartTime.getText().toString();
		String endTimeStr = selectEndTime.getText().toString();

		if (TextUtils.isEmpty(startTimeStr)) {
			UtilsFunc.creatErrAlterDialog(mContext, "请选择开始时间");
		} else if (TextUtils.isEmpty(endTimeStr)) {
			UtilsFunc.creatErrAlterDialog(mContext, "请选择结束时间");
		} else if (null == userCardInfo) {
			UtilsFunc.creatErrAlterDialog(mContext, "个人信息为空，无法查询");
		} else {

			int result = 0;
			try {
				// A negative result is treated as the end being earlier than the start; equal
				// dates give 0 and are accepted, so a one-day query is allowed.
				result = DateUtils.compareDate(endTimeStr, startTimeStr);
			} catch (ParseException e) {

				e.printStackTrace();
			}

			if (result < 0) {
				UtilsFunc.creatErrAlterDialog(mContext, "结束时间不能小于开始时间");
			} else {

				// 查询卡明细
				cardDetails(DateUtils.formatDate(startTimeStr),
						DateUtils.formatDate(endTimeStr));
			}

		}

	}

	/**
	 * 开始时间
	 */
	@OnClick(R.id.ll_deal_start_select)
	public void onStartTimeClick(View v) {
		// The picker opens on the date already in the field, or on today when the field is empty.
		Dialog dialog = createStartDatePickerDialog(selectStartTime.getText()
				.toString());
		dialog.show();
	}

	/**
	 * 结束时间
	 */
	@OnClick(R.id.ll_deal_end_select)
	public void onEndTimeClick(View v) {
		Dialog dialog = createEndDatePickerDialog(selectEndTime.getText()
				.toString());
		dialog.show();
	}

	/**
	 * 显示日期选择器对话框 开始日期选择器
	 */
	protected Dialog createStartDatePickerDialog(String dateStr) {

		// The Calendar starts at the current date and moves to dateStr only when the field already
		// holds one; DatePickerDialog takes the 0-based Calendar.MONTH directly.
		Calendar cal = Calendar.getInstance();

		if (!TextUtils.isEmpty(dateStr)) {

			cal.setTime(DateUtils.strToDate(dateStr));
		}

		// A new listener is built for each dialog, so the mFirst guard starts over with every
		// picker opened; a second onDateSet from the same dialog is ignored.
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

			/**
			 * 防止选择日期回调两次，只处理第一次
			 */
			boolean mFirst = false;

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {

				// 加入判断，选择时间的回调方法只调用一次
				if (!mFirst) {

					// Example: picking the third day of the first month gives monthOfYear 0 and
					// dayOfMonth 3, producing year + "-1-3" with no zero padding.
					mFirst = true;

					// 月份weight是从0开始的，所以这里要monthOfYear+1
					String dateStart = year + "-" + (monthOfYear + 1) + "-"
							+ dayOfMonth;

					// 比较开始时间是否大于今天
					int result = 0;
					try {
						// A non-positive result means the chosen day is today or earlier, which
						// the branch below requires.
						result = DateUtils.compareDateWithToday(dateStart);
					} catch (ParseException e1) {

						e1.printStackTrace();
						Toast.makeText(mContext, "日期解析出错", Toast.LENGTH_LONG)
								.show();
						// On a parse failure the start field is left unchanged.
						return;
					}

					// 如果当前选择时间小于等于今天，则继续
					if (result <= 0) {
						// The start is stored first, then any existing end date is checked against
						// the new start.
						selectStartTime.setText(dateStart);

						// 结束时间
						String dateEnd = selectEndTime.getText().toString();
						if (!TextUtils.isEmpty(dateEnd)) {

							// 比较结束时间是否大于开始时间
							int endResult = 0;
							int monthResult = 0;
							try {
								endResult = DateUtils.compareDate(dateEnd,
										dateStart);
								// This compares one month past the new start with the end date; a
								// negative value means the end now lies beyond that limit.
								monthResult = DateUtils.compareDate(
										DateUtils.getDateNextMonth(dateStart), dateEnd);
							} catch (ParseException e) {

								e.printStackTrace();
								return;
							}

							// 结束时间早于开始时间
							if (endResult < 0) {

								// An end before the new start is moved up to the start, giving a
								// one-day range instead of an error.
								selectEndTime.setText(dateStart);
							} else if (monthResult < 0) {

								// 结束时间不能大于一个月
								UtilsFunc.creatErrAlterDialog(mContext,
										"最大查询日期为一个月");
								// Only the end is cleared; the new start stays, and the user must
								// pick the end again.
								clearEndTime();
							}
						}
					} else {

						Toast.makeText(mContext, "开始时间不能大于当前时间",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		};

		// The dialog is only built here; the click handler calls show().
		Dialog dialog = new DatePickerDialog(mContext, dateListener,
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));

		return dialog;
	}

	/**
	 * 显示日期选择器对话框 结束日期选择器
	 */
	protected Dialog createEndDatePickerDialog(String dateStr) {

		// Same setup as the start picker: open on the field's date, or on today when the field is
		// empty.
		Calendar cal = Calendar.getInstance();

		if (!TextUtils.isEmpty(dateStr)) {

			cal.setTime(DateUtils.strToDate(dateStr));
		}

		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

			/**
			 * 防止选择日期回调两次，只处理第一次
			 */
			boolean mFirst = false;

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {

				// 加入判断，选择时间的回调方法只调用一次
				if (!mFirst) {

					mFirst = true;

					// 月份weight是从0开始的，所以这里要monthOfYear+1
					String dateEnd = year + "-" + (monthOfYear + 1) + "-"
							+ dayOfMonth;

					// 比较结束时间是否大于今天
					int result = 0;
					try {
						result = DateUtils.compareDateWithToday(dateEnd);
					} catch (ParseException e1) {

						e1.printStackTrace();
						Toast.makeText(mContext, "日期解析出错", Toast.LENGTH_LONG)
								.show();
						return;
					}

					// 如果当前选择时间小于等于今天，则继续
					if (result <= 0) {

						// Unlike the start picker, the end is written to the field only after
						// every check passes.
						String dateStart = selectStartTime.getText().toString();

						// 如果没有设置开始时间不用判断
						if (TextUtils.isEmpty(dateStart)) {
							// With no start yet, any end up to today is accepted; the range is
							// checked again once a start is chosen.
							selectEndTime.setText(dateEnd);
						} else {

							// 判断结束日期是否小于开始日期
							int retResult = 0;
							try {
								retResult = DateUtils.compareDate(dateEnd,
										dateStart);
							} catch (ParseException e1) {

								e1.printStackTrace();
								UtilsFunc.creatErrAlterDialog(mContext, "日期解析错误");
								return;
							}

							// 返回值小于0，结束时间小于开始时间
							if (retResult < 0) {

								UtilsFunc.creatErrAlterDialog(mContext,
										"结束时间不能小于开始时间");

								// Clearing the field makes onQueryClick stop at "请选择结束时间" until a valid
								// end date is picked.
								clearEndTime();
								return;
							} else if (retResult == 0) {

								// Equal dates are accepted as a one-day range.
								selectEndTime.setText(dateEnd);
							} else if (retResult > 0) {

								// 结束时间不能大于一个月

								// 计算下一个月时间
								String nextMonthDate = DateUtils
										.getDateNextMonth(selectStartTime
												.getText().toString());
								// 比较结束时间
								int compare = 0;
								// The month limit is measured from the start field via
								// DateUtils.getDateNextMonth; compare < 0 means the end lies past
								// that date, while an end exactly one month on gives 0 and is
								// kept.
								try {
									compare = DateUtils.compareDate(
											nextMonthDate, dateEnd);
								} catch (ParseException e) {

									e.printStackTrace();
									Toast.makeText(mContext, "日期解析错误",
											Toast.LENGTH_LONG).show();
									return;
								}

								if (compare < 0) {

									UtilsFunc.creatErrAlterDialog(mContext,
											"最大查询日期为一个月");
									clearEndTime();

									return;
								} else if (compare == 0) {

									// The equal and later cases both store the end, so only
									// compare < 0 rejects it.
									selectEndTime.setText(dateEnd);

								} else if (compare > 0) {

									selectEndTime.setText(dateEnd);
								}
							}
						}
					} else {

						Toast.makeText(mContext, "结束时间不能大于当前时间",
								Toast.LENGTH_LONG).show();
					}

				}
			}
		};

		Dialog dialog = new DatePickerDialog(mContext, dateListener,
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		return dialog;
	}

	// 清除选择的时间
	private void clearEndTime() {
		// Empty text is what onQueryClick and both pickers test for as "no date chosen".
		selectEndTime.setText("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mContext = this;

		// 设置标题
		title.setText("卡明细查询");

		// This may be null if the extra is missing; onQueryClick checks for that before it
		// queries.
		userCardInfo = getIntent().getParcelableExtra("INTENT_USER_CARD_INFO");
	}

	/**
	 * 借记卡 卡明细查询
	 */
	private void cardDetails(final String startStr, final String endStr) {

		// A new client is built for each query, so the headers added here do not build up across
		// queries.
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Content-Type", "application/x-www-form-urlencoded");
		client.addHeader("Accept", "application/json");
		client.addHeader("charset", "UTF-8");

		// 添加请求时的header
		// 请求接口权限校验
		Header[] reqHeaders = {
				new BasicHeader("clentid", "YOUR_CLIENT_ID"),
				new BasicHeader("userid", SingletonSharedPreferences
						.getInstance().getUserId()),
				new BasicHeader("acton", SingletonSharedPreferences
						.getInstance().getAccessToken()),
				new BasicHeader("chnflg", "1"),
				new BasicHeader("trandt", DateUtils.getStringDateShort()),
				new BasicHeader("trantm", DateUtils.getTimeShort()) };

		// userCardInfo is dereferenced below without a check. onQueryClick calls this method only after
		// testing it for null.
		JsonRequestParams params = new JsonRequestParams();
		// Only page 1 is requested; the dates are the strings onQueryClick already passed through
		// DateUtils.formatDate.
		params.put("userid", SingletonSharedPreferences.getInstance()
				.getUserId());
		params.put("limitamt", userCardInfo.getLimitamt());
		params.put("stdate", startStr);
		params.put("endate", endStr);
		params.put("pageno", "1");

		// The per-request headers carry the user id and access token from
		// SingletonSharedPreferences, plus the current date and time from DateUtils, so they are
		// built fresh for each query.
		client.post(mContext, ConstantsSet.SERVER_URL + "/app/debitbankquery", reqHeaders, params,
				"application/json", new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {

						Gson gson = new Gson();

						// pageno stays null if the body is not JSON or has no pageno key, since
						// both raise JSONException; that null leads to the generic error dialog.
						String pageno = null;

						try {
							JSONObject obj = new JSONObject(responseString);
							pageno = obj.getString("pageno");
						} catch (JSONException e) {

							e.printStackTrace();
						}

						if (TextUtils.isEmpty(pageno)) {

							UtilsFunc.alterErr(mContext);
						} else {

							// 解析返回结果
							DealDetailResponseBean result = gson
									.fromJson(
											responseString,
											new TypeToken<DealDetailResponseBean>() {
											}.getType());

							// 传入结果数据，启动卡明细展示
							Intent intent = new Intent(mContext,
									ShowDebitDealDetailActivity.class);

							// 传递卡信息
							intent.putExtra("INTENT_USER_CARD_INFO",
									userCardInfo);

							// 传递时间信息
							intent.putExtra("INTENT_START_TIME", startStr);
							intent.putExtra("INTENT_END_TIME", endStr);

							/* begin 查询结果 */
							// 传递结果页码
							intent.putExtra("INTENT_DEAL_PAGENO",
									result.getPageno());
							// 传递结果记录
							intent.putExtra("INTENT_DEAL_RECORD_COUNT",
									result.getRecord_count());

							// 传递结果列表
							ArrayList detailResult = (ArrayList) result
									.getSaplist();

							// putParcelableArrayListExtra requires an ArrayList, hence the raw
							// cast of the list getSaplist returns.
							intent.putParcelableArrayListExtra(
									"INTENT_DEAL_DETAIL_RESULT", detailResult);
							/* end 查询结果 */

							startActivity(intent);

							rightInAnimation();
						}

					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers,
							String responseString, Throwable throwable) {

						// Any HTTP failure shows the same generic error as a response without
						// pageno.
						UtilsFunc.alterErr(mContext);
					}

					@Override
					public void onStart() {
						// The progress dialog opened here is closed in onFinish.
						CustomProgressDialogUtil.startProgressDialog(mContext,
								"正在查询...", false);
					}

					@Override
					public void onFinish() {

						CustomProgressDialogUtil.stopProgressDialog();
					}
				});
	}
}
