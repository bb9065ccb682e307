package app.downloader;

import kotlin.Lazy;
import kotlin.LazyKt;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

import kotlin.jvm.internal.Intrinsics;

import com.selnolix.utils.downloading.DownloadingStatus;

public final class ProgressSource extends ForwardingSource {
    private long bytesRead;

    /**
     * The length is read once from the response body, on the first status.
     */
    private final Lazy contentLength;
    final ProgressResponseBody responseBody;

    ProgressSource(Source source, ProgressResponseBody responseBody) {
        super(source);
        this.responseBody = responseBody;
        this.contentLength = LazyKt.lazy(new ContentLengthSupplier(responseBody));
    }

    public final long getContentLength() {
        return ((Number) this.contentLength.getValue()).longValue();
    }

    /**
     * Every read sends a status. End of stream (-1) adds nothing to the count and reports 100 with
     * the full length, or the bytes read when the length is unknown. Otherwise the percentage is
     * truncated: 999 of 1000 bytes gives 99, and it stays 0 while the length is unknown.
     */
    @Override
    public long read(Buffer buffer, long byteCount) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(buffer, "sink");
        long read = super.read(buffer, byteCount);
        boolean finished = read == -1;
        this.bytesRead = finished ? this.bytesRead : this.bytesRead + read;
        long length = getContentLength();
        ProgressResponseBody.access$getListener$p(this.responseBody).invoke(finished ? new DownloadingStatus(100, length < 0 ? this.bytesRead : length, length) : new DownloadingStatus(length < 0 ? 0 : (int) ((((double) this.bytesRead) / length) * 100.0d), this.bytesRead, length));
        return read;
    }
}
