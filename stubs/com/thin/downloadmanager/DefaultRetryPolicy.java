// Stand-in for the ThinDownloadManager library, which the registry does not serve: a small working replacement written from ManagerDW's calls.
package com.thin.downloadmanager;

public class DefaultRetryPolicy implements RetryPolicy {
    private static final int TIMEOUT_MS = 10000;
    private static final int MAX_RETRIES = 1;
    private int retryCount;

    public DefaultRetryPolicy() {
    }

    @Override
    public int getCurrentTimeout() {
        return TIMEOUT_MS;
    }

    @Override
    public synchronized int getCurrentRetryCount() {
        return retryCount;
    }

    @Override
    public synchronized boolean retry() {
        if (retryCount >= MAX_RETRIES) {
            return false;
        }
        retryCount++;
        return true;
    }
}
