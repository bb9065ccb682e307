/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry serves: keeps
 * the settings the app initializes it with. The app starts no download through it.
 */
package com.downloader;

import android.content.Context;

public final class PRDownloader {
    private static PRDownloaderConfig config;

    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static PRDownloaderConfig getConfig() {
        return config;
    }
}
