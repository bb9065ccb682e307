package app.browse;

import zb.a_2;

public abstract class CounterOps {

    public static final void decrement(a_2 playback) {
        decrementValue(playback);
    }

    public static final void increment(a_2 playback) {
        incrementValue(playback);
    }

    private static final void decrementValue(a_2 playback) {
        final Integer value = (Integer) playback.C1();
        // When C1() returns null the count starts over: decrement writes 0, not -1.
        playback.e(value != null ? value - 1 : 0);
    }

    private static final void incrementValue(a_2 playback) {
        final Integer value = (Integer) playback.C1();
        // When C1() returns null, increment writes 1.
        playback.e(value != null ? value + 1 : 1);
    }
}
