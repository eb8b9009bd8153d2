/*
 * Checks data code without any screens. One part writes beans to an Android Parcel, reads them
 * back, and uses Gson serialization to confirm every field survived. The other part checks that
 * ParseXmlUtil turns MCIS XML replies into the two ETC response beans. All XML replies come from
 * one template whose slots set the task code suffix, the error code and the body, so each test
 * states only what differs.
 */
package com.draneza.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.draneza.etc.bean.CreditBalBean;
import com.draneza.etc.bean.DealDetailResponseBean;
import com.draneza.etc.bean.EtcContractResponseBeanOne;
import com.draneza.etc.bean.EtcContractResponseBeanTwo;
import com.draneza.etc.bean.EtcLicenseAndCarLicenseKeyValue;
import com.draneza.etc.bean.EtcTrafficDetailBean;
import com.draneza.etc.bean.UserAdditionInfo;
import com.draneza.etc.bean.UserCardInfoItem;
import com.draneza.etc.utils.ParseXmlUtil;
import com.dratania.ofa.clog.core.CrachInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeansAndParserTest {
	private static final Gson GSON = new Gson();
	/**
	 * A deal row with every field set. It is used twice in one page JSON, with its trandate
	 * swapped in the second copy so the two rows differ.
	 */
	private static final String DEAL = "{\"trandate\":\"20250301\",\"trantime\":\"101500\","
			+ "\"currency\":\"CNY\",\"amt\":\"-000000012000\",\"billflag\":\"b\",\"oppsopeno\":\"o1\","
			+ "\"oppsopen\":\"o2\",\"oppsopename\":\"o3\",\"oppsopenacc\":\"o4\",\"remark\":\"r\","
			+ "\"postscript\":\"p\",\"reveflag\":\"0\"}";
	/**
	 * The three %s slots take, in order, the digit after t0550 in TASK_CODE, the ERR_CODE, and the
	 * BODY content. The parser tests pass 1 for the contract reply and 2 for the transit reply.
	 */
	private static final String REPLY = "<?xml version=\"1.0\" encoding=\"GBK\"?><MCIS><HEAD>"
			+ "<TASK_CODE>t0550%s</TASK_CODE><ERR_CODE>%s</ERR_CODE><ERR_MSG>m</ERR_MSG></HEAD>"
			+ "<BODY>%s</BODY></MCIS>";

	/** Every field survives the Parcel: the copy's JSON is the JSON the bean was built from. */
	@Test
	public void beansSurviveParcel() {
		assertSurvives(UserCardInfoItem.class, "{\"userid\":\"u1001\",\"accno\":\"6225880212345678\","
				+ "\"alias\":\"a\",\"trntyp\":\"t\",\"lmtamt\":\"100101\",\"time\":\"20250312093015\","
				+ "\"ifncal\":\"0\",\"probank\":\"0308\",\"accdef\":\"1\"}");
		assertSurvives(CreditBalBean.class, "{\"balance\":\"1\",\"xfjf\":\"2\",\"ztxe\":\"3\","
				+ "\"ztkyed\":\"4\",\"qxxe\":\"5\",\"kyqxed\":\"6\",\"fqed\":\"7\",\"fqkye\":\"8\"}");
		assertSurvives(DealDetailResponseBean.class, "{\"pageno\":12,\"record_count\":2,\"saplist\":["
				+ DEAL + "," + DEAL.replace("20250301", "20250302") + "]}");
		// A page with no saplist key checks that an absent list stays absent after the round trip.
		// Gson omits null fields, and the JSON has to match the input exactly.
		assertSurvives(DealDetailResponseBean.class, "{\"pageno\":0,\"record_count\":0}");
		assertSurvives(EtcLicenseAndCarLicenseKeyValue.class,
				"{\"ETC_LICENSE\":\"苏A12345\",\"ETC_CAR_LICENSE\":\"苏A1234\"}");
		assertSurvives(EtcTrafficDetailBean.class, "{\"ETC_CAR_LICENSE\":\"c\",\"ETC_DATE_TIME\":\"d\","
				+ "\"ETC_ENTER\":\"e\",\"ETC_OUT\":\"o\",\"ETC_AMT\":\"a\"}");
		assertSurvives(UserAdditionInfo.class, "{\"userid\":\"1\",\"apsid\":\"2\",\"email\":\"3\","
				+ "\"sex\":\"4\",\"idtype\":\"5\",\"idno\":\"6\",\"cusname\":\"7\",\"mobileno\":\"8\","
				+ "\"limit\":\"9\",\"limitlow\":\"10\",\"limithight\":\"11\",\"limitday\":\"12\","
				+ "\"limitmon\":\"13\",\"cusid\":\"14\"}");
		assertSurvives(CrachInfo.class, "{\"id\":\"1\",\"exceptionName\":\"e\",\"message\":\"m\","
				+ "\"stack\":\"s\",\"packname\":\"p\",\"time\":5}");
	}

	/**
	 * Round-trips one bean through a Parcel and compares JSON text. Field order, types and nulls
	 * must therefore all match the input string exactly.
	 */
	private static void assertSurvives(Class<? extends Parcelable> type, String json) {
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(GSON.fromJson(json, type), 0);
		// The position must be rewound to 0 before reading, because writing leaves it at the end
		// of the data.
		parcel.setDataPosition(0);
		Parcelable copy = parcel.readParcelable(type.getClassLoader());
		parcel.recycle();
		// Checking the exact class makes a CREATOR that builds a different type fail here.
		assertEquals(type, copy.getClass());
		assertEquals(json, GSON.toJson(copy));
	}

	@Test
	public void contractReplyGivesCodeCountAndPlates() {
		// The two ETC_CONTRACT elements give two key-value entries in document order.
		// ETC_CONTRACT_SUM is read as a number and compared as the integer 2.
		EtcContractResponseBeanOne reply = new ParseXmlUtil().parserXMLForETC_1(String.format(REPLY,
				1, "00", "<ETC_CARDNO_RET>1</ETC_CARDNO_RET><ETC_CONTRACT_SUM>2</ETC_CONTRACT_SUM>"
						+ plates("苏A1", "苏A2") + plates("苏B1", "苏B2")));
		assertEquals("00", reply.getERR_CODE());
		assertEquals(2, reply.getETC_CONTRACT_SUM());
		assertEquals(2, reply.getKeyValueList().size());
		assertEquals("苏B1", reply.getKeyValueList().get(1).getETC_LICENSE());
		assertEquals("苏B2", reply.getKeyValueList().get(1).getETC_CAR_LICENSE());
	}

	private static String plates(String etc, String car) {
		return "<ETC_CONTRACT><ETC_LICENSE>" + etc + "</ETC_LICENSE><ETC_CAR_LICENSE>" + car
				+ "</ETC_CAR_LICENSE></ETC_CONTRACT>";
	}

	@Test
	public void transitReplyGivesCodeCountAndRecords() {
		EtcContractResponseBeanTwo reply = new ParseXmlUtil().parserXMLForETC_2(String.format(REPLY,
				2, "00", "<ETC_SUM>1</ETC_SUM><ETC_DETAIL><ETC_CAR_LICENSE>苏A2</ETC_CAR_LICENSE>"
						+ "<ETC_DATE_TIME>20250301101500</ETC_DATE_TIME><ETC_ENTER>南京</ETC_ENTER>"
						+ "<ETC_OUT>苏州</ETC_OUT><ETC_AMT>105.00</ETC_AMT></ETC_DETAIL>"));
		assertEquals("00", reply.getERR_CODE());
		assertEquals(1, reply.getETC_SUM());
		assertEquals("{\"ETC_CAR_LICENSE\":\"苏A2\",\"ETC_DATE_TIME\":\"20250301101500\","
				+ "\"ETC_ENTER\":\"南京\",\"ETC_OUT\":\"苏州\",\"ETC_AMT\":\"105.00\"}",
				GSON.toJson(reply.getEtcDetailList()).replaceAll("^\\[|\\]$", ""));
	}

	@Test
	public void errorReplyKeepsItsCodeAndNonRepliesGiveNull() {
		ParseXmlUtil parser = new ParseXmlUtil();
		// An error code with an empty body still parses. The code is kept and the plate list is
		// empty rather than null.
		EtcContractResponseBeanOne error = parser.parserXMLForETC_1(String.format(REPLY, 1, "99", ""));
		assertEquals("99", error.getERR_CODE());
		assertTrue(error.getKeyValueList().isEmpty());
		assertEquals("99", parser.parserXMLForETC_2(String.format(REPLY, 2, "99", "")).getERR_CODE());

		// Null comes back for text that is not XML, for a reply holding only a TASK_CODE, and for
		// an ETC_SUM that is not a number.
		assertNull(parser.parserXMLForETC_1("MCIS0100 not xml"));
		assertNull(parser.parserXMLForETC_2("<MCIS><HEAD><TASK_CODE>t05502</TASK_CODE></HEAD></MCIS>"));
		assertNull(parser.parserXMLForETC_2(String.format(REPLY, 2, "00", "<ETC_SUM>x</ETC_SUM>")));
	}
}
