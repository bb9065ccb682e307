/*
 * Identifies a media segment by URL, with equality and hashing based on the normalized URL from
 * UrlUtils, so segments that differ only in query string match. RangedSegment adds a byte range
 * and computes its normalized URL eagerly; WholeSegment has no range. Subclasses build through the
 * constructor that takes the marker, which delegates to the private one.
 */
package media.preview;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import source.DataSource;

public abstract class MediaSegment implements DataSource.Segment {
    @Nullable
    @Override
    public abstract Pair getByteRange();

    private final String url;

    /**
     * Computed on the first getNormalizedUrl call and cached after that.
     */
    private final Lazy normalizedUrl;

    private MediaSegment(String url) {
        this.url = url;
        final class NormalizedUrlSupplier extends Lambda<String> implements Function0<String> {
            NormalizedUrlSupplier() {
                super(0);
            }

            @Override
            public final String invoke() {
                // Calls getUrl virtually, so an overriding subclass supplies the URL that gets
                // normalized.
                return UrlUtils.normalizeUrl(MediaSegment.this.getUrl());
            }
        }
        this.normalizedUrl = LazyKt.lazy(new NormalizedUrlSupplier());
    }

    public MediaSegment(String url, DefaultConstructorMarker marker) {
        this(url);
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public String getNormalizedUrl() {
        return (String) this.normalizedUrl.getValue();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Any MediaSegment can compare equal. The byte range is ignored, so two segments with
        // the same normalized URL are equal.
        if (other instanceof MediaSegment) {
            return Intrinsics.areEqual(getNormalizedUrl(), ((MediaSegment) other).getNormalizedUrl());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same normalized URL that equals compares, which keeps the two consistent.
        return getNormalizedUrl().hashCode();
    }

    public static final class RangedSegment extends MediaSegment {

        /**
         * Returned by the overridden getUrl; it holds the same string given to the super
         * constructor.
         */
        private final String rawUrl;

        @NonNull
        private final Pair byteRange;

        @NonNull
        @Override
        public Pair getByteRange() {
            return byteRange;
        }

        public RangedSegment(@NonNull String url, long offset, @NonNull Pair byteRange) {
            super(url, null);
            Intrinsics.checkNotNullParameter(url, "url");
            Intrinsics.checkNotNullParameter(byteRange, "byteRange");
            this.rawUrl = url;
            this.offset = offset;
            this.byteRange = byteRange;
            // Must run after rawUrl is assigned. The inherited lazy calls the overridden getUrl,
            // which would return null before that assignment.
            normalizedUrl = super.getNormalizedUrl();
        }

        private final long offset;
        private final String normalizedUrl;

        @Override
        public String getUrl() {
            return rawUrl;
        }

        @Override
        public String getNormalizedUrl() {
            return normalizedUrl;
        }

        @NonNull
        @Override
        public String toString() {
            // Example: "a.ts - (bytes=0-499)" for a range pair of (0, 499).
            return getUrl() + " - (bytes=" + getByteRange().getFirst() + "-" + getByteRange().getSecond() + ")";
        }
    }

    public static final class WholeSegment extends MediaSegment {

        @Nullable
        @Override
        public Pair getByteRange() {
            return this.byteRange;
        }
        /**
         * Never assigned here, so a WholeSegment always reports a null byte range.
         */
        private Pair byteRange;

        public WholeSegment(@NonNull String url) {
            super(url, null);
            Intrinsics.checkNotNullParameter(url, "url");
        }
    }


}
