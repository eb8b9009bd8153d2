/*
 * Builds a JSON request body instead of the parent's form encoding. Parameters come from a map
 * given to the constructor or added with put(). When a non-map object is given instead, they come
 * from that object's public fields through BeanUtils. getEntity serializes whichever source
 * applies into an application/json StringEntity encoded as UTF-8.
 */
package com.dratania.ofa.httpclient.expand;

import com.dratania.ofa.httpclient.RequestParams;
import com.dratania.ofa.httpclient.ResponseHandlerInterface;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 参数封装类
 *
 */
public class JsonRequestParams extends RequestParams {
    private Object mCriteria;

    public JsonRequestParams() {
        this((Object) null);
    }
    /**
     * A Map is copied into urlParamsWithObjects with String keys. Any other non-null object
     * becomes the criteria, which takes precedence over map parameters when the body is built.
     */
    public JsonRequestParams(Object param) {
        if (param != null) {
            if (param instanceof Map) {
                urlParamsWithObjects.putAll((Map<String, Object>) param);
            } else {
                mCriteria = param;
            }
        }
    }

    @Override
    public HttpEntity getEntity(ResponseHandlerInterface progressHandler) throws IOException {
        return createFormEntity();
    }

    @Override
    public void put(String key, String value) {
        urlParamsWithObjects.put(key, value);
    }

    private HttpEntity createFormEntity() throws IOException {
        StringEntity entity = null;
        try {
            JSONObject params_list = new JSONObject();

            Map<String, Object> params = null;
            // When a criteria object is set, values added with put() are ignored.
            if (mCriteria != null) {
                params = BeanUtils.optPublicFieldKeyValueMap(mCriteria);
            } else {
                params = urlParamsWithObjects;
            }

            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // Null values are left out, so a key put with a null value never appears in
                    // the JSON.
                    if (entry.getValue() != null) {
                        params_list.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            // An empty object yields a null entity, so no body is sent; an exception while
            // building it fails the request.
            if (params_list.length() > 0) {
                entity = new StringEntity(params_list.toString(), "UTF-8");
                entity.setContentType("application/json");
            }

        } catch (Exception e) {
            throw new IOException(e);
        }
        return entity;
    }
}
