// Stand-in for the ThinDownloadManager library, which the registry does not serve: a small working replacement written from ManagerDW's calls.
package com.thin.downloadmanager;

public interface RetryPolicy {
    /** Connect and read timeout in milliseconds. */
    int getCurrentTimeout();

    int getCurrentRetryCount();

    /** Counts one retry; returns false once the retries are used up. */
    boolean retry();
}
