/*
 * Reads an object's public instance fields by reflection into an insertion-ordered map of field
 * name to current value, leaving out static fields.
 */
package com.dratania.ofa.httpclient.expand;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 对象字段工具
 */
public class BeanUtils {

    /**
     * The object's public non-static fields (inherited ones included), name to value.
     */
    public static Map<String, Object> optPublicFieldKeyValueMap(Object obj) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        try {
            // getFields returns only public fields, including those declared in superclasses. A
            // null obj throws NullPointerException here.
            for (Field field : obj.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    map.put(field.getName(), field.get(obj));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }
}
