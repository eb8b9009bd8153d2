/*
 * Callback contract for reporting a request's lifecycle: start, progress, retries, failure, finish
 * and the raw response, plus setters for the request headers and URI.
 */
package com.dratania.ofa.httpclient;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * 回调接口
 */
public interface ResponseHandlerInterface {

    void sendResponseMessage(HttpResponse response) throws IOException;


    void sendStartMessage();

    void sendFinishMessage();

    void sendProgressMessage(int bytesWritten, int bytesTotal);

    void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    void sendRetryMessage(int retryNo);

    void setRequestHeaders(Header[] requestHeaders);

    void setRequestURI(URI requestURI);
}
