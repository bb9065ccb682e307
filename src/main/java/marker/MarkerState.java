package marker;

import com.selnolix.model.playback.PlaybackMarker;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The skip marker on offer and how far its countdown has run (elapsed of duration, in the
 * controller's units); the empty state offers none.
 */
public final class MarkerState {
    public static final Companion Companion = new Companion();
    private static final MarkerState EMPTY = new MarkerState(null, 0, 0);

    private final PlaybackMarker marker;
    private final int elapsed;
    private final int duration;

    public MarkerState(PlaybackMarker marker, int elapsed, int duration) {
        this.marker = marker;
        this.elapsed = elapsed;
        this.duration = duration;
    }

    /** Default-argument form: bit 2 leaves elapsed out and bit 4 duration (both 0). */
    public MarkerState(PlaybackMarker marker, int elapsed, int duration, int mask, DefaultConstructorMarker unused) {
        this(marker, (mask & 2) != 0 ? 0 : elapsed, (mask & 4) != 0 ? 0 : duration);
    }

    public PlaybackMarker getMarker() {
        return marker;
    }

    /** The share of the countdown run, 0 to 1. */
    public float getProgress() {
        return duration > 0 ? Math.min(1f, (float) elapsed / duration) : 0f;
    }

    /** A marker that can be skipped is on offer. */
    public boolean isActive() {
        return marker != null && marker.isSkippable();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MarkerState && Objects.equals(marker, ((MarkerState) other).marker)
                && elapsed == ((MarkerState) other).elapsed && duration == ((MarkerState) other).duration;
    }

    @Override
    public int hashCode() {
        return Objects.hash(marker, elapsed, duration);
    }

    public static final class Companion {
        private Companion() {
        }

        public MarkerState empty() {
            return EMPTY;
        }
    }
}
