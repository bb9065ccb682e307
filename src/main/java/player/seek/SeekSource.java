/*
 * Base contract for seek sources: subclasses supply a SeekInfo stream along with step, reset and
 * commit operations. distinctPositions turns that stream into target positions. It first drops
 * each SeekInfo that PlaybackStateComparator finds equal to the one before it. It then maps each
 * remaining info through PositionMapper to playback position plus offset, or to -1 when not
 * seekable. The private helpers unwrap Kotlin function objects for RxJava's callbacks.
 */
package player.seek;

import app.seek.SeekInfo;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

public abstract class SeekSource {
    private static final boolean compareStates(Function2 function, Object value, Object other) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        Intrinsics.checkNotNullParameter(other, "p1");
        // Unboxes the comparator's Boolean into the primitive that distinctUntilChanged needs.
        return (Boolean) function.invoke(value, other);
    }

    private static final Long mapToPosition(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (Long) function.invoke(value);
    }

    public final Observable distinctPositions() {
        Observable<SeekInfo> observable = getSeekStream();
        PlaybackStateComparator playbackStateComparator = PlaybackStateComparator.INSTANCE;
        // Because the comparator ignores playback position, infos that differ only in position
        // emit nothing. Each emitted position therefore comes from the first info of its run.
        Observable<SeekInfo> distinct = observable.distinctUntilChanged((previous, current)
                -> compareStates(playbackStateComparator, previous, current));
        PositionMapper positionMapper = PositionMapper.INSTANCE;
        // For NoOpSeekSource this yields -1 or the empty info's position once, depending on that
        // info's flags.
        Observable<Long> map = distinct.map((info) -> mapToPosition(positionMapper, info));
        Intrinsics.checkNotNullExpressionValue(map, "map(...)");
        return map;
    }

    public abstract Observable getSeekStream();

    public abstract boolean isSeeking();

    public abstract void reset();

    public abstract void seekBackward(int stepSeconds);

    public abstract void seekForward(int stepSeconds);

    /**
     * The implementations return true only when a pending offset reached seekTo.
     */
    public abstract boolean commitSeek();
}
