// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which is not served here: see README.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
