// Stand-in for the ThinDownloadManager library, which the registry does not serve: a small working replacement written from ManagerDW's calls.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThinDownloadManager {
    private static final int ERROR_IO = 1001;
    private static final int DEFAULT_TIMEOUT_MS = 10000;

    private final ExecutorService pool;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, DownloadRequest> running = new ConcurrentHashMap<Integer, DownloadRequest>();
    private int nextId = 1;

    public ThinDownloadManager(int threadPoolSize) {
        pool = Executors.newFixedThreadPool(Math.max(1, threadPoolSize));
    }

    public int add(final DownloadRequest request) {
        synchronized (this) {
            request.id = nextId++;
        }
        running.put(request.id, request);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(request);
                } finally {
                    running.remove(request.id);
                }
            }
        });
        return request.id;
    }

    public int cancel(int id) {
        DownloadRequest request = running.remove(id);
        if (request == null) {
            return 0;
        }
        request.cancelled = true;
        return 1;
    }

    public void cancelAll() {
        for (Integer id : running.keySet()) {
            cancel(id);
        }
    }

    private void download(final DownloadRequest r) {
        if (r.cancelled) {
            return;
        }
        int timeout = r.retryPolicy != null ? r.retryPolicy.getCurrentTimeout() : DEFAULT_TIMEOUT_MS;
        String path = r.destinationUri.getPath() != null ? r.destinationUri.getPath() : r.destinationUri.toString();
        File dest = new File(path);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(r.uri.toString()).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            int status = conn.getResponseCode();
            if (status < 200 || status > 299) {
                failed(r, status, "HTTP " + status + " " + conn.getResponseMessage());
                return;
            }
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long total = conn.getContentLength();
            long done = 0;
            int lastPercent = -1;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (r.cancelled) {
                        break;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        progress(r, total, done, percent);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (r.cancelled) {
                dest.delete();
                return;
            }
            post(r, new Runnable() {
                @Override
                public void run() {
                    r.listener.onDownloadComplete(r.id);
                }
            });
        } catch (IOException e) {
            if (r.cancelled) {
                dest.delete();
            }
            failed(r, ERROR_IO, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void progress(final DownloadRequest r, final long total, final long done, final int percent) {
        post(r, new Runnable() {
            @Override
            public void run() {
                r.listener.onProgress(r.id, total, done, percent);
            }
        });
    }

    private void failed(final DownloadRequest r, final int code, final String message) {
        post(r, new Runnable() {
            @Override
            public void run() {
                r.listener.onDownloadFailed(r.id, code, message);
            }
        });
    }

    /** Posts a listener call to the main thread; a cancelled request reports nothing. */
    private void post(final DownloadRequest r, final Runnable call) {
        if (r.listener == null || r.cancelled) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!r.cancelled) {
                    call.run();
                }
            }
        });
    }
}
