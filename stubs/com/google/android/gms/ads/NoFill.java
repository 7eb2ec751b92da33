// Stand-in for the Google Mobile Ads SDK: ad services are not rebuilt here; a load never fills.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Package-private helper: reports ERROR_CODE_NO_FILL on the main thread. */
final class NoFill {
    private NoFill() {
    }

    static void report(final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
