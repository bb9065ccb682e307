package app.vod.playlist;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import com.selnolix.cms.vod.VodOptions;
import com.selnolix.model.common.Stream;
import com.selnolix.model.vod.Season;

import java.util.List;

/**
 * A numbered entry that holds either a season or a list of streams.
 */
public abstract sealed class Listing permits Listing.SeasonData, Listing.TrailersData {
    private final int index;

    public static final class SeasonData extends Listing {
        private final VodOptions options;
        private final Season season;
        private final boolean useOptions;

        public SeasonData(int i, Season season, VodOptions vodOptions, boolean z) {
            super(i, (DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(season, "season");
            this.season = season;
            this.options = vodOptions;
            this.useOptions = z;
        }

        public final VodOptions getOptions() {
            return this.options;
        }

        /**
         * Returns null unless useOptions is true and options are present. Otherwise the range runs
         * from startOffset up to but not including endOffset: offsets 0 and 10 give 0..9, and an
         * end not above the start gives an empty range.
         */
        public final IntRange getRange() {
            VodOptions vodOptions;
            if (!this.useOptions || (vodOptions = this.options) == null) {
                return null;
            }
            return RangesKt.until(vodOptions.getStartOffset(), vodOptions.getEndOffset());
        }

        public final Season getSeason() {
            return this.season;
        }

        // Bit 8 of the mask selects the default value of useOptions.
        /** A season loaded whole: it has no episode range. */
        public SeasonData(int i, Season season, VodOptions vodOptions) {
            this(i, season, vodOptions, false);
        }

        public SeasonData(int i, Season season, VodOptions vodOptions, boolean z, int i2, DefaultConstructorMarker defaultConstructorMarker) {
            // When the default is taken, useOptions is false, so getRange returns null.
            this(i, season, vodOptions, (i2 & 8) != 0 ? false : z);
        }
    }

    public static final class TrailersData extends Listing {
        private final List<Stream> streams;

        public TrailersData(int i, List<Stream> list) {
            super(i, (DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(list, "streams");
            this.streams = list;
        }

        public final List<Stream> getStreams() {
            return this.streams;
        }
    }

    private Listing(int i) {
        this.index = i;
    }

    public final int getIndex() {
        return this.index;
    }

    public Listing(int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(i);
    }
}
