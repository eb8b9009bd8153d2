/*
 * Posts a criteria object as a JSON body: BeanUtils turns it into a map, JsonRequestParams wraps
 * that, and a new AsyncHttpClient sends it with JSON Accept and charset headers plus the caller's
 * headers.
 */
package com.draneza.etc.utils;

import android.content.Context;

import com.dratania.ofa.httpclient.AsyncHttpClient;
import com.dratania.ofa.httpclient.ResponseHandlerInterface;
import com.dratania.ofa.httpclient.expand.JsonRequestParams;
import com.welmenix.draneza.sdk.http.BeanUtils;

import org.apache.http.Header;

/**
 * 以查询条件对象的字符串属性为JSON请求体发送请求
 */
public class DranezaHttpClient {

	public void post(Context context, String url, Header[] headers, Object criteria,
			ResponseHandlerInterface responseHandler) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Accept", "application/json");
		client.addHeader("charset", "UTF-8");
		client.post(context, url, headers, new JsonRequestParams(BeanUtils.criteriaToHashMap(criteria)),
				"application/json", responseHandler);
	}
}
