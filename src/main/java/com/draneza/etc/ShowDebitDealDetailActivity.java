/*
 * Shows the debit-card transaction rows handed over in the launching Intent and fetches further
 * rows from the server when the user asks for more. onCreate reads the card info, date range,
 * pageNo, record count and first result list, then binds that list to the adapter. onGetMoreClick
 * checks those fields and decides whether another request is needed. getMoreDealDetails posts the
 * query, and its success handler appends new rows to the same list object the adapter holds before
 * refreshing it. The stored pageNo, the list size and each response's pageno decide when the
 * load-more button gives way to the no-more-records label.
 */
package com.draneza.etc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.etc.adapter.ShowDealDetailAdapter;
import com.draneza.etc.bean.DealDetailItem;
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

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @Description 借记卡-交易明细查询 - 显示界面
 */
@ContentView(value = R.layout.activity_show_debit_deal_detail)
public class ShowDebitDealDetailActivity extends BaseActivity {
	private Context mContext;
	@ViewInject(value = R.id.nav_title)
	private TextView title;
	@ViewInject(value = R.id.listview_deal_detail)
	private ListView dealListView;
	@ViewInject(value = R.id.but_get_more)
	private Button getMore;
	@ViewInject(value = R.id.tv_no_more_record)
	private TextView noMoreRecord;
	
	/**
	 * Its getLimitamt value is both required by onGetMoreClick and sent as the limitamt request
	 * field.
	 */
	private UserCardInfoItem userCardInfo;    //该用户对应etc卡信息
	private String startTime;                //查询的开始时间
	private String endTime;                  //查询的结束时间
	/**
	 * Read once in onCreate and only compared against the list size afterwards; nothing in this
	 * class reassigns it.
	 */
	private int pageNo;                    //页码
	/**
	 * Starts from the Intent value and grows by the size of each appended page.
	 */
	private int recordCount;               //总记录数
	private ShowDealDetailAdapter adapter;
	/**
	 * Shared with the adapter by reference, so addAll in the success handler changes what the
	 * ListView shows once notifyDataSetChanged runs.
	 */
	private ArrayList<DealDetailItem> dealDetailList;
	
	@OnClick(value={R.id.but_back})
	public void onBackClick(View v){
		finish();
		// Runs after finish() so the exit animation replaces the default transition.
		rightOutFinishAnimation();
	}
	
	//加载更多
	@OnClick(value={R.id.but_get_more})
	public void onGetMoreClick(View v){
		if(userCardInfo != null 
				&& !TextUtils.isEmpty(userCardInfo.getLimitamt())
				&& !TextUtils.isEmpty(startTime)
				&& !TextUtils.isEmpty(endTime)){
			//系统传递的数据正常
			if(pageNo == 0 || (dealDetailList != null && pageNo <= dealDetailList.size())){
				getMore.setVisibility(View.INVISIBLE);
				noMoreRecord.setVisibility(View.VISIBLE);
				return;
			}
			//访问后台请求下一页
			getMoreDealDetails(this.dealDetailList.size() + 1);
		}else{
			//查询条件缺失
			Toast.makeText(mContext, "查询条件错误，请返回上一层重新选择", Toast.LENGTH_LONG)
			.show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mContext = this;
		title.setText("交易明细查询");
		
		this.userCardInfo = getIntent().getParcelableExtra("INTENT_USER_CARD_INFO");
		this.startTime = getIntent().getStringExtra("INTENT_START_TIME");
		this.endTime = getIntent().getStringExtra("INTENT_END_TIME");
		
		this.pageNo = getIntent().getIntExtra("INTENT_DEAL_PAGENO", 0);
		this.recordCount = getIntent().getIntExtra("INTENT_DEAL_RECORD_COUNT", 0);
		this.dealDetailList = getIntent().getParcelableArrayListExtra("INTENT_DEAL_DETAIL_RESULT");
		
		// An empty first result needs no paging; a null list is replaced so the adapter and the
		// later addAll get a non-null list.
		if(pageNo == 0 && (dealDetailList == null || dealDetailList.size() == 0)){//表明总共0条记录 隐藏加载更多的控件
			if(this.dealDetailList == null)
				dealDetailList = new ArrayList<DealDetailItem>();
			getMore.setVisibility(View.INVISIBLE);
			noMoreRecord.setVisibility(View.VISIBLE);
		}
		
		// Must run after the null check above, because the adapter keeps this exact list instance.
		adapter = new ShowDealDetailAdapter(mContext, dealDetailList);
		dealListView.setAdapter(adapter);
	}
	
	/**
	 * 获取更多交易明细
	 * @param pageNo 页码
	 */
	private void getMoreDealDetails(int pageNo){
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Content-Type", "application/x-www-form-urlencoded");
		client.addHeader("Accept", "application/json");
		client.addHeader("charset", "UTF-8");
		//设置采集到的 公共参数
		Header[] addHeader=new Header[6];
		addHeader[0]=new BasicHeader("clentid", "YOUR_CLIENT_ID");
		addHeader[1]=new BasicHeader("userid", SingletonSharedPreferences.getInstance().getUserId());
		addHeader[2]=new BasicHeader("acton",  SingletonSharedPreferences.getInstance().getAccessToken());
		addHeader[3]=new BasicHeader("chnflg", "1");
		addHeader[4]=new BasicHeader("trandt", DateUtils.getStringDateShort());
		addHeader[5]=new BasicHeader("trantm", DateUtils.getTimeShort());
		
		JsonRequestParams jsonParam =new JsonRequestParams();
		jsonParam.put("userid", SingletonSharedPreferences.getInstance().getUserId());
		// Dereferences userCardInfo without a null check, so callers must validate it first, as
		// onGetMoreClick does.
		jsonParam.put("limitamt", userCardInfo.getLimitamt());
		jsonParam.put("stdate", startTime);
		jsonParam.put("endate", endTime);
		jsonParam.put("pageno", pageNo + "");
		
		// onStart shows a non-cancelable progress dialog and onFinish closes it, so the dialog
		// lasts only for the request.
		client.post(mContext, ConstantsSet.SERVER_URL + "/app/debitbankquery", addHeader, 
				jsonParam,  "application/json",
				new TextHttpResponseHandler(){
			@Override
			public void onStart() {
				//访问后台开始后出现的进度对话框
				CustomProgressDialogUtil.startProgressDialog(mContext, "正在查询...", false);
			}
			@Override
			public void onFinish() {
				//访问后台结束后取消的进度对话框
				CustomProgressDialogUtil.stopProgressDialog();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				//表明此次请求已经出错了
				UtilsFunc.alterErr(mContext);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Log.e("onSuccess", responseString + "");
				Gson gson = new Gson();
				DealDetailResponseBean resultBean;
				String pageno = null;
				//响应中取不到 pageno 字段时视为出错
				try {
					JSONObject jsonObj = new JSONObject(responseString);
					// If the field is absent, getString throws, pageno stays null and the response
					// is treated as an error.
					pageno = jsonObj.getString("pageno");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// A missing or empty pageno rejects the response before Gson parsing is attempted.
				if(TextUtils.isEmpty(pageno)){
					UtilsFunc.alterErr(mContext);
				}else{
					resultBean = gson.fromJson(responseString, new TypeToken<DealDetailResponseBean>(){}.getType());
					if(resultBean == null){
						UtilsFunc.alterErr(mContext);
					}else{
						// Zero record_count plus no rows means the server has nothing further;
						// returning here skips the adapter refresh.
						if(resultBean.getRecord_count() == 0 && (resultBean.getSaplist() == null || resultBean.getSaplist().size() == 0)){
							//已经获取完所有的交易信息
							getMore.setVisibility(View.INVISIBLE);
							noMoreRecord.setVisibility(View.VISIBLE);
							return;
						}
						if(resultBean.getSaplist() != null){
							dealDetailList.addAll(resultBean.getSaplist());
							recordCount += resultBean.getSaplist().size();
						}
						adapter.notifyDataSetChanged();
					
						// Paging stops when the response pageno is 0 or equals the rows now held,
						// e.g. pageno 20 after growing the list to 20.
						if(resultBean.getPageno() == 0 || resultBean.getPageno() == dealDetailList.size()){
							getMore.setVisibility(View.INVISIBLE);
							noMoreRecord.setVisibility(View.VISIBLE);
						}
					}
				}
				
			}
			
		});
	}
}
