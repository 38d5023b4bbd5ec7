package com.loopj.android.http;

import android.content.Context;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;


/**
 * Runs each request on the calling thread, so sendRequest returns only after the request has run
 * and the handler has been called.
 */
public class SyncHttpClient extends AsyncHttpClient {

    /**
     * Creates a new SyncHttpClient.
     */
    public SyncHttpClient() {
        // Uses the default ports 80 and 443, and passes false so no fixed port is applied.
        super(false, 80, 443);
    }

    /**
     * Creates a new SyncHttpClient.
     *
     * @param httpPort non-standard HTTP-only port
     */
    public SyncHttpClient(int httpPort) {
        super(false, httpPort, 443);
    }

    /**
     * Creates a new SyncHttpClient.
     *
     * @param httpPort  non-standard HTTP-only port
     * @param httpsPort non-standard HTTPS-only port
     */
    public SyncHttpClient(int httpPort, int httpsPort) {
        super(false, httpPort, httpsPort);
    }

    /**
     * Creates a new SyncHttpClient with given fixed ports
     * @param fixPort whether to use fixed port number (for HTTP & HTTPS)
     * @param httpPort HTTP port to be used
     * @param httpsPort HTTPS port to be used
     */
    public SyncHttpClient(boolean fixPort, int httpPort, int httpsPort) {
        super(fixPort, httpPort, httpsPort);
    }

    /**
     * Creates a new SyncHttpClient.
     *
     * @param schemeRegistry SchemeRegistry to be used
     */
    public SyncHttpClient(SchemeRegistry schemeRegistry) {
        super(schemeRegistry);
    }

    /**
     * Returns a RequestHandle wrapper with a null task, as the actual HTTP
     * request will be made on the current thread
     *
     * @param client          HttpClient to be used for request
     * @param contentType     MIME body type, may be null
     * @param responseHandler Handler instance that gets fed the response
     * @param context         Context of Android application
     */
    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client,
                                        HttpContext httpContext, HttpUriRequest uriRequest, String contentType,
                                        ResponseHandlerInterface responseHandler, Context context) {
        if (contentType != null) {
            uriRequest.addHeader("Content-Type", contentType);
        }

        // Set before run() so the handler is already in synchronous mode while the request
        // executes on this thread.
        responseHandler.setUseSynchronousMode(true);
        newAsyncHttpRequest(client, httpContext, uriRequest, contentType, responseHandler, context).run();

        // The request has already finished here, so the handle wraps a null task instead of a
        // running one.
        return new RequestHandle(null);
    }
}
