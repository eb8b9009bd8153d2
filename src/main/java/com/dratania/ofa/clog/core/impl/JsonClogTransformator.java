/*
 * Turns crash info into one JSON object string with the keys id, time, classType, message,
 * packname and stack.
 */
package com.dratania.ofa.clog.core.impl;

import com.dratania.ofa.clog.core.ClogTransformator;
import com.dratania.ofa.clog.core.CrachInfo;

import javax.xml.transform.TransformerException;

import org.json.JSONObject;

/**
 * JSON数据格式的 Clog转换器
 */
public class JsonClogTransformator implements ClogTransformator {

	@Override
	public String transform(CrachInfo exception) throws TransformerException {
		JSONObject jo = new JSONObject();
		try {
			// In org.json, putting a null value removes the key, so null fields are simply absent
			// from the output.
			jo.put("id", exception.getId());
			jo.put("time", exception.getTime());
			jo.put("classType", exception.getExceptionName());
			jo.put("message", exception.getMessage());
			jo.put("packname", exception.getPackname());
			jo.put("stack", exception.getStack());
		} catch (Exception e) {
			throw new TransformerException(e);
		}
		return jo.toString();
	}

}
