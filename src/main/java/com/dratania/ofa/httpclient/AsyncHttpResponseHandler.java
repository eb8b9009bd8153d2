/*
 * Reads a reply on the worker thread and hands every callback to the main thread through a Handler
 * on the main Looper, posted in the order sent. Subclasses implement onSuccess for 2xx statuses
 * and onFailure for other statuses or a failed request; onStart and onFinish are optional.
 * AsyncHttpClient calls setRequestHeaders, setRequestURI and sendStartMessage, then
 * sendResponseMessage or sendFailureMessage, then sendFinishMessage, so onFinish runs after the
 * outcome.
 */
package com.dratania.ofa.httpclient;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

/**
 * 响应回调：回调方法都在主线程执行
 */
public abstract class AsyncHttpResponseHandler implements ResponseHandlerInterface {

    /**
     * Posts the callbacks to the main thread, in the order they are sent.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Header[] requestHeaders;
    private URI requestURI;

    public void onStart() {
    }

    public void onFinish() {
    }

    /**
     * A 2xx status.
     */
    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    /**
     * Another status (error is an HttpResponseException), or no response (statusCode 0).
     */
    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error);

    /**
     * Reads the body on the calling (worker) thread, then reports on the main thread.
     */
    @Override
    public void sendResponseMessage(HttpResponse response) throws IOException {
        StatusLine status = response.getStatusLine();
        HttpEntity entity = response.getEntity();
        // A reply without an entity gives a null body; a read error escapes as IOException, and
        // the client reports it as a failure with status 0.
        byte[] body = entity == null ? null : EntityUtils.toByteArray(entity);
        Header[] headers = response.getAllHeaders();
        int statusCode = status.getStatusCode();
        // Only 200 through 299 count as success; a 404, for example, goes to onFailure with its
        // headers, its body and an HttpResponseException holding the status and reason phrase.
        if (statusCode >= 200 && statusCode < 300) {
            sendSuccessMessage(statusCode, headers, body);
        } else {
            sendFailureMessage(statusCode, headers, body,
                    new HttpResponseException(statusCode, status.getReasonPhrase()));
        }
    }

    @Override
    public void sendStartMessage() {
        // Posting rather than calling directly keeps onStart on the main thread, though this runs
        // on a worker.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onStart();
            }
        });
    }

    @Override
    public void sendFinishMessage() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFinish();
            }
        });
    }

    private void sendSuccessMessage(final int statusCode, final Header[] headers,
            final byte[] responseBody) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(statusCode, headers, responseBody);
            }
        });
    }

    @Override
    public void sendFailureMessage(final int statusCode, final Header[] headers,
            final byte[] responseBody, final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    // Progress is not reported.
    @Override
    public void sendProgressMessage(int bytesWritten, int bytesTotal) {
    }

    // Requests are not retried.
    @Override
    public void sendRetryMessage(int retryNo) {
    }

    @Override
    public void setRequestHeaders(Header[] requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    @Override
    public void setRequestURI(URI requestURI) {
        this.requestURI = requestURI;
    }
}
