// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which is not served here: see README.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

/**
 * Real HTTP downloads (HttpURLConnection) into dirPath/fileName, one background thread each, with
 * every callback delivered on the main thread. Ids count up from 1.
 */
public final class PRDownloader {

    private PRDownloader() {
    }

    public static void initialize(Context context) {
        initialize(context, PRDownloaderConfig.newBuilder().build());
    }

    public static void initialize(Context context, PRDownloaderConfig config) {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static void pause(int downloadId) {
        DownloadRequest request = DownloadRequest.forId(downloadId);
        if (request != null) {
            request.pause();
        }
    }

    public static void resume(int downloadId) {
        DownloadRequest request = DownloadRequest.forId(downloadId);
        if (request != null) {
            request.resume();
        }
    }

    /**
     * Stops the download and deletes its partial file; a finished download is left alone.
     */
    public static void cancel(int downloadId) {
        DownloadRequest request = DownloadRequest.forId(downloadId);
        if (request != null) {
            request.cancel();
        }
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = DownloadRequest.forId(downloadId);
        return request == null ? Status.UNKNOWN : request.getStatus();
    }
}
