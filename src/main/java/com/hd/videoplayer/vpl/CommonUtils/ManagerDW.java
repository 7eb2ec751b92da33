/*
 * Queues file downloads on one shared download manager and shows their progress in a status-bar
 * notification and to one optional listener. callDownload builds a request through the inner
 * DownloadFile class, hands it to the manager and stores the returned download id in preferences
 * under the caller's key. The manager and the retry policy are static and are created only inside
 * getInstance, so getInstance must run before callDownload or the cancel methods can do any work.
 * Each notification uses the model's numeric id, so the progress, completion and cancellation
 * steps all act on the same notification.
 */
package com.hd.videoplayer.vpl.CommonUtils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.hd.videoplayer.vpl.Activity.VideoViewActivity;
import com.hd.videoplayer.vpl.R;
import com.hd.videoplayer.vpl.model.ModelVideoList;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.RetryPolicy;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;

public class ManagerDW {

    /**
     * Volatile so that the unsynchronized first null check in getInstance sees a fully built
     * instance published by another thread.
     */
    private static volatile ManagerDW instance = null;

    public static ThinDownloadManager downloadManager;
    public static RetryPolicy retryPolicy;

    /**
     * One listener serves every download, and setting a new one replaces the old one. Each
     * callback checks it for null before using it.
     */
    public static DownloadStatusIndication downloadStatusIndicationInterface;
    public int downloadId1;

    /**
     * Double-checked locking: the manager and the retry policy are created in the same locked
     * block as the instance, so they are built only once, together with it.
     */
    public static ManagerDW getInstance() {
        if (instance == null) {
            synchronized (ManagerDW.class) {
                if (instance == null) {
                    instance = new ManagerDW();
                    downloadManager = new ThinDownloadManager(10);
                    retryPolicy = new DefaultRetryPolicy();
                }
            }
        }
        return instance;
    }

    public static void setDownloadStatusIndicationInterface(DownloadStatusIndication downloadStatusIndicationInterfaces) {
        ManagerDW.downloadStatusIndicationInterface = downloadStatusIndicationInterfaces;
    }

    /**
     * The key names the download both to the listener and in preferences. A second call with the
     * same key overwrites the stored id with the newer one.
     */
    public void callDownload(Context context, final String key, String url, String filename, ModelVideoList obj) {

        ImageStorage.createDir();

        DownloadRequest downloadRequest = new DownloadFile().DownloadFile(context, key, url, filename, obj);

        // add returns the manager's id for this request. It is saved as "DOWN" + key, so
        // Preferance.getDownloadFileValue can return it for cancelSpecifiedFile.
        Preferance.saveDownloadFileValue(context, key, ManagerDW.downloadManager.add(downloadRequest));

    }


    public interface DownloadStatusIndication {
        void onDownloadUpdate(String type, String key, int value);

        void onDownloadComplete(String type, String key);
    }

    public class DownloadFile {

        /**
         * model.getId() must parse as a decimal int. It is the notification id, and
         * Integer.parseInt throws inside the callbacks otherwise.
         */
        public DownloadRequest DownloadFile(final Context context, final String key, String url, String filename, final ModelVideoList model) {
            final NotificationManager mNotifyManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            File destinationFolder = new File(Environment.getExternalStorageDirectory().getPath()
                    + "/Status/VidStatus/");


            final Uri downloadUri = Uri.parse(url);
            final Uri destinationUri = Uri.parse(destinationFolder + "/" + filename);

            mBuilder.setContentTitle(filename)
                    .setContentText("Download in progress")
                    .setSmallIcon(R.drawable.image_roteate);

            // LOW priority with the shared retry policy. The listener captures key, model and the
            // two notification objects, so each callback updates this download's own notification.
            DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                    .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.LOW)
                    .setRetryPolicy(retryPolicy)
                    .setDownloadContext("Download1" + key)
                    .setDownloadListener(new DownloadStatusListener() {
                        @Override
                        public void onDownloadComplete(int id) {
                            if (downloadStatusIndicationInterface != null) {
                                // The key is passed as both the type argument and the key
                                // argument.
                                downloadStatusIndicationInterface.onDownloadComplete(key, key);
                            }
                            int notificationId;
                            long nowInMillis = System.currentTimeMillis();
                            Intent intentOne = new Intent(context, VideoViewActivity.class);
                            // Action and data carry the current time, so each completion intent
                            // differs by filterEquals. Otherwise FLAG_UPDATE_CURRENT would rewrite
                            // the extras of an earlier completion's PendingIntent.
                            intentOne.setAction("myString" + nowInMillis);
                            intentOne.setData(Uri.parse("mystring" + nowInMillis));
                            intentOne.putExtra("array", model);
                            intentOne.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentOne.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The progress notification is removed before the completion
                            // notification is posted under the same id.
                            mNotifyManager.cancel(Integer.parseInt(model.getId()));
                            // The cast keeps only the low 32 bits of the millisecond time, so the
                            // request code can be negative. It only needs to vary from one
                            // completion to the next.
                            notificationId = (int) nowInMillis;
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intentOne,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                            NotificationCompat.Builder completeBuilder = new NotificationCompat.Builder(context);
                            // setProgress(0, 0, false) removes the progress bar. Auto-cancel
                            // dismisses the notification once it is tapped, and the tap opens
                            // VideoViewActivity with the model as "array".
                            completeBuilder.setContentTitle(filename)
                                    .setContentText("Download complete")
                                    .setSmallIcon(R.drawable.ic_notication)
                                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                                    .setContentIntent(pendingIntent)
                                    .setProgress(0, 0, false)
                                    .setAutoCancel(true);

                            mNotifyManager.notify(Integer.parseInt(model.getId()), completeBuilder.build());


                        }

                        @Override
                        public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                            // On failure only the notification is cancelled; the listener is not
                            // told.
                            mNotifyManager.cancel(Integer.parseInt(model.getId()));


                        }

                        @Override
                        public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {

                            if (ManagerDW.downloadStatusIndicationInterface != null) {
                                ManagerDW.downloadStatusIndicationInterface.onDownloadUpdate(key, key, progress);
                            }
                            // The max of 100 matches the percentage in progress, so 42 shows a bar
                            // 42% full. Reusing mBuilder and the same id updates one notification
                            // in place.
                            mBuilder.setProgress(100, progress, false);
                            mNotifyManager.notify(Integer.parseInt(model.getId()), mBuilder.build());

                        }
                    });
            return downloadRequest;
        }

    }

    /**
     * Package-private; OnClearFromRecentService calls it when the app's task is removed.
     */
    void cancelAllDownloadProcess() {
        if (downloadManager != null) {
            downloadManager.cancelAll();
        }

    }

    /**
     * id is the value from downloadManager.add, as saved by callDownload. Nothing happens if
     * getInstance has not yet created the manager.
     */
    public void cancleSpecifiedFile(int id) {
        if (downloadManager != null) {
            downloadManager.cancel(id);
        }

    }
}
