/*
 * Callback for RequestHandlerUpdate4; it receives the response body as a UTF-8 string.
 */
package com.hd.videoplayer.vpl.CommonUtils;

import cz.msebera.android.httpclient.Header;

public interface RequestListener4 {
    void onSuccess(int statusCode, Header[] headers, String response);

}
