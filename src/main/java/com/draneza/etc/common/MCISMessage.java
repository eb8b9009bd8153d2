package com.draneza.etc.common;

/**
 * MCIS报文。
 * <p>
 * A message, request or reply, is GBK text: the package header {@code MCIS0100}, the XML's
 * length in chars as five digits, then the XML:
 * <pre>
 * &lt;?xml version="1.0" encoding="GBK"?&gt;&lt;MCIS&gt;&lt;HEAD&gt;&lt;TASK_CODE&gt;t05501&lt;/TASK_CODE&gt;&lt;/HEAD&gt;&lt;BODY&gt;...&lt;/BODY&gt;&lt;/MCIS&gt;
 * </pre>
 * Request bodies: t05501 (an ID number's contracts) {@code ETC_CARDNO, ETC_USERID}; t05502 (a
 * card's toll records) {@code ETC_LICENSE, ETC_START, ETC_END} (yyyyMMdd) and
 * {@code ETC_START_NO, ETC_END_NO} (1-based record numbers, five digits).
 * <p>
 * A reply's HEAD adds {@code ERR_CODE} ("00" is success) and {@code ERR_MSG}. Its body for
 * t05501: {@code ETC_CARDNO_RET, ETC_CONTRACT_SUM} and one {@code ETC_CONTRACT} element
 * (ETC_LICENSE, ETC_CAR_LICENSE) a contract; for t05502: {@code ETC_SUM}, the number of records in
 * this reply, and one {@code ETC_DETAIL} element (ETC_CAR_LICENSE, ETC_DATE_TIME, ETC_ENTER,
 * ETC_OUT, ETC_AMT) a record. ParseXmlUtil reads replies; the servers' stand-in in stubs/ keeps to
 * this format too.
 */
public class MCISMessage {

	/**
	 * 包头
	 */
	public String genMcisMessage() {
		return "MCIS0100";
	}

	/**
	 * 按任务号封装报文
	 */
	public String genMcisXML(String taskCode, String body) {
		return "<MCIS><HEAD>" + element("TASK_CODE", taskCode) + "</HEAD><BODY>" + body
				+ "</BODY></MCIS>";
	}

	/**
	 * 加上GBK的XML声明
	 */
	public String genMcisXMLWithCode_1(String xml) {
		return "<?xml version=\"1.0\" encoding=\"GBK\"?>" + xml;
	}

	public String genMcisXMLWithCode_2(String xml) {
		return genMcisXMLWithCode_1(xml);
	}

	/**
	 * t05501 签约查询
	 */
	public String genMcisXMLBody_TrafficInfomationSearch_1(String ETC_CARDNO, String ETC_USERID) {
		return element("ETC_CARDNO", ETC_CARDNO) + element("ETC_USERID", ETC_USERID);
	}

	/**
	 * t05502 通行明细查询
	 */
	public String genMcisXMLBody_TrafficInfomationSearch_2(String ETC_LICENSE, String ETC_START,
			String ETC_END, String ETC_START_NO, String ETC_END_NO) {
		return element("ETC_LICENSE", ETC_LICENSE) + element("ETC_START", ETC_START)
				+ element("ETC_END", ETC_END) + element("ETC_START_NO", ETC_START_NO)
				+ element("ETC_END_NO", ETC_END_NO);
	}

	private String element(String name, String value) {
		String text = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;");
		return "<" + name + ">" + text + "</" + name + ">";
	}
}
