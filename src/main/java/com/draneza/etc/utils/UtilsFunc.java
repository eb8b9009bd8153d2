/*
 * Shared helpers: a one-button alert dialog, the header set that authorizes API calls, and
 * formatting of zero-padded numeric strings by placing an implied decimal point. The header set
 * reads the stored user ID and token and stamps the current date and time on each call, so each
 * request gets a fresh array.
 */
package com.draneza.etc.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.draneza.etc.singleton.SingletonSharedPreferences;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 公共方法：提示框、请求头、金额格式化
 */
public class UtilsFunc {

	/**
	 * 显示错误提示框
	 */
	public static void creatErrAlterDialog(Context context, String message) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 通用的查询失败提示
	 */
	public static void alterErr(Context context) {
		creatErrAlterDialog(context, "查询失败，请稍后重试");
	}

	/**
	 * 接口权限校验的请求头，trandt和trantm为本次请求的时间
	 */
	public static Header[] genSapHeader(Context context) {
		SingletonSharedPreferences preferences = SingletonSharedPreferences.getInstance();
		return new Header[] { new BasicHeader("clentid", "YOUR_CLIENT_ID"),
				new BasicHeader("userid", preferences.getUserId()),
				new BasicHeader("acton", preferences.getAccessToken()),
				new BasicHeader("chnflg", "1"),
				new BasicHeader("trandt", DateUtils.getStringDateShort()),
				new BasicHeader("trantm", DateUtils.getTimeShort()) };
	}

	/**
	 * 去掉前导0，如 "0012000" 为 "12000"
	 */
	public static String clearZero(String str) {
		return movePoint(str, 0);
	}

	/**
	 * 去掉前导0，末两位为小数，如 "000123456" 为 "1234.56"
	 */
	public static String clearZero100(String str) {
		return movePoint(str, 2);
	}

	/**
	 * 去掉前导0，末三位为小数，如 "000123450" 为 "123.450"
	 */
	public static String clearZero1000(String str) {
		return movePoint(str, 3);
	}

	/**
	 * An empty value shows as empty and a value that is no number shows as it came.
	 */
	private static String movePoint(String str, int scale) {
		if (StringUtils.isBlank(str)) {
			return "";
		}
		try {
			// BigInteger drops the leading zeros and the scale moves the point left: "000123456"
			// with scale 2 gives 1234.56, "-5" gives -0.05, and toPlainString avoids exponent
			// notation.
			return new BigDecimal(new BigInteger(str.trim()), scale).toPlainString();
		} catch (NumberFormatException e) {
			// Text with any non-digit, such as "12.5", comes back untrimmed as it came.
			return str;
		}
	}
}
