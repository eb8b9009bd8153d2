/*
 * Posts a finished MCIS message as raw bytes to ConstantsSet.MCIS_URL, labelled as GBK XML; the
 * bytes go out as given, so the caller encodes them, and the reply reaches the caller's handler
 * asynchronously.
 */
package com.draneza.etc.Interface;

import android.content.Context;

import com.draneza.etc.common.ConstantsSet;
import com.dratania.ofa.httpclient.AsyncHttpClient;
import com.dratania.ofa.httpclient.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 公共接口
 */
public class DRANEZACommonInterface {

	/**
	 * 向MCIS服务发送报文（GBK编码，格式见MCISMessage）
	 */
	public static void AccessLoginMciscsp(Context context, Header[] headers, byte[] message,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(context, ConstantsSet.MCIS_URL, headers, new ByteArrayEntity(message),
				"text/xml; charset=GBK", responseHandler);
	}
}
