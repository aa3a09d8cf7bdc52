// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which is not served here: see README.
package com.downloader;

/**
 * Why a download failed: the server answered with an error status, or the connection or the file
 * write failed.
 */
public class Error {
    private final boolean serverError;
    private final boolean connectionError;
    private final String message;

    public Error(boolean serverError, boolean connectionError, String message) {
        this.serverError = serverError;
        this.connectionError = connectionError;
        this.message = message;
    }

    public boolean isServerError() {
        return serverError;
    }

    public boolean isConnectionError() {
        return connectionError;
    }

    @Override
    public String toString() {
        return "Error{serverError=" + serverError + ", connectionError=" + connectionError + ", " + message + "}";
    }
}
