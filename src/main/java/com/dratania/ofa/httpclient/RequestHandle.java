/*
 * Wraps the Future of an asynchronously executed request and exposes no operations on it.
 */
package com.dratania.ofa.httpclient;

import java.util.concurrent.Future;

/**
 * 异步请求执行句柄
 */
public class RequestHandle {

    private final Future<?> request;

    public RequestHandle(final Future<?> request) {
        this.request = request;
    }
}
