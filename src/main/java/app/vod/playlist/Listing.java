/*
 * Models one indexed entry of a sealed two-case listing: either a season with optional VOD
 * options, or a list of trailer streams. Both subclasses pass their index up through the marker
 * constructor to the private base constructor. SeasonData exposes an episode range taken from its
 * options only when useOptions is set; otherwise that range is null.
 */
package app.vod.playlist;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import com.selnolix.cms.vod.VodOptions;
import com.selnolix.model.common.Stream;
import com.selnolix.model.vod.Season;

import java.util.List;

public abstract sealed class Listing permits Listing.SeasonData, Listing.TrailersData {
    private final int index;

    public static final class SeasonData extends Listing {
        private final VodOptions options;
        private final Season season;
        private final boolean useOptions;

        /**
         * vodOptions may be null, in which case getRange returns null whatever useOptions is.
         */
        public SeasonData(int index, Season season, VodOptions vodOptions, boolean useOptions) {
            super(index, null);
            Intrinsics.checkNotNullParameter(season, "season");
            this.season = season;
            this.options = vodOptions;
            this.useOptions = useOptions;
        }

        public final VodOptions getOptions() {
            return this.options;
        }

        public final IntRange getRange() {
            VodOptions vodOptions;
            // When the options are used, the range runs from startOffset up to endOffset,
            // excluding endOffset, so offsets 10 and 20 give 10..19. An endOffset at or below
            // startOffset gives an empty range.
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
        public SeasonData(int index, Season season, VodOptions vodOptions) {
            this(index, season, vodOptions, false);
        }

        public SeasonData(int index, Season season, VodOptions vodOptions, boolean useOptions, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            // When bit 8 is clear, the useOptions value passed in is kept.
            this(index, season, vodOptions, (mask & 8) != 0 ? false : useOptions);
        }
    }

    public static final class TrailersData extends Listing {
        private final List<Stream> streams;

        public TrailersData(int index, List<Stream> streams) {
            super(index, null);
            // streams must be non-null, and the list is stored as given.
            Intrinsics.checkNotNullParameter(streams, "streams");
            this.streams = streams;
        }

        public final List<Stream> getStreams() {
            return this.streams;
        }
    }

    private Listing(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }

    /**
     * The subclasses reach this through super(index, null); it only forwards the index.
     */
    public Listing(int index, DefaultConstructorMarker defaultConstructorMarker) {
        this(index);
    }
}
