/*
 * Holds one media item's name, thumbnail, genres, year, ratings and duration as unchangeable
 * fields, with value-based equals, hashCode and toString built over all six of them. The
 * constructor rejects null for the four reference fields, and each getter returns the stored field
 * unchanged.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class Asset2 {
    public static final Companion Companion = new Companion(null);

    private final String name;

    private final String thumbnail;

    private final List genres;

    private final int year;

    private final List ratings;

    private final long duration;

    /**
     * Kotlin's checkNotNullParameter throws naming the offending parameter when any of the four
     * reference arguments is null; year and duration are primitives and are stored with no range
     * check, so zero or negative values are kept.
     */
    public Asset2(String name, String thumbnail, List genres, int year, List ratings, long duration) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(thumbnail, "thumbnail");
        Intrinsics.checkNotNullParameter(genres, "genres");
        Intrinsics.checkNotNullParameter(ratings, "ratings");

        this.name = name;
        this.thumbnail = thumbnail;
        // The lists are stored as passed, so later changes a caller makes to them show through
        // getGenres and getRatings and also change equals and hashCode.
        this.genres = genres;
        this.year = year;
        this.ratings = ratings;
        this.duration = duration;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final List getGenres() {
        return this.genres;
    }

    public final String getName() {
        return this.name;
    }

    public final List getRatings() {
        return this.ratings;
    }

    public final String getThumbnail() {
        return this.thumbnail;
    }

    /**
     * Compares the six fields in declaration order and returns false at the first mismatch;
     * Intrinsics.areEqual handles nulls and otherwise delegates to equals, so the two lists are
     * compared by their own equals.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof Asset2)) {
            return false;
        }

        Asset2 asset = (Asset2) other;
        if (!Intrinsics.areEqual(this.name, asset.name)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.thumbnail, asset.thumbnail)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.genres, asset.genres)) {
            return false;
        }

        if (this.year != asset.year) {
            return false;
        }

        if (!Intrinsics.areEqual(this.ratings, asset.ratings)) {
            return false;
        }

        return this.duration == asset.duration;
    }

    public final int getYear() {
        return this.year;
    }

    @Override
    public int hashCode() {
        // Folds each field into the running value with the usual multiplier 31, e.g. the name's
        // hash h becomes h*31 plus the thumbnail's hash, and so on; int overflow wraps silently,
        // and Long.hashCode mixes the duration's upper and lower 32 bits.
        return ((((((((this.name.hashCode() * 31) + this.thumbnail.hashCode()) * 31) + this.genres.hashCode()) * 31) + this.year) * 31) + this.ratings.hashCode()) * 31 + Long.hashCode(this.duration);
    }

    @Override
    public String toString() {
        String name = this.name;
        String thumbnail = this.thumbnail;
        List genres = this.genres;
        int year = this.year;
        List ratings = this.ratings;
        long duration = this.duration;
        // The printed prefix is "Asset(", not the class name.
        return "Asset(name=" + name + ", thumbnail=" + thumbnail + ", genres=" + genres + ", year=" + year + ", ratings=" + ratings + ", duration=" + duration + ")";
    }

    /**
     * Holds no state; the public constructor taking a DefaultConstructorMarker only forwards to
     * the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

}
