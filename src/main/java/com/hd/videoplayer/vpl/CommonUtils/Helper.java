/*
 * Holds one shared instance, made on the first getInstance call, that checks for a connected
 * network and writes debug log lines.
 */
package com.hd.videoplayer.vpl.CommonUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Shared helpers for the list screens: the network check before a request, and logging.
 */
public class Helper {
    private static Helper instance;

    public static Helper getInstance() {
        if (instance == null)
            instance = new Helper();
        return instance;
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network (a null NetworkInfo) counts as offline, the same as one that is not
        // connected.
        return info != null && info.isConnected();
    }

    public void customeLog(String tag, String msg) {
        Log.d(tag, msg);
    }
}
