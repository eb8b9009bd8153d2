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
     * The object's public non-static fields (inherited ones included), name to value. A null
     * object gives an empty map.
     */
    public static Map<String, Object> optPublicFieldKeyValueMap(Object obj) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        if (obj == null) {
            return map;
        }
        for (Field field : obj.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                // Lets a public field of a non-public class be read too.
                field.setAccessible(true);
            } catch (RuntimeException ignored) {
            }
            try {
                map.put(field.getName(), field.get(obj));
            } catch (IllegalAccessException e) {
                // Still not readable: skipped.
            }
        }
        return map;
    }
}
