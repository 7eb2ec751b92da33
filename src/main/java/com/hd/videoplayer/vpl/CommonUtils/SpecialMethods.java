/*
 * Checks whether the system reports any active network.
 */
package com.hd.videoplayer.vpl.CommonUtils;

import android.content.Context;
import android.net.ConnectivityManager;

public class SpecialMethods {
    Context context;

    public SpecialMethods(Context ctx) {
        context = ctx;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // True whenever active network info exists; isConnected is not checked.
        return cm.getActiveNetworkInfo() != null;
    }

}
