/*
 * Immutable value pairing a series with its list of seasons. Both are required to be non-null, and
 * equality covers both.
 */
package app.items2;

import kotlin.jvm.internal.Intrinsics;

import com.selnolix.model.vod.Series;

import java.util.List;

public final class SeriesItem {
    private final Series series;

    private final List seasons;

    public SeriesItem(Series series, List seasons) {
        Intrinsics.checkNotNullParameter(series, "series");
        Intrinsics.checkNotNullParameter(seasons, "seasons");
        this.series = series;
        // The list is stored as given, so changes made through the caller's reference show up in
        // getSeasons, equals and hashCode.
        this.seasons = seasons;

    }

    public final List getSeasons() {
        return this.seasons;
    }

    public final Series getSeries() {
        return this.series;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SeriesItem)) {
            return false;
        }
        SeriesItem seriesItem = (SeriesItem) obj;
        if (Intrinsics.areEqual(this.series, seriesItem.series) && Intrinsics.areEqual(this.seasons, seriesItem.seasons)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // No null checks are needed here because the constructor rejects null for both fields.
        return (this.series.hashCode() * 31) + this.seasons.hashCode();
    }

    @Override
    public String toString() {
        return "SeriesItem(series=" + this.series + ", seasons=" + this.seasons + ")";
    }

}
