/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry serves: the
 * download settings the app passes to PRDownloader.initialize.
 */
package com.downloader;

public class PRDownloaderConfig {
    private PRDownloaderConfig() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setDatabaseEnabled(boolean enabled) {
            return this;
        }

        public Builder setReadTimeout(int millis) {
            return this;
        }

        public Builder setConnectTimeout(int millis) {
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig();
        }
    }
}
