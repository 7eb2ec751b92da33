// Stand-in for the ThinDownloadManager library, which the registry does not serve: a small working replacement written from ManagerDW's calls.
package com.thin.downloadmanager;

public interface DownloadStatusListener {
    void onDownloadComplete(int id);

    void onDownloadFailed(int id, int errorCode, String errorMessage);

    void onProgress(int id, long totalBytes, long downloadedBytes, int progress);
}
