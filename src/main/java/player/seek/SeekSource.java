package player.seek;

import app.seek.SeekInfo;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

/**
 * Base for seek sources: subclasses supply the SeekInfo stream and seek controls, and this class
 * derives the absolute target positions from that stream.
 */
public abstract class SeekSource {
    private static final boolean compareStates(Function2 $tmp0, Object p0, Object p1) {
        Intrinsics.checkNotNullParameter($tmp0, "$tmp0");
        Intrinsics.checkNotNullParameter(p0, "p0");
        Intrinsics.checkNotNullParameter(p1, "p1");
        return (Boolean) $tmp0.invoke(p0, p1);
    }

    private static final Long mapToPosition(Function1 $tmp0, Object p0) {
        Intrinsics.checkNotNullParameter($tmp0, "$tmp0");
        Intrinsics.checkNotNullParameter(p0, "p0");
        return (Long) $tmp0.invoke(p0);
    }

    /**
     * Emits one target position per distinct seek state. Updates that only change playback
     * position are dropped, because the comparator ignores it.
     */
    public final Observable distinctPositions() {
        Observable<SeekInfo> observable = getSeekStream();
        PlaybackStateComparator playbackStateComparator = PlaybackStateComparator.INSTANCE;
        // The comparator returns true for equal states, which suppresses the new item.
        Observable<SeekInfo> distinct = observable.distinctUntilChanged((p0, p1)
                -> compareStates(playbackStateComparator, p0, p1));
        PositionMapper positionMapper = PositionMapper.INSTANCE;
        Observable<Long> map = distinct.map((p0) -> mapToPosition(positionMapper, p0));
        Intrinsics.checkNotNullExpressionValue(map, "map(...)");
        return map;
    }

    public abstract Observable getSeekStream();

    public abstract boolean isSeeking();

    public abstract void reset();

    public abstract void seekBackward(int stepSeconds);

    public abstract void seekForward(int stepSeconds);

    public abstract boolean commitSeek();
}
