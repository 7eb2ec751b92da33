/*
 * Callback for RequestHandlerUpdate, given the response already parsed into a JSON object.
 */
package com.hd.videoplayer.vpl.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public interface RequestListenerUpdate {
    void onSuccess(int statusCode, Header[] headers, JSONObject response);
}
