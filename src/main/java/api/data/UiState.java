/*
 * Holds one mutable response record that a CachedLoader can store as a cache entry: an arbitrary
 * payload, an int status, title and subtitle strings and two long values. Callers fill it through
 * setters. The getters getCode, getMessage, getSid and getData read the same four fields under
 * other names. One shared instance, returned by getInstance and Companion.getInstance, marks the
 * empty case and is never valid as a cache entry.
 */
package api.data;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.api2.CachedLoader;

import java.util.Map;

public final class UiState implements CachedLoader.CacheEntry {
    public static final Companion Companion = new Companion(null);
    /**
     * Every getInstance caller gets this one instance, so a setter call on it changes it for all
     * of them. isValid recognises it by identity, since UiState does not override equals.
     */
    private static final UiState EMPTY = new UiState();
    private Object payload;
    private int status;
    private String title = "";
    /**
     * Read back both by getDuration and by the cache-facing getTimestamp.
     */
    private long duration;
    /**
     * Set by setTimestamp and read only through getTimestamp2; the cache entry's timestamp comes
     * from duration instead.
     */
    private long timestamp;
    private String subtitle = "";

    /** A response that is told the url it was fetched from. */
    public interface StringListener {
        void onResult(String fetchUrl);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final UiState getInstance() {
            return UiState.getInstance();
        }
    }

    public static final UiState getInstance() {
        return EMPTY;
    }

    @Override
    public long getTimestamp() {
        return this.duration;
    }

    @Override
    public boolean isValid() {
        // Valid only for a separately created record whose status is 0. A new UiState with status
        // 0 is valid and one with status 5 is not; the shared empty record is invalid even though
        // its status is also 0.
        return (Intrinsics.areEqual(this, EMPTY) || this.status != 0) ? false : true;
    }

    public final Object getPayload() {
        return this.payload;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getTitle() {
        return this.title;
    }

    public final long getTimestamp2() {
        return this.timestamp;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setPayload(Object payload) {
        this.payload = payload;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTitle(String title) {
        // Throws on null, so title is never null.
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setSubtitle(String subtitle) {
        Intrinsics.checkNotNullParameter(subtitle, "<set-?>");
        this.subtitle = subtitle;
    }

    public final long getDuration() {
        return this.duration;
    }

    // The names the middleware client reads: the status is the server's error code, the title its
    // message and the subtitle the session id the request was sent with.
    public final int getCode() {
        return this.status;
    }

    public final String getMessage() {
        return this.title;
    }

    public final String getSid() {
        return this.subtitle;
    }

    public final void setSid(String sid) {
        setSubtitle(sid);
    }

    /**
     * Unlike isValid, this does not exclude the shared empty record, which reports success because
     * its status starts at 0.
     */
    public final boolean isSuccess() {
        return this.status == 0;
    }

    public final Object getData() {
        return this.payload;
    }

    public interface TextCallback {
        void onText(String text);
    }

    public interface ValuesCallback {
        void onValues(Map values);
    }
}
