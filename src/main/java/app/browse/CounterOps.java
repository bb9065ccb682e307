/*
 * Adds or subtracts one from an integer held in an RxJava BehaviorSubject and emits the result. A
 * subject with no value yet counts as zero.
 */
package app.browse;

import io.reactivex.subjects.BehaviorSubject;

public abstract class CounterOps {

    public static final void decrement(BehaviorSubject playback) {
        decrementValue(playback);
    }

    public static final void increment(BehaviorSubject playback) {
        incrementValue(playback);
    }

    private static final void decrementValue(BehaviorSubject playback) {
        final Integer value = (Integer) playback.getValue();
        // With no current value, decrement emits 0 rather than -1 and increment emits 1; a held 0
        // still decrements to -1.
        playback.onNext(value != null ? value - 1 : 0);
    }

    private static final void incrementValue(BehaviorSubject playback) {
        final Integer value = (Integer) playback.getValue();
        playback.onNext(value != null ? value + 1 : 1);
    }
}
