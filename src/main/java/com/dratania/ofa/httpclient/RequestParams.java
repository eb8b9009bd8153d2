package com.dratania.ofa.httpclient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求参数
 */
public class RequestParams {

    /**
     * Key to value, in insertion order. Null values are kept here and dropped from the body.
     */
    protected final Map<String, Object> urlParamsWithObjects = new LinkedHashMap<String, Object>();

    public void put(String key, String value) {
        urlParamsWithObjects.put(key, value);
    }

    /**
     * The params as a UTF-8 form body. The progress handler is not used.
     */
    public HttpEntity getEntity(ResponseHandlerInterface progressHandler) throws IOException {
        return createUrlEncodedEntity();
    }

    private HttpEntity createUrlEncodedEntity() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, Object> entry : urlParamsWithObjects.entrySet()) {
            if (entry.getValue() != null) {
                pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
            }
        }
        return new UrlEncodedFormEntity(pairs, StandardCharsets.UTF_8);
    }
}
