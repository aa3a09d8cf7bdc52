// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which is not served here: see README.
package com.downloader;

public class Progress {
    public long currentBytes;
    /** The length the server announced, or -1 when it gave none. */
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        return "Progress{currentBytes=" + currentBytes + ", totalBytes=" + totalBytes + "}";
    }
}
