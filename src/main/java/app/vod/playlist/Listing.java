package app.vod.playlist;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import com.selnolix.cms.vod.VodOptions;
import com.selnolix.model.vod.Season;

import java.util.List;

/**
 * A numbered entry that holds either a season or a list of streams.
 */
public abstract class Listing {
    private final int index;

    public static final class SeasonListing extends Listing {
        private final VodOptions options;
        private final Season season;
        private final boolean useOptions;

        public SeasonListing(int i, Season season, VodOptions vodOptions, boolean z) {
            Intrinsics.checkNotNullParameter(season, "season");
            super(i, (DefaultConstructorMarker) null);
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
        public SeasonListing(int i, Season season, VodOptions vodOptions, boolean z, int i2, DefaultConstructorMarker defaultConstructorMarker) {
            // When the default is taken, useOptions is false, so getRange returns null.
            this(i, season, vodOptions, (i2 & 8) != 0 ? false : z);
        }
    }

    public static final class StreamListing extends Listing {
        private final List streams;

        public StreamListing(int i, List list) {
            Intrinsics.checkNotNullParameter(list, "streams");
            super(i, (DefaultConstructorMarker) null);
            this.streams = list;
        }

        public final List getStreams() {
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
