/*
 * Returns the content length of the body wrapped by a ProgressResponseBody. ProgressSource wraps
 * it in a lazy value, so the length is read once, on first use.
 */
package app.downloader;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ContentLengthSupplier extends Lambda<Long> implements Function0<Long> {
    final ProgressResponseBody owner;

    ContentLengthSupplier(ProgressResponseBody owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Long invoke() {
        return Long.valueOf(ProgressResponseBody.access$getResponseBody$p(this.owner).contentLength());
    }
}
