/*
 * Groups download failures under IOException, so they travel through IO call paths.
 * InsufficientSpaceException carries the available and required space after conversion by
 * FileSizeFormat.bytesToMegabytes. NoBodyException and NoResponseException are single shared
 * instances, so their stack trace is the one captured when they were created, not where they are
 * thrown.
 */
package app.downloader;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.IOException;

public abstract class DownloadException extends IOException {

    public static final class InsufficientSpaceException extends DownloadException {
        private final float available;
        private final float required;

        public InsufficientSpaceException(float available, float required) {
            super(null);
            this.available = available;
            this.required = required;
        }
    }

    public static final class NoBodyException extends DownloadException {
        public static final NoBodyException instance = new NoBodyException();

        private NoBodyException() {
            super(null);
        }
    }

    public static final class NoResponseException extends DownloadException {
        public static final NoResponseException instance = new NoResponseException();

        private NoResponseException() {
            super(null);
        }
    }

    public DownloadException(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    private DownloadException() {
    }
}
