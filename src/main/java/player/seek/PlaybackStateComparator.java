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

    /**
     * Two infos count as equal when seekable, on-current-timeline and seek value all match.
     * Playback position is deliberately not compared.
     */
    public final Boolean comparePlaybackState(SeekInfo i1, SeekInfo i2) {
        Intrinsics.checkNotNullParameter(i1, "i1");
        Intrinsics.checkNotNullParameter(i2, "i2");
        return (i1.isSeekable() == i2.isSeekable())
                && (i1.getOnCurrentTimeLine() == i2.getOnCurrentTimeLine())
                && (i1.getSeekValue() == i2.getSeekValue());
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return comparePlaybackState((SeekInfo) p1, (SeekInfo) p2);
    }
}
