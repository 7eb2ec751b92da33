/*
 * Follows the same request path as RequestHandlerNew, with its own client and singleton, and
 * reports to a RequestListenerUpdate. A GET body is decoded, unescaped from HTML and parsed as
 * JSON before the listener sees it. On any failure the listener is not called.
 */
package com.hd.videoplayer.vpl.CommonUtils;

import android.text.Html;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHandlerUpdate {

    private static RequestHandlerUpdate instance;

    private AsyncHttpClient client;

    private RequestHandlerUpdate() {
        client = new AsyncHttpClient();
    }

    public static RequestHandlerUpdate getInstance() {
        if (instance == null)
            instance = new RequestHandlerUpdate();
        return instance;
    }

    public void makeRequest(final String url, final RequestListenerUpdate listener) {
        // A timeout of 1000 * 120 = 120 000 ms, applied to this and every later request on the
        // shared client.
        client.setTimeout(1000 * 120);
        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // fromHtml turns entity-escaped text, such as &quot;, back into quote
                    // characters before the JSON parse.
                    JSONObject object = new JSONObject(Html.fromHtml(new String(
                            responseBody, "UTF-8")).toString());
                    listener.onSuccess(statusCode, headers, object);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so a caller waiting on the listener gets no callback.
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
