/*
 * Lists the user's cards from the card list held by MyApplication and sends each tapped row to a
 * balance query. The row's trimmed account number length picks the query: 15 or 16 characters
 * gives a credit query, 19 gives a debit query, and any other length shows an error dialog. Both
 * queries post a JSON body with identity and timestamp headers and require a non-empty "balance"
 * field. They then parse the reply into a bean and open a detail screen with it. The nav button
 * opens a web page for adding a card, and every resume after the first silently re-fetches the
 * list into MyApplication before notifying the adapter.
 */
package com.draneza.etc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmenix.draneza.sdk.api.bean.useinfo.UserInfoCriteria;
import com.welmenix.draneza.sdk.http.BeanUtils;
import com.draneza.etc.adapter.CardListAdapter;
import com.draneza.etc.bean.CreditBalBean;
import com.draneza.etc.bean.DebitBalBean;
import com.draneza.etc.bean.UserCardInfoItem;
import com.draneza.etc.bean.UserCardInfoResponse;
import com.draneza.etc.common.ConstantsSet;
import com.draneza.etc.common.CustomProgressDialogUtil;
import com.draneza.etc.singleton.SingletonSharedPreferences;
import com.draneza.etc.utils.DranezaHttpClient;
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

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡列表页面
 */
@ContentView(R.layout.activity_card_list)
public class CardListActivity extends BaseActivity {

	@ViewInject(R.id.listview_card_list)
	private ListView cardList; // 卡列表
	@ViewInject(R.id.nav_right_text)
	private TextView addCard;
	private CardListAdapter adapter; // 卡列表适配器

	@ViewInject(R.id.nav_title)
	private TextView title;

	/**
	 * Assigned in onCreate before anything reads it; the click handlers, intents and HTTP
	 * callbacks below all use it as their Context.
	 */
	private Context mContext;

	/**
	 * 退出
	 */
	@OnClick(R.id.nav_left_text)
	public void onBackClick(View v) {
		finish();
		rightOutFinishAnimation();
	}

	/**
	 * 添加卡
	 */
	@OnClick(R.id.nav_right_text)
	public void onAddCardClick(View v) {
		// 拼接H5
		StringBuffer sb = new StringBuffer();
		sb.append("https://open.bank.example/wap/cardmange.php?act=viewAddCard");
		sb.append("&clientid=").append("YOUR_CLIENT_ID");
		// The access token and user id are read from SingletonSharedPreferences at click time, not
		// cached in this activity.
		sb.append("&accesstoken=")
				.append(SingletonSharedPreferences.getInstance()
						.getAccessToken());
		sb.append("&userid=").append(
				SingletonSharedPreferences.getInstance().getUserId());
		sb.append("&themeid=").append(1);
		sb.append("&devicetype=").append(1);
		
		// Passes the title and the built URL under the INTENT_TITLE and INTENT_URL keys; the title
		// is the same text set on the nav button in onCreate.
		Intent intent = new Intent(mContext,CommonWebViewActivity.class);
		intent.putExtra("INTENT_TITLE", "\u6dfb\u52a0\u5361");
		intent.putExtra("INTENT_URL", sb.toString());
		
		this.startActivity(intent);
		rightInAnimation();
	}

	/**
	 * 通过改变标志位，在onResume中静默请求一次
	 */
	private boolean needFresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;

		// xUtils sets the content view from @ContentView, fills the @ViewInject fields and wires
		// the @OnClick methods here, so this must run before title, addCard or cardList are
		// touched.
		ViewUtils.inject(this);

		title.setText(getResources().getString(R.string.card_manage));
		addCard.setText("\u6dfb\u52a0\u5361");

		// 适配数据
		adapter = new CardListAdapter(mContext, MyApplication.getInstance()
				.getUserInfoLists());
		// The adapter gets the list object MyApplication held at creation; requestCardListSilent
		// later stores a new list with setUserInfoLists, and the click handler reads
		// MyApplication's current list rather than the adapter's.
		cardList.setAdapter(adapter);
		cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes MyApplication's current list, so that list must stay in step
				// with the rows the adapter shows.
				String acctNo = MyApplication.getInstance().getUserInfoLists()
						.get(position).getAccno();
				acctNo = acctNo.trim();
				// Only the trimmed length decides the card type, not the digits: a 19-character
				// number goes to debitBalSearch, a 15- or 16-character one goes to
				// creditBalSearch, and an 18-character one falls to the error dialog.
				switch (acctNo.length()) {
				case 16:
				case 15:
					// 信用卡跳转 再查询额度
					creditBalSearch(MyApplication.getInstance()
							.getUserInfoLists().get(position));
					break;
				case 19:
					// 储蓄卡跳转 再查询额度
					debitBalSearch(MyApplication.getInstance()
							.getUserInfoLists().get(position));
					break;
				default:
					UtilsFunc.creatErrAlterDialog(mContext, "\u672a\u77e5\u5361\u7c7b\u578b");
					break;
				}
			}
		});
	}

	/*
	 * 从其他页面返回时静默刷新列表
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// needFresh starts false, so the first onResume right after onCreate only sets it to true;
		// each later resume, such as returning from a detail screen or the add-card page,
		// re-fetches the list.
		if (needFresh) {
			requestCardListSilent();
		} else
			needFresh = true;
	}

	/**
	 * Runs with no progress dialog, and onStart, onFinish and onFailure do nothing, so a failed
	 * refresh keeps the current list and tells the user nothing; only page 1 is requested and
	 * every other criterion is an empty string.
	 */
	private void requestCardListSilent() { // 请求列表
		// 建立请求端
		DranezaHttpClient client = new DranezaHttpClient();

		// 建立请求参数
		UserInfoCriteria criteria = new UserInfoCriteria();
		criteria.setAccno("");
		criteria.setAlias("");
		criteria.setIs_financial("");
		criteria.setPageno("1");
		criteria.setTrantype("");

		client.post(mContext, ConstantsSet.SEARCH_URSE_CARD_INFO,
				UtilsFunc.genSapHeader(mContext), criteria,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						UserCardInfoResponse bean = BeanUtils.jsonToObject(
								responseString, UserCardInfoResponse.class);
						// A null bean, a missing saplist or an empty saplist returns early, so an
						// empty reply never clears cards already shown.
						if (bean == null
								|| bean.getSaplist() == null
								|| bean.getSaplist().size() == 0)
							return;
						// Stores the new list app-wide before notifying, because the item click
						// handler indexes this stored list.
						MyApplication.getInstance().setUserInfoLists(
								bean.getSaplist());
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
					}
				});
	}

	/**
	 * Posts the user id and the tapped card's limit amount as JSON, with per-request headers
	 * carrying a fixed client value, the user id, the access token, a channel flag of 1 and the
	 * date and time read from DateUtils when the call is made.
	 */
	private void debitBalSearch(UserCardInfoItem userCardInfoItem) {
		AsyncHttpClient client = new AsyncHttpClient();
		// These client-wide headers go out together with the per-request array below; the body
		// itself is posted with the application/json content type passed to post.
		client.addHeader("Content-Type", "application/x-www-form-urlencoded");
		client.addHeader("Accept", "application/json");
		client.addHeader("charset", "UTF-8");

		Header[] headers = new BasicHeader[] {
				new BasicHeader("clentid", "YOUR_CLIENT_ID"),
				new BasicHeader("userid", SingletonSharedPreferences
						.getInstance().getUserId()),
				new BasicHeader("acton", SingletonSharedPreferences
						.getInstance().getAccessToken()),
				new BasicHeader("chnflg", "1"),
				new BasicHeader("trandt", DateUtils
						.getStringDateShort()),
				new BasicHeader("trantm", DateUtils.getTimeShort()) };

		JsonRequestParams params = new JsonRequestParams();
		params.put("userid", SingletonSharedPreferences.getInstance()
				.getUserId());
		params.put("lmtamt", userCardInfoItem.getLimitamt());

		client.post(mContext, ConstantsSet.SERVER_URL + "/app/debitbalsearch", headers,
				params, "application/json",
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Gson gson = new Gson();
						String balValue = "";
						boolean iserror = false;
						// getString throws JSONException when the reply is not a JSON object or
						// has no "balance" key; the catch leaves balValue as "", which the next
						// check treats as an error.
						try {
							JSONObject bal = new JSONObject(responseString);
							balValue = bal.getString("balance");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (TextUtils.isEmpty(balValue)) {
							iserror = true;
						} else {
							// Reached only when "balance" is non-empty; this second parse maps the
							// whole reply onto DebitBalBean.
							DebitBalBean debitBalBean = gson
									.fromJson(
											responseString,
											new TypeToken<DebitBalBean>() {
											}.getType());
							if (debitBalBean == null) {
								iserror = true;
							} else {
								// 跳转 查明细
								Intent intent = new Intent(mContext,
										SearchDebitDealDetailActivity.class);
								// Only the balance string and the tapped card item are forwarded;
								// putExtra takes the item as a Serializable or Parcelable.
								intent.putExtra("INTENT_DEBIT_BALANCE",
										debitBalBean.getBalance());
								intent.putExtra("INTENT_USER_CARD_INFO",
										userCardInfoItem);
								startActivity(intent);
								rightInAnimation();
							}
						}

						// A single alert covers both a missing balance and a null bean, the same
						// call onFailure makes for an HTTP failure.
						if (iserror) {
							UtilsFunc.alterErr(mContext);
						}
					}

					@Override
					public void onStart() {
						// Shows the progress dialog for the length of the request; onFinish closes
						// it.
						CustomProgressDialogUtil.startProgressDialog(mContext,
								"\u6b63\u5728\u67e5\u8be2...", false);
					}

					@Override
					public void onFinish() {
						CustomProgressDialogUtil.stopProgressDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						UtilsFunc.alterErr(mContext);
					}

				});
	}

	/**
	 * Sends the same request shape and applies the same reply checks as debitBalSearch, but to the
	 * credit endpoint; on success it forwards the card number and the whole parsed CreditBalBean
	 * instead of only the balance.
	 */
	private void creditBalSearch(final UserCardInfoItem userCardInfoItem) {
		AsyncHttpClient client = new AsyncHttpClient();

		client.addHeader("Content-Type", "application/x-www-form-urlencoded");
		client.addHeader("Accept", "application/json");
		client.addHeader("charset", "UTF-8");
		Header[] headers = new BasicHeader[] {
				new BasicHeader("clentid", "YOUR_CLIENT_ID"),
				new BasicHeader("userid", SingletonSharedPreferences
						.getInstance().getUserId()),
				new BasicHeader("acton", SingletonSharedPreferences
						.getInstance().getAccessToken()),
				new BasicHeader("chnflg", "1"),
				new BasicHeader("trandt", DateUtils
						.getStringDateShort()),
				new BasicHeader("trantm", DateUtils.getTimeShort()) };

		JsonRequestParams params = new JsonRequestParams();
		params.put("userid", SingletonSharedPreferences.getInstance()
				.getUserId());
		params.put("lmtamt", userCardInfoItem.getLimitamt());

		client.post(mContext, ConstantsSet.SERVER_URL + "/app/creditbalsearch", headers,
				params, "application/json",
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Gson gson = new Gson();
						String balValue = "";
						boolean iserror = false;
						try {
							JSONObject bal = new JSONObject(responseString);
							balValue = bal.getString("balance");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// As in the debit path, an absent or empty "balance" counts as an error
						// before Gson is tried.
						if (TextUtils.isEmpty(balValue)) {
							iserror = true;
						} else {
							CreditBalBean creditBalBean = gson
									.fromJson(responseString,
											new TypeToken<CreditBalBean>() {
											}.getType());
							if (creditBalBean == null) {
								iserror = true;
							} else {
								// 跳转 查明细
								Intent intent = new Intent(mContext,
										ShowCreditBalDetailActivity.class);
								intent.putExtra(
										"INTENT_CREDIT_NO",
										userCardInfoItem.getAccno());
								intent.putExtra(
										"INTENT_CREDIT_BAL_BEAN",
										creditBalBean);
								startActivity(intent);
								rightInAnimation();
							}
						}
						if (iserror) {
							UtilsFunc.alterErr(mContext);
						}
					}

					@Override
					public void onStart() {
						CustomProgressDialogUtil.startProgressDialog(mContext,
								"\u6b63\u5728\u67e5\u8be2...", false);
					}

					@Override
					public void onFinish() {
						CustomProgressDialogUtil.stopProgressDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						UtilsFunc.alterErr(mContext);
					}
				});
	}
}
