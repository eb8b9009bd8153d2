/*
 * Turns MCIS reply XML into beans: each public method first lets parse find the MCIS root,
 * returning null for anything that is not a reply, then copies header and body fields by tag name
 * and adds one list item per repeated element. A count that is not a number also yields null, so
 * callers get a full bean or null.
 */
package com.draneza.etc.utils;

import com.draneza.etc.bean.EtcContractResponseBeanOne;
import com.draneza.etc.bean.EtcContractResponseBeanTwo;
import com.draneza.etc.bean.EtcLicenseAndCarLicenseKeyValue;
import com.draneza.etc.bean.EtcTrafficDetailBean;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 解析MCIS应答报文（格式见MCISMessage），不是应答报文时返回null
 */
public class ParseXmlUtil {

	/**
	 * t05501 签约查询应答
	 */
	public EtcContractResponseBeanOne parserXMLForETC_1(String xml) {
		Element root = parse(xml);
		if (root == null) {
			return null;
		}
		try {
			EtcContractResponseBeanOne bean = new EtcContractResponseBeanOne();
			bean.setERR_CODE(text(root, "ERR_CODE"));
			bean.setERR_MSG(text(root, "ERR_MSG"));
			bean.setETC_CARDNO_RET(text(root, "ETC_CARDNO_RET"));
			bean.setETC_CONTRACT_SUM(number(root, "ETC_CONTRACT_SUM"));
			ArrayList<EtcLicenseAndCarLicenseKeyValue> list = new ArrayList<EtcLicenseAndCarLicenseKeyValue>();
			// getElementsByTagName searches all descendants, so contracts are found wherever they
			// sit; none gives an empty list, not null.
			NodeList contracts = root.getElementsByTagName("ETC_CONTRACT");
			for (int i = 0; i < contracts.getLength(); i++) {
				Element contract = (Element) contracts.item(i);
				EtcLicenseAndCarLicenseKeyValue item = new EtcLicenseAndCarLicenseKeyValue();
				// Searching inside this contract only gives each item its own license rather than
				// the reply's first one.
				item.setETC_LICENSE(text(contract, "ETC_LICENSE"));
				item.setETC_CAR_LICENSE(text(contract, "ETC_CAR_LICENSE"));
				list.add(item);
			}
			bean.setKeyValueList(list);
			return bean;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * t05502 通行明细应答
	 */
	public EtcContractResponseBeanTwo parserXMLForETC_2(String xml) {
		Element root = parse(xml);
		if (root == null) {
			return null;
		}
		try {
			EtcContractResponseBeanTwo bean = new EtcContractResponseBeanTwo();
			bean.setERR_CODE(text(root, "ERR_CODE"));
			bean.setERR_MSG(text(root, "ERR_MSG"));
			// ETC_SUM counts the records in this reply only and is not checked against the list's
			// length.
			bean.setETC_SUM(number(root, "ETC_SUM"));
			ArrayList<EtcTrafficDetailBean> list = new ArrayList<EtcTrafficDetailBean>();
			NodeList details = root.getElementsByTagName("ETC_DETAIL");
			for (int i = 0; i < details.getLength(); i++) {
				Element detail = (Element) details.item(i);
				EtcTrafficDetailBean item = new EtcTrafficDetailBean();
				item.setETC_CAR_LICENSE(text(detail, "ETC_CAR_LICENSE"));
				item.setETC_DATE_TIME(text(detail, "ETC_DATE_TIME"));
				item.setETC_ENTER(text(detail, "ETC_ENTER"));
				item.setETC_OUT(text(detail, "ETC_OUT"));
				item.setETC_AMT(text(detail, "ETC_AMT"));
				list.add(item);
			}
			bean.setEtcDetailList(list);
			return bean;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * An MCIS reply's root element, or null when the text is none: bad XML, another root, or no
	 * ERR_CODE.
	 */
	private Element parse(String xml) {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
			Element root = document.getDocumentElement();
			// Both checks must pass: the root tag is MCIS and an ERR_CODE exists somewhere;
			// requests carry no ERR_CODE, so a request text reads as no reply.
			if (!"MCIS".equals(root.getTagName())
					|| root.getElementsByTagName("ERR_CODE").getLength() == 0) {
				return null;
			}
			return root;
		} catch (Exception e) {
			return null;
		}
	}

	private String text(Element parent, String name) {
		NodeList nodes = parent.getElementsByTagName(name);
		// Takes the first match in document order; an empty element gives an empty string, an
		// absent one null.
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
	}

	/**
	 * A missing count reads as 0.
	 */
	private int number(Element parent, String name) {
		String value = text(parent, name);
		// Spaces are trimmed, so " 12 " gives 12 and blank gives 0, while "1x" throws
		// NumberFormatException to the caller.
		return value == null || value.trim().length() == 0 ? 0 : Integer.parseInt(value.trim());
	}
}
