/*
 * Converts between the date picker's y-M-d text and the server's yyyyMMdd, compares picker dates
 * by day, and gives the current date and time stamps used in request headers. Each call builds its
 * own SimpleDateFormat, so the methods share no state.
 */
package com.draneza.etc.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：选择器的日期为 y-M-d，服务器的日期为 yyyyMMdd
 */
public class DateUtils {

	private static final String PICKER_FORMAT = "yyyy-M-d";
	private static final String SERVER_FORMAT = "yyyyMMdd";

	/**
	 * y-M-d 转为日期，无法解析时为null
	 */
	public static Date strToDate(String strDate) {
		// Parsing from position 0 returns null instead of throwing on bad text, and text left
		// after a valid date is ignored.
		return new SimpleDateFormat(PICKER_FORMAT).parse(strDate, new ParsePosition(0));
	}

	/**
	 * 按天比较：a晚于b为1，同一天为0，早于为-1
	 */
	public static int compareDate(String a, String b) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(PICKER_FORMAT);
		// Picker dates carry no time of day, so this compares whole days; signum keeps the result
		// at -1, 0 or 1.
		return Integer.signum(format.parse(a).compareTo(format.parse(b)));
	}

	/**
	 * 与今天按天比较
	 */
	public static int compareDateWithToday(String date) throws ParseException {
		return compareDate(date, new SimpleDateFormat(PICKER_FORMAT).format(new Date()));
	}

	/**
	 * 一个月后的同一天，y-M-d
	 */
	public static String getDateNextMonth(String date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(strToDate(date));
		// Calendar clamps to the month's end: the 31st of January gives the last day of February.
		cal.add(Calendar.MONTH, 1);
		return new SimpleDateFormat(PICKER_FORMAT).format(cal.getTime());
	}

	/**
	 * 选择的 y-M-d 转为服务器的 yyyyMMdd
	 */
	public static String formatDate(String date) {
		return new SimpleDateFormat(SERVER_FORMAT).format(strToDate(date));
	}

	/**
	 * 服务器的 yyyyMMdd 转为显示的 yyyy-MM-dd，无法解析时原样显示
	 */
	public static String formatDate2(String date) {
		Date d = date == null ? null
				: new SimpleDateFormat(SERVER_FORMAT).parse(date, new ParsePosition(0));
		return d == null ? date : new SimpleDateFormat("yyyy-MM-dd").format(d);
	}

	/**
	 * 当前日期 yyyyMMdd
	 */
	public static String getStringDateShort() {
		return new SimpleDateFormat(SERVER_FORMAT).format(new Date());
	}

	/**
	 * 当前时间 HHmmss
	 */
	public static String getTimeShort() {
		return new SimpleDateFormat("HHmmss").format(new Date());
	}
}
