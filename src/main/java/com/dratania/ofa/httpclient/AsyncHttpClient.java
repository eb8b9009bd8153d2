package com.dratania.ofa.httpclient;

import android.content.Context;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * 异步HTTP请求客户端
 */
public class AsyncHttpClient {

    /**
     * Shared by all clients: requests run on these threads, never on the caller's.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AsyncHttpClient");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Shared connection pool. No retries and no cookies. The connection manager is given here
     * because the builder's default one loads SSLConnectionSocketFactory, whose static init fails
     * where android-all's older org.apache.http.conn.ssl classes come first on the class path.
     */
    private static final CloseableHttpClient HTTP_CLIENT = HttpClients.custom()
            .setConnectionManager(new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory())
                            .register("https", new TlsSocketFactory())
                            .build()))
            .disableAutomaticRetries()
            .disableCookieManagement()
            .build();

    /**
     * Sent with every request of this client. A later value for a name replaces the earlier one.
     */
    private final Map<String, String> clientHeaderMap = new LinkedHashMap<String, String>();

    public AsyncHttpClient() {
    }

    public void addHeader(String header, String value) {
        clientHeaderMap.put(header, value);
    }

    /**
     * The body is params.getEntity(responseHandler). When that fails, the handler gets the failure
     * and nothing is sent.
     */
    public RequestHandle post(Context context, String url, Header[] headers, RequestParams params,
            String contentType, ResponseHandlerInterface responseHandler) {
        HttpEntity entity;
        try {
            entity = params.getEntity(responseHandler);
        } catch (IOException e) {
            responseHandler.sendFailureMessage(0, null, null, e);
            return null;
        }
        return post(context, url, headers, entity, contentType, responseHandler);
    }

    /**
     * Headers: the client's, then the request's, then Content-Type when contentType is non-null.
     */
    public RequestHandle post(Context context, String url, Header[] headers, HttpEntity entity,
            String contentType, ResponseHandlerInterface responseHandler) {
        HttpPost request = new HttpPost(url);
        for (Map.Entry<String, String> entry : clientHeaderMap.entrySet()) {
            request.addHeader(entry.getKey(), entry.getValue());
        }
        if (headers != null) {
            for (Header header : headers) {
                request.addHeader(header);
            }
        }
        if (contentType != null) {
            // Replaces any Content-Type given above.
            request.setHeader("Content-Type", contentType);
        }
        if (entity != null) {
            request.setEntity(entity);
        }
        Future<?> future = EXECUTOR.submit(new RequestRunnable(request, responseHandler));
        return new RequestHandle(future);
    }

    /**
     * Runs one request on a worker thread and reports to the handler.
     */
    private static class RequestRunnable implements Runnable {
        private final HttpPost request;
        private final ResponseHandlerInterface responseHandler;

        RequestRunnable(HttpPost request, ResponseHandlerInterface responseHandler) {
            this.request = request;
            this.responseHandler = responseHandler;
        }

        @Override
        public void run() {
            responseHandler.setRequestHeaders(request.getAllHeaders());
            responseHandler.setRequestURI(request.getURI());
            responseHandler.sendStartMessage();
            try {
                CloseableHttpResponse response = HTTP_CLIENT.execute(request);
                try {
                    // The handler reads the body here, before the response is closed.
                    responseHandler.sendResponseMessage(response);
                } finally {
                    closeQuietly(response);
                }
            } catch (IOException e) {
                // No server, a broken connection, or an unreadable body.
                responseHandler.sendFailureMessage(0, null, null, e);
            }
            responseHandler.sendFinishMessage();
        }

        private static void closeQuietly(CloseableHttpResponse response) {
            try {
                response.close();
            } catch (IOException ignored) {
                // The body has been read or the failure reported already.
            }
        }
    }

    /**
     * TLS over the JVM's default SSLSocketFactory; the TLS layer checks the host name.
     */
    private static class TlsSocketFactory implements LayeredConnectionSocketFactory {

        @Override
        public Socket createSocket(HttpContext context) throws IOException {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host,
                InetSocketAddress remoteAddress, InetSocketAddress localAddress,
                HttpContext context) throws IOException {
            Socket sock = socket != null ? socket : createSocket(context);
            try {
                if (localAddress != null) {
                    sock.bind(localAddress);
                }
                sock.connect(remoteAddress, connectTimeout);
                return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(),
                        context);
            } catch (IOException e) {
                try {
                    sock.close();
                } catch (IOException ignored) {
                }
                throw e;
            }
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port,
                HttpContext context) throws IOException {
            SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            SSLSocket sslSocket = (SSLSocket) factory.createSocket(socket, target, port, true);
            SSLParameters parameters = sslSocket.getSSLParameters();
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            sslSocket.setSSLParameters(parameters);
            sslSocket.startHandshake();
            return sslSocket;
        }
    }
}
