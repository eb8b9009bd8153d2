/*
 * Shows the user's name and a masked ID number. On "next" it asks the backend for the ETC
 * contracts tied to that ID and opens TrafficInfomationQueryTwoActivity with the returned
 * key-value list. The request is one MCIS message made of the header from genMcisMessage, a
 * five-digit length and the task t05501 XML, encoded as GBK and sent through
 * DRANEZACommonInterface.AccessLoginMciscsp. The reply is decoded as GBK and cut to start at its
 * XML declaration. It is then parsed and needs error code "00" and a non-empty contract list
 * before navigation happens.
 */
package com.draneza.etc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.etc.Interface.DRANEZACommonInterface;
import com.draneza.etc.bean.EtcContractResponseBeanOne;
import com.draneza.etc.bean.EtcLicenseAndCarLicenseKeyValue;
import com.draneza.etc.bean.UserAdditionInfo;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

@ContentView(value = R.layout.activity_traffic_infomation_query_1)
public class TrafficInfomationQueryOneActivity extends BaseActivity {
	private Context mContext;
	@ViewInject(value = R.id.nav_title)
	private TextView title;
	@ViewInject(value = R.id.but_next)
	private Button next;
	@ViewInject(value = R.id.tv_user_name)
	private TextView userName;
	@ViewInject(value = R.id.tv_user_idno)
	private TextView userIdNo;
	
	/**
	 * Taken from the Intent in onCreate, and read again on each click for the ID number sent as
	 * the query key.
	 */
	private UserAdditionInfo additionInfo;
	
	@OnClick(value={R.id.but_back})
	public void onBackClick(View v){
		finish();
		rightOutFinishAnimation();
	}
	
	@OnClick(value={R.id.but_next})
	public void onNextClick(View v){
		if(additionInfo == null || TextUtils.isEmpty(additionInfo.getIdno())){
			Toast.makeText(mContext, "错误：缺少用户身份信息", Toast.LENGTH_LONG).show();
		}else{
			// The card-number argument is left empty, so the query relies only on the ID number.
			AccessLoginMciscsp_TrafficInfomationSearch_1("", additionInfo.getIdno());
		}
	}
	
	private void  AccessLoginMciscsp_TrafficInfomationSearch_1(String ETC_CARDNO,String ETC_USERID) {
		Header header_clientid = new BasicHeader("clentid", "YOUR_CLIENT_ID");
		Header header_userid = new BasicHeader("userid", SingletonSharedPreferences.getInstance().getUserId());
		Header header_acton = new BasicHeader("acton", SingletonSharedPreferences.getInstance().getAccessToken());
		Header header_type = new BasicHeader("type", "1");
		byte[] reqMsgByte = null;
		try {
			MCISMessage mcismsg = new MCISMessage();
			StringBuffer mcisSB = new StringBuffer();
			// 包头
			mcisSB.append(mcismsg.genMcisMessage());
			//报文根据任务号 进行封装
			String reqMessage = mcismsg.genMcisXMLWithCode_1(mcismsg.genMcisXML(
				"t05501", mcismsg.genMcisXMLBody_TrafficInfomationSearch_1(ETC_CARDNO, ETC_USERID)));
			// 报文长度
			mcisSB.append(String.format("%05d", reqMessage.length()));
			mcisSB.append(reqMessage);
			// If GBK is unsupported the method returns without sending anything and shows no
			// message.
			reqMsgByte = mcisSB.toString().getBytes("GBK");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return;
		}
		DRANEZACommonInterface.AccessLoginMciscsp(TrafficInfomationQueryOneActivity.this, 
				new Header[] { header_clientid, header_type, header_userid, header_acton }, reqMsgByte, new AsyncHttpResponseHandler() {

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
					public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
						String responseContent = "";
						// A reply without headers counts as a failure even if it has a body.
						if (headers == null) {
							UtilsFunc.alterErr(mContext);
							return;
						}
						try {
							if (binaryData != null) {
								responseContent = new String(binaryData, "GBK");
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// A null body leaves responseContent empty, so it lands in the same error
						// branch as a decoding failure.
						if(TextUtils.isEmpty(responseContent)){
							UtilsFunc.alterErr(mContext);
						}else{
							//只保留从<?xml开始的xml字符串
							final String xmlTagStr = "<?xml";
							// Text before the XML declaration, such as the message header, is
							// dropped; a reply without a declaration is an error.
							int index1 = responseContent.indexOf(xmlTagStr);
							if(-1 == index1){
								UtilsFunc.alterErr(mContext);
							}else{
								String strXML = responseContent.substring(index1);
								ParseXmlUtil pXml = new ParseXmlUtil();
								EtcContractResponseBeanOne parserResult = pXml.parserXMLForETC_1(strXML);
								if(parserResult == null){
									Toast.makeText(mContext, "系统异常", Toast.LENGTH_LONG)
									.show();
								}else{
									// Any code other than "00" is reported through the generic
									// error alert.
									if(!parserResult.getERR_CODE().equals("00")){
										//错误
										UtilsFunc.alterErr(mContext);
									}else{
										List<EtcLicenseAndCarLicenseKeyValue> KeyValueList = parserResult.getKeyValueList();
										int ETC_CONTRACT_SUM = parserResult.getETC_CONTRACT_SUM();
										// A zero contract count or an empty list both mean no
										// contract record exists.
										if(ETC_CONTRACT_SUM == 0 || KeyValueList == null || KeyValueList.size() == 0){
											UtilsFunc.creatErrAlterDialog(mContext, "查询的签约记录不存在");
										}else{
											Intent intent = new Intent(mContext, TrafficInfomationQueryTwoActivity.class);
											// The cast requires the parser to return an ArrayList;
											// any other List type would throw ClassCastException
											// here.
											intent.putParcelableArrayListExtra("INTENT_ETC_LICENSE_CAR_LICENSE_KEY_VALUE"
													, (ArrayList<EtcLicenseAndCarLicenseKeyValue>)KeyValueList);
											startActivity(intent);
											rightInAnimation();
										}
									}
								}
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
						UtilsFunc.alterErr(mContext);
					}
				});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mContext = this;
		title.setText(getResources().getString(R.string.traffic_information_query));
		
		additionInfo = getIntent().getParcelableExtra("INTENT_USER_ADDITION_INFO");
		if(additionInfo == null){
			//从上一个界面获取的用户附加信息获取失败
			Toast.makeText(mContext, "用户附加信息获取失败", Toast.LENGTH_LONG)
			.show();
			// Only the click is disabled; onNextClick also rejects a missing id number.
			next.setClickable(false);
		}else{
			// A blank customer name is shown as an empty string.
			userName.setText(StringUtils.defaultIfBlank(additionInfo.getCusname(), ""));
			if(!TextUtils.isEmpty(additionInfo.getIdno())){
				int idCardLength = additionInfo.getIdno().length();
				// IDs of eight characters or fewer are shown unmasked.
				if(idCardLength <= 8){
					userIdNo.setText(additionInfo.getIdno());
				}else{
					// Keeps the first four and last four characters; for an 18-character ID,
					// mid(4, 10) takes the middle ten, which become ten asterisks.
					String stringToReplace = StringUtils.mid(additionInfo.getIdno(), 4, idCardLength - 8);
					// StringUtils.replace swaps every occurrence of that middle text, not only the
					// one at position four.
					String replacedString = StringUtils.replace(additionInfo.getIdno(), stringToReplace, 
							StringUtils.repeat("*", stringToReplace.length()));
					
					userIdNo.setText(StringUtils.defaultIfBlank(replacedString, ""));
				}
			}
		}
	}
}
