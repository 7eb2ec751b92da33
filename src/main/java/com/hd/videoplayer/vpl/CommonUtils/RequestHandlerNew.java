/*
 * Singleton that sends GET requests through one shared asynchronous HTTP client and hands the
 * parsed JSON body to a listener. The listener is called only when a response arrives and parses.
 * Failures, retries and parse errors produce no callback.
 */
package com.hd.videoplayer.vpl.CommonUtils;

import android.text.Html;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHandlerNew {

    private static RequestHandlerNew instance;

    private AsyncHttpClient client;

    private RequestHandlerNew() {
        client = new AsyncHttpClient();
    }

    public static RequestHandlerNew getInstance() {
        // Created lazily on first use, without synchronization.
        if (instance == null)
            instance = new RequestHandlerNew();
        return instance;
    }

    public void makeRequest(final String url, final RequestListenerNew listener) {
        // 1000 * 120 = 120 000 ms, set again on the shared client before every request.
        client.setTimeout(1000 * 120);
        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded as UTF-8, then Html.fromHtml turns HTML entities into
                    // characters and drops tags before JSONObject parses the text.
                    JSONObject object = new JSONObject(Html.fromHtml(new String(
                            responseBody, "UTF-8")).toString());
                    listener.onSuccess(statusCode, headers, object);
                } catch (JSONException e) {
                    e.printStackTrace();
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
