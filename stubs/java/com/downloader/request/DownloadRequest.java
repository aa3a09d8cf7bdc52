// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which is not served here: see README.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;
import com.downloader.Status;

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
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One download. The bytes go to fileName + ".temp" in dirPath, which is renamed to fileName once
 * complete; a resume asks the server for the rest with a Range header (and starts over if the
 * server sends the whole file again).
 */
public class DownloadRequest {
    /**
     * Connect and read timeouts are fixed at 20 seconds here for every download, unlike
     * PRDownloader, whose request builder can set each timeout per download.
     */
    private static final int TIMEOUT_MILLIS = 20000;
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    /**
     * A cached pool starts a new thread for each running download, with no cap, unlike
     * PRDownloader, whose executor has a bounded number of threads and orders queued downloads by
     * priority.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "PRDownloader");
        thread.setDaemon(true);
        return thread;
    });

    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;
    private int downloadId;
    private Status status = Status.UNKNOWN;
    private boolean pauseRequested;
    private boolean cancelRequested;

    DownloadRequest(DownloadRequestBuilder builder) {
        url = builder.url;
        dirPath = builder.dirPath;
        fileName = builder.fileName;
    }

    /** The started request with this id, or null. PRDownloader's pause, resume and cancel use it. */
    public static DownloadRequest forId(int downloadId) {
        return requests.get(downloadId);
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        downloadId = nextId.getAndIncrement();
        requests.put(downloadId, this);
        synchronized (this) {
            status = Status.QUEUED;
        }
        executor.execute(this::run);
        return downloadId;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public synchronized Status getStatus() {
        return status;
    }

    public synchronized void pause() {
        if (status == Status.RUNNING) {
            pauseRequested = true;
        } else if (status == Status.QUEUED) {
            status = Status.PAUSED;
            post(() -> {
                if (onPauseListener != null) {
                    onPauseListener.onPause();
                }
            });
        }
    }

    public synchronized void resume() {
        if (status == Status.PAUSED) {
            pauseRequested = false;
            status = Status.QUEUED;
            executor.execute(this::run);
        }
    }

    public synchronized void cancel() {
        if (status == Status.RUNNING) {
            cancelRequested = true;
        } else if (status == Status.QUEUED || status == Status.PAUSED) {
            status = Status.CANCELLED;
            tempFile().delete();
            postCancel();
        } else if (status == Status.FAILED) {
            status = Status.CANCELLED;
            tempFile().delete();
        }
    }

    private File tempFile() {
        return new File(dirPath, fileName + ".temp");
    }

    private void run() {
        synchronized (this) {
            if (status != Status.QUEUED) {
                return;
            }
            status = Status.RUNNING;
        }
        post(() -> {
            if (onStartOrResumeListener != null) {
                onStartOrResumeListener.onStartOrResume();
            }
        });
        File temp = tempFile();
        HttpURLConnection connection = null;
        try {
            new File(dirPath).mkdirs();
            long done = temp.length();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                finish(Status.FAILED, new Error(true, false, "HTTP " + code + " for " + url));
                return;
            }
            boolean append = done > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0;
            }
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp, append)) {
                byte[] buffer = new byte[16384];
                int n;
                while (!stopRequested() && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    Progress progress = new Progress(done, total);
                    post(() -> {
                        if (onProgressListener != null) {
                            onProgressListener.onProgress(progress);
                        }
                    });
                }
            }
            if (stopRequested()) {
                stop();
                return;
            }
            File file = new File(dirPath, fileName);
            file.delete();
            if (!temp.renameTo(file)) {
                throw new IOException("could not move " + temp + " to " + file);
            }
            finish(Status.COMPLETED, null);
        } catch (IOException e) {
            if (stopRequested()) {
                stop();
            } else {
                finish(Status.FAILED, new Error(false, true, e.toString()));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private synchronized boolean stopRequested() {
        return pauseRequested || cancelRequested;
    }

    /** Ends a running download that was asked to pause or cancel. */
    private synchronized void stop() {
        if (cancelRequested) {
            status = Status.CANCELLED;
            tempFile().delete();
            postCancel();
        } else {
            status = Status.PAUSED;
            post(() -> {
                if (onPauseListener != null) {
                    onPauseListener.onPause();
                }
            });
        }
    }

    private synchronized void finish(Status end, Error error) {
        status = end;
        post(() -> {
            if (onDownloadListener == null) {
                return;
            }
            if (error == null) {
                onDownloadListener.onDownloadComplete();
            } else {
                onDownloadListener.onError(error);
            }
        });
    }

    private void postCancel() {
        post(() -> {
            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
