/*
 * Converts JSON to objects with one shared Gson instance, and turns an object's String fields into
 * a field-name-to-value map by reflection.
 */
package com.welmenix.draneza.sdk.http;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

/** JSON与Bean转换工具类。 */
public final class BeanUtils {
	private static final Gson JSON = new Gson();

	/**
	 * json to object
	 */
	public static final <T> T jsonToObject(String json, Class<T> clazz) {
		// As with Gson, null or empty input gives null and malformed JSON throws; the card list
		// refresh checks for the null.
		return JSON.fromJson(json, clazz);
	}

	/**
	 * 将查询条件对象转换为hashmap
	 */
	public static LinkedHashMap<String, String> criteriaToHashMap(final Object obj) {
		final LinkedHashMap<String, String> dataMap = new LinkedHashMap<String, String>();
		try {
			// Reads only fields declared on the runtime class, not inherited ones; a null String
			// is stored as null, and any reflection failure becomes a RuntimeException with no
			// cause.
			for (final Field field : obj.getClass().getDeclaredFields()) { // 遍历所有属性
				field.setAccessible(true);
				if (field.getType() == String.class) { // 当前属性是字符串才处理
					dataMap.put(field.getName(), (String) field.get(obj));
				}
			}
		} catch (Exception e) {
			throw new RuntimeException();
		}
		return dataMap;
	}

}
