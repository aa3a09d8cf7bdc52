// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which is not served here: see README.
package com.downloader;

public class PRDownloaderConfig {
    /**
     * The stand-in keeps paused downloads in memory only, so the database setting changes
     * nothing.
     */
    PRDownloaderConfig(Builder builder) {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        boolean databaseEnabled;

        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            this.databaseEnabled = databaseEnabled;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
