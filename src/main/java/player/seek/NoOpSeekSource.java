/*
 * A do-nothing SeekSource shared as one instance: the step and reset calls are ignored, isSeeking
 * and commitSeek always return false, and getSeekStream hands out the empty SeekInfo.
 */
package player.seek;

import app.seek.SeekInfo;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

public final class NoOpSeekSource extends SeekSource {
    private static final boolean active = false;
    public static final NoOpSeekSource INSTANCE = new NoOpSeekSource();
    private static final Observable emptyStream;

    private NoOpSeekSource() {
    }

    @Override
    public void seekBackward(int stepSeconds) {
    }

    @Override
    public Observable getSeekStream() {
        return emptyStream;
    }

    @Override
    public void seekForward(int stepSeconds) {
    }

    @Override
    public boolean isSeeking() {
        return active;
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean commitSeek() {
        return false;
    }


    static {
        // The stream completes after its single item, so distinctPositions here yields one
        // position and then ends.
        Observable stream = Observable.just(SeekInfo.Companion.getEmpty());
        Intrinsics.checkNotNullExpressionValue(stream, "just(...)");
        // Built once in the static initializer, so every caller of getSeekStream shares this same
        // one-item Observable.
        emptyStream = stream;
    }
}
