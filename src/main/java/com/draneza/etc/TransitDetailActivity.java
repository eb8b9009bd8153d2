/*
 * Shows a list of ETC transit records passed in through the launching Intent and lets the user
 * page more records from the server. onCreate reads the list, card number and time range from the
 * Intent, builds a footer holding a load-more button and a no-more-records label, and binds the
 * list to a TransitDetailAdapter that holds the same list object. Each load-more tap sends a
 * GBK-encoded request for the next window of records. The response handler parses the XML reply,
 * appends new rows to that shared list, refreshes the adapter and switches the footer to the
 * no-more-records label when the reply signals the end.
 */
package com.draneza.etc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.etc.Interface.DRANEZACommonInterface;
import com.draneza.etc.adapter.TransitDetailAdapter;
import com.draneza.etc.bean.EtcContractResponseBeanTwo;
import com.draneza.etc.bean.EtcTrafficDetailBean;
import com.draneza.etc.common.CustomProgressDialogUtil;
import com.draneza.etc.common.MCISMessage;
import com.draneza.etc.singleton.SingletonSharedPreferences;
import com.draneza.etc.utils.ParseXmlUtil;
import com.draneza.etc.utils.UtilsFunc;
import com.dratania.ofa.httpclient.AsyncHttpResponseHandler;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 通行明细界面
 * 
 */
@ContentView(R.layout.activity_transit_detail)
public class TransitDetailActivity extends BaseActivity{

	/**
	 * The activity itself, used as the Context for the inflater, toasts, adapter and progress
	 * dialog.
	 */
	private Context mContext;
	@ViewInject(R.id.nav_title)
	private TextView title;
	@ViewInject(R.id.listView_transit_detail)
	private ListView transitDetailListView;
	/**
	 * The same instance is given to TransitDetailAdapter, so appending here and then calling
	 * notifyDataSetChanged is how new pages reach the screen; it is null if the Intent carries no
	 * such extra.
	 */
	private List<EtcTrafficDetailBean> EtcDetailList;
	private TransitDetailAdapter adapter;
	private String ETC_LICENSE;//卡号、卡签发号
	/**
	 * Start and end of the query window, read from the Intent and sent unchanged with every paged
	 * request.
	 */
	private String startTime;
	private String endTime;
	/**
	 * Footer row below the list; the code keeps one of more and noMoreRecord visible and the other
	 * hidden.
	 */
	private View footerView;
	private Button more;
	private TextView noMoreRecord;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mContext = this;
		title.setText("通行明细");
		//接收数据
		EtcDetailList = getIntent().getParcelableArrayListExtra("INTENT_TRANSIT_DETAIL_LIST");
		ETC_LICENSE = getIntent().getStringExtra("INTENT_ETC_LICENSE");
		startTime = getIntent().getStringExtra("INTENT_ETC_START_TIME");
		endTime = getIntent().getStringExtra("INTENT_ETC_END_TIME");
		
		// Inflated with no parent because addFooterView attaches it to the ListView later.
		footerView = LayoutInflater.from(mContext).inflate(R.layout.tips_more_or_no_record, null);
		more = (Button) footerView.findViewById(R.id.but_more);
		// The three checks run in order, so only the first missing value is reported; when all are
		// set, the next page starts one past the rows already held, e.g. 10 loaded rows give
		// serial number 11.
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//加载更多
				if(TextUtils.isEmpty(ETC_LICENSE)){
					Toast.makeText(mContext, "ETC卡号为空",Toast.LENGTH_LONG).show();
				} else if(TextUtils.isEmpty(startTime)){
					Toast.makeText(mContext, "未指定开始时间",Toast.LENGTH_LONG).show();
				} else if(TextUtils.isEmpty(endTime)){
					Toast.makeText(mContext, "未指定结束时间",Toast.LENGTH_LONG).show();
				} else{
					//查询
					trafficInfomationSearchMore(EtcDetailList.size()+1);
				}
			}
		});
		
		noMoreRecord = (TextView) footerView.findViewById(R.id.tv_no_more_record);
		//根据通行明细数据为空，隐藏加载更多控件
		if(EtcDetailList == null || EtcDetailList.size() == 0){
			// With an absent or empty initial list the footer starts in its no-more-records state.
			more.setVisibility(View.INVISIBLE);
			noMoreRecord.setVisibility(View.VISIBLE);
		}else{
			more.setVisibility(View.VISIBLE);
			noMoreRecord.setVisibility(View.INVISIBLE);
		}
		
		// Added before setAdapter, which older Android versions require for ListView footers.
		transitDetailListView.addFooterView(footerView);
		
		adapter = new TransitDetailAdapter(mContext, EtcDetailList);
		transitDetailListView.setAdapter(adapter);
	}
	
	/**
	 * 返回
	 * @param v
	 */
	@OnClick(R.id.nav_item_left)
	public void onBackClick(View v){
		finish();
		rightOutFinishAnimation();
	}
	/* 
	 * 通行明细分页查询
	 */
	private void trafficInfomationSearchMore(final int serialnumber) {
		
		//公共请求报文头部：clentid、userid、acton、type
		Header clientid = new BasicHeader("clentid", "355");
		// User id and access token are read from the shared-preferences singleton on each call, so
		// every page request carries the current stored values.
		Header userid = new BasicHeader("userid", SingletonSharedPreferences.getInstance().getUserId());
		Header acton = new BasicHeader("acton", SingletonSharedPreferences.getInstance().getAccessToken());
		Header type = new BasicHeader("type", "1");

		// The window runs from serialnumber to serialnumber+5, both zero-padded to five digits:
		// serial number 11 sends "00011" and "00016". If getBytes("GBK") throws, the stack trace
		// is printed and no request is sent.
		try {
			//计算公共报文头
			MCISMessage mcisMessage = new MCISMessage();
			// The body is laid out as the header from genMcisMessage, then the final XML's length
			// as five digits, then the XML itself.
			StringBuffer msgStringBuffer = new StringBuffer();
			msgStringBuffer.append(mcisMessage.genMcisMessage());
			
			//计算数据域xml包
			String xmlBody = mcisMessage.genMcisXMLBody_TrafficInfomationSearch_2(
					ETC_LICENSE, startTime, endTime,
					String.format("%05d", serialnumber),
					String.format("%05d", serialnumber+5));
			//调用mcisMessage.genMcisXML生成mcisXml
			String xmlStr = mcisMessage.genMcisXML("t05502", xmlBody);
			//调用mcisMessage.genMcisXMLWithCode_2生成最终报文
			String xmlStrFinal = mcisMessage.genMcisXMLWithCode_2(xmlStr);
			
			// The length is the string's character count, e.g. an 842-character XML gives "00842".
			msgStringBuffer.append(String.format("%05d", xmlStrFinal.length()));
			msgStringBuffer.append(xmlStrFinal);
			byte[] mcisEntity = msgStringBuffer.toString().getBytes("GBK");
			
			DRANEZACommonInterface.AccessLoginMciscsp(
				this,
				new Header[]{clientid, type, userid, acton},
				mcisEntity,
				new AsyncHttpResponseHandler() {
	
					@Override
					public void onStart() {
						// Shown when the request starts and dismissed in onFinish, which follows
						// both success and failure.
						CustomProgressDialogUtil.startProgressDialog(mContext, "正在查询...", false);
					}
	
					@Override
					public void onFinish() {
						CustomProgressDialogUtil.stopProgressDialog();
					}
	
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] binaryData) {
						// str stays empty when the body is null or fails to decode, which leads to
						// the error alert below.
						String str = "";
						if (headers == null) {
							UtilsFunc.alterErr(mContext);
						} else {
							try {
								if (binaryData != null) {
									str = new String(binaryData, "GBK");
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							if (TextUtils.isEmpty(str)) {
								UtilsFunc.alterErr(mContext);
							} else {
								// Text before the first "<?xml" is dropped before parsing; a reply
								// without it is treated as an error.
								int startIndex = str.indexOf("<?xml");
								if (startIndex == -1) {
									UtilsFunc.alterErr(mContext);
								} else {
									String strXML = str
											.substring(startIndex);
	
									/*
									 * 解析XML
									 */
									ParseXmlUtil parseXml = new ParseXmlUtil();
									EtcContractResponseBeanTwo result = parseXml
											.parserXMLForETC_2(strXML);
									if(result == null){
										Toast.makeText(mContext, "系统异常", Toast.LENGTH_LONG).show();
										return;
									}
									// Any error code other than "00" shows the generic error alert
									// and adds no rows.
									if (!result.getERR_CODE()
											.equals("00")) {
										
										UtilsFunc.alterErr(mContext);
									} else {
										//剩余通行记录不足时，关闭加载更多
										if((result.getETC_SUM() < 6)){
											// A reported ETC_SUM below 6, e.g. 4, switches the
											// footer to no-more-records, while rows in this reply
											// are still appended below.
											more.setVisibility(View.INVISIBLE);
											noMoreRecord.setVisibility(View.VISIBLE);
										}
										List<EtcTrafficDetailBean> etcDetailListTemp = result.getEtcDetailList();
										// An empty or missing page also ends paging, with nothing
										// appended.
										if(etcDetailListTemp == null || etcDetailListTemp.size() == 0){
											more.setVisibility(View.INVISIBLE);
											noMoreRecord.setVisibility(View.VISIBLE);
										}else{
											// Appending to the list the adapter holds and then
											// notifying it shows the new rows after the existing
											// ones.
											EtcDetailList.addAll(etcDetailListTemp);
											adapter.notifyDataSetChanged();
										}
									}
								}
							}
						}
					}
	
					@Override
					public void onFailure(int statusCode,
							Header[] headers, byte[] binaryData, Throwable error) {
						// Any HTTP failure shows the same generic error alert; the list and footer
						// stay as they were.
						UtilsFunc.alterErr(mContext);
					}
				}
			);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
