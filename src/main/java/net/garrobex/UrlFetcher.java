/*
 * Fetches JSON from a URL and decodes it with a kotlinx serialization strategy. fetchSync does
 * this by blocking the caller; fetchAsync wraps the same call in an RxJava Single that runs on the
 * io scheduler. All requests share one OkHttpClient, created lazily on first use by ClientFactory.
 * ClientFactory calls back into configure, which applies ClientDefaults and 60-second read, write
 * and connect timeouts. The response stream is closed by try-with-resources once decoding finishes
 * or fails.
 */
package net.garrobex;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import app.json2.JsonMapper;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import kotlinx.serialization.DeserializationStrategy;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import io.reactivex.schedulers.Schedulers;

public final class UrlFetcher {
    public static final UrlFetcher INSTANCE = new UrlFetcher();
    /**
     * Evaluated on the first getClient call, after which the same client is reused.
     */
    private static final Lazy clientLazy = LazyKt.lazy(ClientFactory.INSTANCE);

    public static final void configure(UrlFetcher fetcher, OkHttpClient.Builder builder) {
        fetcher.configureTimeouts(builder);
    }

    /**
     * No request is made until the Single is subscribed. I/O and decoding failures reach the
     * subscriber as errors.
     */
    public final <T> Single<T> fetchAsync(String url, DeserializationStrategy<T> serializer) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        Single<T> single = Single.<T>create(emitter -> emitResult(url, serializer, emitter)).subscribeOn(Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(single, "subscribeOn(...)");
        return single;
    }

    /**
     * Blocks the calling thread. An IOException from the call is propagated, and the result is
     * whatever JsonMapper decodes for the serializer.
     */
    public final Object fetchSync(String url, DeserializationStrategy serializer) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        try (InputStream openStream = openStream(new Request.Builder().url(url).build())) {
            return JsonMapper.INSTANCE.decodeStream(openStream, serializer);
        }
    }

    private static final void emitResult(String url, DeserializationStrategy serializer, SingleEmitter emitter) {
        Intrinsics.checkNotNullParameter(url, "$url");
        Intrinsics.checkNotNullParameter(serializer, "$serializer");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        try {
            emitter.onSuccess(INSTANCE.fetchSync(url, serializer));
        } catch (Throwable e) {
            // tryOnError does not pass the error to RxJava's global handler when the subscriber
            // has already disposed.
            emitter.tryOnError(e);
        }
    }

    private final void configureTimeouts(OkHttpClient.Builder builder) {
        ClientDefaults.applyDefaults(builder);
        TimeUnit unit = TimeUnit.SECONDS;
        builder.readTimeout(60L, unit);
        builder.writeTimeout(60L, unit);
        builder.connectTimeout(60L, unit);
    }

    private final OkHttpClient getClient() {
        return (OkHttpClient) clientLazy.getValue();
    }

    private final InputStream openStream(Request request) throws java.io.IOException {
        ResponseBody body = getClient().newCall(request).execute().body();
        // A null body fails here with an exception, which fetchAsync turns into an error signal.
        Intrinsics.checkNotNull(body);
        return body.byteStream();
    }

    private UrlFetcher() {
    }
}
