/*
 * Equality test that SeekSource.distinctPositions passes to distinctUntilChanged. Two SeekInfo
 * values count as equal when seekability, the current-timeline flag and the seek value all match.
 * A change in any other field, such as playback position alone, produces no new emission.
 */
package player.seek;

import app.seek.SeekInfo;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PlaybackStateComparator extends Lambda implements Function2 {
    public static final PlaybackStateComparator INSTANCE = new PlaybackStateComparator();

    PlaybackStateComparator() {
        super(2);
    }

    public final Boolean comparePlaybackState(SeekInfo previous, SeekInfo current) {
        Intrinsics.checkNotNullParameter(previous, "i1");
        Intrinsics.checkNotNullParameter(current, "i2");
        // For example, two infos that are both seekable and on the timeline with offset 0 but at
        // positions 10000 and 11000 compare equal.
        return (previous.isSeekable() == current.isSeekable())
                && (previous.getOnCurrentTimeLine() == current.getOnCurrentTimeLine())
                && (previous.getSeekValue() == current.getSeekValue());
    }

    @Override
    public Object invoke(Object previous, Object current) {
        return comparePlaybackState((SeekInfo) previous, (SeekInfo) current);
    }
}
