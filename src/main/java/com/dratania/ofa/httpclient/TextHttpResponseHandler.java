/*
 * Adapts the byte-array callbacks of AsyncHttpResponseHandler to string callbacks. Each byte
 * overload decodes the body as UTF-8 and forwards it, with the status, the headers and any error,
 * to the matching abstract String overload that subclasses implement.
 */
package com.dratania.ofa.httpclient;

import java.nio.charset.StandardCharsets;

import org.apache.http.Header;

/**
 * 文本响应回调：响应体按UTF-8解码
 */
public abstract class TextHttpResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Subclasses get the decoded body here, and it is null whenever the raw body was null.
     */
    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString,
            Throwable throwable);

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        onSuccess(statusCode, headers, toText(responseBody));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, headers, toText(responseBody), error);
    }

    // A null body gives a null string.
    private static String toText(byte[] responseBody) {
        return responseBody == null ? null : new String(responseBody, StandardCharsets.UTF_8);
    }
}
