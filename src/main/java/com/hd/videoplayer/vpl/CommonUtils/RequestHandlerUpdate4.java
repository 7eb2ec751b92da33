/*
 * Singleton GET helper that passes the raw response body, decoded as UTF-8, to a RequestListener4
 * without parsing it. Unlike the JSON handlers, it sets no timeout, so the client's default
 * applies, and it skips the HTML unescaping step.
 */
package com.hd.videoplayer.vpl.CommonUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

public class RequestHandlerUpdate4 {

    private static RequestHandlerUpdate4 instance;

    private AsyncHttpClient client;

    /**
     * Protected rather than private, so a subclass can create its own instance; getInstance still
     * keeps one shared instance.
     */
    protected RequestHandlerUpdate4() {
        client = new AsyncHttpClient();
    }

    public static RequestHandlerUpdate4 getInstance() {
        if (instance == null)
            instance = new RequestHandlerUpdate4();
        return instance;
    }

    public void makeRequest(final String url, final RequestListener4 listener) {
        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    listener.onSuccess(statusCode, headers, new String(responseBody, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
            }

            @Override
            public void onRetry(int retryNo) {
            }
        });

    }
}
