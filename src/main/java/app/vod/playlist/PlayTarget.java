package app.vod.playlist;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.selnolix.model.common.Stream;
import com.selnolix.model.vod.Episode;

/**
 * A playback target carrying a list index and a forward flag.
 */
public abstract class PlayTarget {
    private final boolean forward;
    private final int index;

    public static final class EpisodeTarget extends PlayTarget {
        private final Episode episode;

        public EpisodeTarget(int index, Episode episode) {
            // Mask 2 makes forward take its default of true, so the false passed here is ignored.
            // SeasonTarget and TrailerTarget work the same way.
            super(index, false, 2, null);
            Intrinsics.checkNotNullParameter(episode, "episode");
            this.episode = episode;
        }

        public final Episode getEpisode() {
            return this.episode;
        }
    }

    public static final class SeasonTarget extends PlayTarget {
        public SeasonTarget(int index) {
            super(index, false, 2, null);
        }
    }

    public static final class NoneTarget extends PlayTarget {
        public static final NoneTarget INSTANCE = new NoneTarget();

        private NoneTarget() {
            // Built through the constructor without a mask, so forward stays false here, and the
            // index is -1.
            super(-1, false, null);
        }
    }

    public static final class TrailerTarget extends PlayTarget {
        private final Stream stream;

        public TrailerTarget(int index, Stream stream) {
            super(index, false, 2, null);
            Intrinsics.checkNotNullParameter(stream, "stream");
            this.stream = stream;
        }

        public final Stream getStream() {
            return this.stream;
        }
    }

    private PlayTarget(int index, boolean forward) {
        this.index = index;
        this.forward = forward;
    }

    public final boolean getForward() {
        return this.forward;
    }

    public final int getIndex() {
        return this.index;
    }

    /** The index is the position of the target's season in the season list. */
    public final int getSeasonIndex() {
        return this.index;
    }

    // Bit 2 of the mask selects the default value of forward.
    public PlayTarget(int index, boolean forward, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(index, (mask & 2) != 0 ? true : forward, null);
    }

    public PlayTarget(int index, boolean forward, DefaultConstructorMarker defaultConstructorMarker) {
        this(index, forward);
    }
}
