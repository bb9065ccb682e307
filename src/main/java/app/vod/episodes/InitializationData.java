/*
 * Immutable value holding what is needed to begin episode playback: the entry point, series,
 * current episode id, trailers and a pin code. Every field is checked non-null at construction, so
 * equals, hashCode and toString use the fields directly without null guards. Whether seasons can
 * be loaded depends only on whether the series has an id.
 */
package app.vod.episodes;

import kotlin.jvm.internal.Intrinsics;

import app.asset2.AssetRefKt;

import com.selnolix.model.playback.PlaybackEntryPoint;
import com.selnolix.model.trailer.Trailers;
import com.selnolix.model.vod.Series;

final class InitializationData {
    private final PlaybackEntryPoint entryPoint;
    private final Series series;
    private final String currentEpisodeId;
    private final Trailers trailers;
    private final String pinCode;

    public InitializationData(PlaybackEntryPoint entryPoint, Series series, String currentEpisodeId,
                              Trailers trailers, String pinCode) {
        // Each check throws at once on null and names the parameter; an empty string still passes.
        Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
        Intrinsics.checkNotNullParameter(series, "series");
        Intrinsics.checkNotNullParameter(currentEpisodeId, "currentEpisodeId");
        Intrinsics.checkNotNullParameter(trailers, "trailers");
        Intrinsics.checkNotNullParameter(pinCode, "pinCode");
        this.entryPoint = entryPoint;
        this.series = series;
        this.currentEpisodeId = currentEpisodeId;
        this.trailers = trailers;
        this.pinCode = pinCode;
    }

    public final String getCurrentEpisodeId() {
        return currentEpisodeId;
    }

    public final PlaybackEntryPoint getEntryPoint() {
        return entryPoint;
    }

    public final String getPinCode() {
        return pinCode;
    }

    public final Series getSeries() {
        return series;
    }

    public final Trailers getTrailers() {
        return trailers;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InitializationData)) {
            return false;
        }
        InitializationData other = (InitializationData) o;
        // All five fields are compared in declaration order, and the method returns false at the
        // first one that differs.
        if (!Intrinsics.areEqual(entryPoint, other.entryPoint)) {
            return false;
        }
        if (!Intrinsics.areEqual(series, other.series)) {
            return false;
        }
        if (!Intrinsics.areEqual(currentEpisodeId, other.currentEpisodeId)) {
            return false;
        }
        if (!Intrinsics.areEqual(trailers, other.trailers)) {
            return false;
        }
        if (!Intrinsics.areEqual(pinCode, other.pinCode)) {
            return false;
        }
        return true;
    }

    /** Whether the series can have seasons to load: it has an id. */
    public final boolean getHasSeasons() {
        // Looks only at the series id; no season list is consulted here.
        return hasPlayableSeries();
    }

    public final boolean hasPlayableSeries() {
        return AssetRefKt.hasId(series);
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold over the five field hashes in declaration order; with every
        // field hash equal to 1 it gives 954305, and overflow simply wraps.
        return (((((((entryPoint.hashCode() * 31) + series.hashCode()) * 31) + currentEpisodeId.hashCode()) * 31) + trailers.hashCode()) * 31) + pinCode.hashCode();
    }

    @Override
    public String toString() {
        // Lists all five fields in declaration order.
        PlaybackEntryPoint entryPoint = this.entryPoint;
        Series series = this.series;
        String currentEpisodeId = this.currentEpisodeId;
        Trailers trailers = this.trailers;
        String pinCode = this.pinCode;
        return "InitializationData(entryPoint=" + entryPoint + ", series=" + series
                + ", currentEpisodeId=" + currentEpisodeId + ", trailers=" + trailers + ", pinCode=" + pinCode + ")";
    }
}
