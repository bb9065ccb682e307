/*
 * Immutable snapshot of a series ready for episode playback: the series, current episode id,
 * loaded seasons, pin code and entry point. hasSeasons is computed once in the constructor and is
 * true only when the series has an id and at least one season. A shared EMPTY instance, built from
 * Series.Null, empty strings, an empty list and the null entry point, stands for no data. The
 * second constructor combines an InitializationData with the seasons loaded for it.
 */
package app.vod.episodes;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.asset2.AssetRefKt;

import com.selnolix.model.playback.PlaybackEntryPoint;
import com.selnolix.model.vod.Series;

import java.util.List;

public final class PlaybackData2 {
    public static final Companion Companion = new Companion(null);
    private static final PlaybackData2 EMPTY;
    private final Series series;
    private final String currentEpisodeId;
    private final List seasons;
    private final String pinCode;
    private final PlaybackEntryPoint entryPoint;
    private final boolean hasPlayableSeasons;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final PlaybackData2 getEmpty() {
            return PlaybackData2.getEmpty();
        }

        private Companion() {
        }
    }

    static {
        // Built once at class load; its hasSeasons is false because the season list is empty,
        // whatever Series.Null's id is.
        Series series = Series.Null;
        Intrinsics.checkNotNullExpressionValue(series, "Null");
        EMPTY = new PlaybackData2(series, "", CollectionsKt.emptyList(), "", PlaybackEntryPoint.Null.INSTANCE);
    }

    public PlaybackData2(Series series, String currentEpisodeId, List seasons,
                         String pinCode, PlaybackEntryPoint entryPoint) {
        // Any null argument throws here, so later code can use every field without null checks.
        Intrinsics.checkNotNullParameter(series, "series");
        Intrinsics.checkNotNullParameter(currentEpisodeId, "currentEpisodeId");
        Intrinsics.checkNotNullParameter(seasons, "seasons");
        Intrinsics.checkNotNullParameter(pinCode, "pinCode");
        Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
        this.series = series;
        this.currentEpisodeId = currentEpisodeId;
        this.seasons = seasons;
        this.pinCode = pinCode;
        this.entryPoint = entryPoint;
        boolean playable;
        // Worked cases: a series with an id and 2 seasons gives true, a series with an id and no
        // seasons gives false, and a series without an id gives false whatever the seasons.
        if (AssetRefKt.hasId(series)) {
            boolean empty = seasons.isEmpty();
            playable = true;
            if (empty) {
                playable = false;
            }
        } else {
            playable = false;
        }
        hasPlayableSeasons = playable;
    }

    public static final PlaybackData2 getEmpty() {
        return EMPTY;
    }

    /**
     * Returns the same instance as getEmpty, so a reference comparison against either one
     * identifies empty data.
     */
    public static final PlaybackData2 empty() {
        return EMPTY;
    }

    /** The loaded seasons of the series the request names. */
    public PlaybackData2(InitializationData initData, List<app.vod.playlist.Listing> seasons) {
        // Takes four values from the init data; its trailers are not carried into this object.
        this(initData.getSeries(), initData.getCurrentEpisodeId(), seasons, initData.getPinCode(), initData.getEntryPoint());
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

    /**
     * The stored list is returned as it is, typed as Listing with no runtime check of its
     * elements.
     */
    @SuppressWarnings("unchecked")
    public final List<app.vod.playlist.Listing> getSeasons() {
        return seasons;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PlaybackData2)) {
            return false;
        }
        PlaybackData2 other = (PlaybackData2) o;
        // Compares the five constructor values; hasPlayableSeasons is derived from them and is not
        // compared.
        if (!Intrinsics.areEqual(series, other.series)) {
            return false;
        }
        if (!Intrinsics.areEqual(currentEpisodeId, other.currentEpisodeId)) {
            return false;
        }
        if (!Intrinsics.areEqual(seasons, other.seasons)) {
            return false;
        }
        if (!Intrinsics.areEqual(pinCode, other.pinCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(entryPoint, other.entryPoint)) {
            return false;
        }
        return true;
    }

    public final Series getSeries() {
        return series;
    }

    public final boolean hasSeasons() {
        return hasPlayableSeasons;
    }

    @Override
    public int hashCode() {
        // Same 31-multiplier fold as equals uses, with series first and entry point last.
        return (((((((series.hashCode() * 31) + currentEpisodeId.hashCode()) * 31) + seasons.hashCode()) * 31) + pinCode.hashCode()) * 31) + entryPoint.hashCode();
    }

    @Override
    public String toString() {
        Series series = this.series;
        String currentEpisodeId = this.currentEpisodeId;
        List seasons = this.seasons;
        String pinCode = this.pinCode;
        PlaybackEntryPoint entryPoint = this.entryPoint;
        // The text starts with "Data(" rather than the class name.
        return "Data(series=" + series + ", currentEpisodeId=" + currentEpisodeId
                + ", seasons=" + seasons + ", pinCode=" + pinCode + ", entryPoint=" + entryPoint + ")";
    }
}
