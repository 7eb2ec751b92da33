/*
 * Stops active downloads and clears the app's notifications when the user removes the app's task
 * from recents.
 */
package com.hd.videoplayer.vpl.CommonUtils;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class OnClearFromRecentService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky: the system does not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        stopSelf();
        ManagerDW.getInstance().cancelAllDownloadProcess();
        // Notifications are cleared again 200 ms later, on the current thread's looper, after the
        // downloads have been cancelled.
        new Handler().postDelayed(new ClearRunnable(), 200);
    }
    class ClearRunnable implements Runnable {
        @Override
        public void run() {
            Log.e("ClearFromRecentService", "END");
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
        }
    }
}
