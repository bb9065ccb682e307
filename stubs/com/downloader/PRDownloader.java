/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry serves. The app
 * only initializes it and starts no download through it, so there is nothing to set up.
 */
package com.downloader;

import android.content.Context;

public final class PRDownloader {
    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig config) {
    }
}
