/*
 * Maps a SeekInfo to the absolute position a seek would land on, or to -1 when the info is not
 * seekable or not on the current timeline; SeekSource.distinctPositions applies it to every
 * distinct info.
 */
package player.seek;

import app.seek.SeekInfo;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PositionMapper extends Lambda implements Function1 {
    public static final PositionMapper INSTANCE = new PositionMapper();


    PositionMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        return toPosition((SeekInfo) value);
    }

    public final Long toPosition(SeekInfo it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Example: playback position 40000 with seek value -10000 gives 30000.
        return (it.isSeekable() && it.getOnCurrentTimeLine())
                ? (it.getPlaybackPosition() + it.getSeekValue()) : -1L;
    }
}
