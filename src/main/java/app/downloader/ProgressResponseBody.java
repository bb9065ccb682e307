/*
 * A ResponseBody that passes length and type through from the wrapped body but hands out a source
 * whose reads are counted. source() returns one buffered ProgressSource, built lazily over the
 * wrapped body's source, and that ProgressSource reports each read to the listener. The access$
 * methods let ProgressSource and ContentLengthSupplier reach the private listener and wrapped
 * body.
 */
package app.downloader;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.utils.downloading.DownloadingStatus;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

final class ProgressResponseBody extends ResponseBody {
    /**
     * The lazy value uses Kotlin's default synchronized mode, so the wrapped source is created
     * only once even if the first calls happen concurrently.
     */
    private final Lazy bufferedSource$delegate;
    private final Function1<? super DownloadingStatus, Unit> listener;
    private final ResponseBody responseBody;

    public ProgressResponseBody(ResponseBody responseBody, Function1<? super DownloadingStatus, Unit> function1) {
        Intrinsics.checkNotNullParameter(responseBody, "responseBody");
        Intrinsics.checkNotNullParameter(function1, "listener");
        this.responseBody = responseBody;
        this.listener = function1;
        // The wrapped source is created on first access.
        final class BufferedSourceInitializer extends Lambda<BufferedSource> implements Function0<BufferedSource> {
            BufferedSourceInitializer() {
                super(0);
            }

            @Override
            public final BufferedSource invoke() {
                return Okio.buffer(ProgressResponseBody.this.wrapSource(ProgressResponseBody.access$getResponseBody$p(ProgressResponseBody.this).source()));
            }
        }
        this.bufferedSource$delegate = LazyKt.lazy(new BufferedSourceInitializer());
    }

    public static final Function1 access$getListener$p(ProgressResponseBody progressResponseBody) {
        return progressResponseBody.listener;
    }

    public static final ResponseBody access$getResponseBody$p(ProgressResponseBody progressResponseBody) {
        return progressResponseBody.responseBody;
    }

    private final BufferedSource getBufferedSource() {
        return (BufferedSource) this.bufferedSource$delegate.getValue();
    }

    /**
     * Each call makes a new ProgressSource with its own byte count starting from zero. A call from
     * outside the lazy initializer would start a separate count.
     */
    public final ForwardingSource wrapSource(Source source) {
        Intrinsics.checkNotNullParameter(source, "source");
        return new ProgressSource(source, this);
    }

    @Override
    public long contentLength() {
        // This is -1 when the server sent no length, and ProgressSource then reports a percentage
        // of 0.
        return this.responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return this.responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // Every call returns the same instance, so the read count carries on across calls.
        return getBufferedSource();
    }
}
