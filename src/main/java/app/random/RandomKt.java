/*
 * Shared helpers for BaseRandom: range checks that throw IllegalArgumentException with the
 * rangeErrorMessage text, seeding of XorWowRandom, and bit helpers.
 */
package app.random;

import kotlin.jvm.internal.Intrinsics;

public abstract class RandomKt {
    public static final String rangeErrorMessage(Object from, Object until) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(until, "until");
        return "Random range is empty: [" + from + ", " + until + ").";
    }

    public static final void checkIntRange(int from, int until) {
        // Equal bounds count as empty, so [5, 5) throws.
        if (until <= from) {
            throw new IllegalArgumentException(rangeErrorMessage(Integer.valueOf(from), Integer.valueOf(until)).toString());
        }
    }

    public static final void checkLongRange(long from, long until) {
        if (until <= from) {
            throw new IllegalArgumentException(rangeErrorMessage(Long.valueOf(from), Long.valueOf(until)).toString());
        }
    }

    public static final BaseRandom seededRandom(long seed) {
        // The low 32 bits of seed become seed1 and the high 32 bits seed2.
        return new XorWowRandom((int) seed, (int) (seed >> 32));
    }

    // Keeps the top bitCount bits; yields 0 when bitCount is 0.
    public static final int takeUpperBits(int $this$takeUpperBits, int bitCount) {
        // Java uses only the low five bits of a shift distance, so >>> 32 shifts by 0. The mask is
        // all ones when bitCount is above 0 and clears that case. For example, 0xE0000000 with 3
        // gives 7.
        return ($this$takeUpperBits >>> (32 - bitCount)) & ((-bitCount) >> 31);
    }

    public static final int floorLog2(int $this$floorLog2) {
        // 8 has 28 leading zeros, giving 3; 0 gives -1.
        return 31 - Integer.numberOfLeadingZeros($this$floorLog2);
    }
}
