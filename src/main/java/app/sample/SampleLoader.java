/*
 * Downloads sample bytes over HTTP with OkHttp and keeps each result in a concurrent map under the
 * URL's cache key. load answers from the map first. Otherwise it fetches synchronously, wraps
 * non-empty bodies in SampleData and stores them. Every failure is logged and turned into null,
 * and failures are not cached, so the next call tries again. release and clearCache both empty the
 * map.
 */
package app.sample;

import okio.BufferedSource;

import kotlin.io.CloseableKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import app.sample.source.DataSource;
import media.DataSpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class SampleLoader extends DataSource {
    public static final Companion companion = new Companion(null);
    private final ConcurrentHashMap<String, DataSpec> cache = new ConcurrentHashMap<>();
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public DataSpec load(DataSource.SampleUrl url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // The lookup uses getCacheKey, not the URL, so URLs that share a key share one result.
        DataSpec cached = this.cache.get(url.getCacheKey());
        if (cached != null) {
            return cached;
        }
        try {
            Request request = new Request.Builder().url(url.getUrl()).build();
            // execute blocks the calling thread until the response arrives.
            Response response = this.client.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                // A non-2xx response is closed and thrown, and the catch below turns it into null.
                throw new IOException("Unsuccessful response " + response.code() + ":" + response.message());
            }
            ResponseBody body = response.body();
            if (body == null) {
                response.close();
                throw new IOException("Empty body");
            }
            BufferedSource source = body.source();
            byte[] bytes;
            // The source is closed whether or not the read throws.
            try {
                bytes = source.readByteArray();
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    CloseableKt.closeFinally(source, th);
                    throw th2;
                }
            }
            CloseableKt.closeFinally(source, null);
            // A zero-length body is treated like a missing one, so it is never cached.
            if (bytes.length == 0) {
                bytes = null;
            }
            if (bytes == null) {
                throw new IOException("Empty body");
            }
            SampleData sampleData = new SampleData(bytes);
            this.cache.put(url.getCacheKey(), sampleData);
            return sampleData;
        } catch (Exception e) {
            Log.e("BraraRixLoader", "Failed to load sample: " + url.getUrl(), e);
            return null;
        }
    }

    @Override
    public void release() {
        clearCache();
    }

    @Override
    public void clearCache() {
        this.cache.clear();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }
}
