/*
 * An immutable snapshot of seek-bar state: positions and durations as longs, two time labels and
 * playing flags. The constructor does not take isSeekable; it computes it from position and
 * duration. A single shared EMPTY instance, reachable statically or through Companion, stands for
 * no data. A second constructor fills masked arguments with defaults before delegating.
 */
package app.seek;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SeekInfo {
    public static final Companion Companion;
    private static final SeekInfo EMPTY;
    private final long duration;
    private final boolean isPlaying;
    private final boolean isSeekable;
    private final String leftTime;
    private final boolean onCurrentTimeLine;
    private final long playbackPosition;
    private final long position;
    private final String rightTime;
    private final long seekValue;
    private final long targetDuration;
    private final long targetPosition;

    static {
        Companion = new SeekInfo.Companion(null);
        // EMPTY has position -1 and duration -1, so its isSeekable is false; its seekValue is 0
        // and onCurrentTimeLine is true.
        EMPTY = new SeekInfo(false, -1L, -1L, 0L, -1L, -1L, true, "", "", -1L);
    }

    /**
     * Each call returns the same instance; a separately built SeekInfo with equal fields is equal
     * to it but is not the same reference.
     */
    public static final SeekInfo getEmpty() {
        return EMPTY;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SeekInfo)) {
            return false;
        }
        SeekInfo seekInfo = (SeekInfo) other;
        // isSeekable is not compared, but it depends only on position and duration, which are
        // compared, so equal objects always agree on it.
        return this.isPlaying == seekInfo.isPlaying && this.position == seekInfo.position && this.duration == seekInfo.duration && this.seekValue == seekInfo.seekValue && this.targetPosition == seekInfo.targetPosition && this.targetDuration == seekInfo.targetDuration && this.onCurrentTimeLine == seekInfo.onCurrentTimeLine && Intrinsics.areEqual(this.leftTime, seekInfo.leftTime) && Intrinsics.areEqual(this.rightTime, seekInfo.rightTime) && this.playbackPosition == seekInfo.playbackPosition;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final String getLeftTime() {
        return this.leftTime;
    }

    public final boolean getOnCurrentTimeLine() {
        return this.onCurrentTimeLine;
    }

    public final long getPlaybackPosition() {
        return this.playbackPosition;
    }

    public final long getPosition() {
        return this.position;
    }

    public final String getRightTime() {
        return this.rightTime;
    }

    public final long getSeekValue() {
        return this.seekValue;
    }

    public final long getTargetDuration() {
        return this.targetDuration;
    }

    public final long getTargetPosition() {
        return this.targetPosition;
    }

    public final boolean isPlaying() {
        return this.isPlaying;
    }

    public final boolean isSeekable() {
        return this.isSeekable;
    }

    public int hashCode() {
        // Folds the ten compared fields with multiplier 31 in equals order; the labels can be
        // hashed directly because the constructor rejects null for both.
        return ((((((((((((((((((0 + Boolean.hashCode(this.isPlaying)) * 31) + Long.hashCode(this.position)) * 31) + Long.hashCode(this.duration)) * 31) + Long.hashCode(this.seekValue)) * 31) + Long.hashCode(this.targetPosition)) * 31) + Long.hashCode(this.targetDuration)) * 31) + Boolean.hashCode(this.onCurrentTimeLine)) * 31) + this.leftTime.hashCode()) * 31) + this.rightTime.hashCode()) * 31) + Long.hashCode(this.playbackPosition);
    }

    public String toString() {
        // isSeekable does not appear in the text.
        return "SeekInfo(isPlaying=" + this.isPlaying + ", position=" + this.position + ", duration=" + this.duration + ", seekValue=" + this.seekValue + ", targetPosition=" + this.targetPosition + ", targetDuration=" + this.targetDuration + ", onCurrentTimeLine=" + this.onCurrentTimeLine + ", leftTime=" + this.leftTime + ", rightTime=" + this.rightTime + ", playbackPosition=" + this.playbackPosition + ')';
    }

    public SeekInfo(boolean isPlaying, long position, long duration, long seekValue, long targetPosition, long targetDuration, boolean onCurrentTimeLine, String leftTime, String rightTime, long playbackPosition) {
        Intrinsics.checkNotNullParameter(leftTime, "leftTime");
        Intrinsics.checkNotNullParameter(rightTime, "rightTime");
        this.isPlaying = isPlaying;
        this.position = position;
        this.duration = duration;
        this.seekValue = seekValue;
        this.targetPosition = targetPosition;
        this.targetDuration = targetDuration;
        this.onCurrentTimeLine = onCurrentTimeLine;
        this.leftTime = leftTime;
        this.rightTime = rightTime;
        this.playbackPosition = playbackPosition;
        // Example: position 0 with duration 1000 is seekable, while position -1 or duration 0 is
        // not; position is not compared with duration, so 2000 with 1000 still counts as seekable.
        this.isSeekable = position >= 0L && duration > 0L;
    }

    // Each set bit of mask replaces the matching argument with its default;
    // the default playback position is the (possibly defaulted) position.
    public SeekInfo(boolean isPlaying, long position, long duration, long seekValue, long targetPosition, long targetDuration, boolean onCurrentTimeLine, String leftTime, String rightTime, long playbackPosition, int mask, DefaultConstructorMarker marker) {
        // Bits: 1 isPlaying false, 2 position -1, 4 duration -1, 8 seekValue 0, 16 targetPosition
        // -1, 32 targetDuration -1, 64 onCurrentTimeLine true, 128 leftTime "", 256 rightTime "",
        // 512 playbackPosition. Mask 1023 yields an object equal to EMPTY, and mask 512 with
        // position 7000 gives playbackPosition 7000. The int literals widen to long.
        this((mask & 1) != 0 ? false : isPlaying, (mask & 2) != 0 ? -1 : position, (mask & 4) != 0 ? -1 : duration, (mask & 8) != 0 ? 0 : seekValue, (mask & 16) != 0 ? -1 : targetPosition, (mask & 32) != 0 ? -1 : targetDuration, (mask & 64) != 0 ? true : onCurrentTimeLine, (mask & 128) != 0 ? "" : leftTime, (mask & 256) != 0 ? "" : rightTime, (mask & 512) != 0 ? ((mask & 2) != 0 ? -1 : position) : playbackPosition);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            // Chains to the private constructor and ignores its argument.
            this();
        }

        private Companion() {
        }

        /**
         * Returns the same shared instance as the static getEmpty.
         */
        public final SeekInfo getEmpty() {
            return SeekInfo.getEmpty();
        }
    }
}
