/*
 * Derives bounded int and long draws from two primitives, nextBits and nextInt, without bias.
 * Power-of-two ranges take the top bits of draws, and other ranges use rejection sampling. Ranges
 * too wide for the type redraw until a value lands inside. Default forwards each call to the
 * platform implementation held in defaultImpl.
 */
package app.random;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.internal.PlatformImplementationsKt;

import java.io.Serializable;

public abstract class BaseRandom {
    /**
     * Created before defaultImpl is assigned; this works because DefaultRandom reads defaultImpl
     * only when one of its methods runs.
     */
    public static final DefaultRandom Default = new DefaultRandom(null);
    private static final BaseRandom defaultImpl = PlatformImplementationsKt.IMPLEMENTATIONS.defaultPlatformRandom();

    public static final class DefaultRandom extends BaseRandom implements Serializable {
        private DefaultRandom() {
        }

        @Override
        public int nextBits(int bitCount) {
            return getDefaultImpl().nextBits(bitCount);
        }

        @Override
        public int nextInt() {
            return getDefaultImpl().nextInt();
        }

        @Override
        public int nextInt(int until) {
            return getDefaultImpl().nextInt(until);
        }

        @Override
        public int nextInt(int from, int until) {
            return getDefaultImpl().nextInt(from, until);
        }

        @Override
        public long nextLong() {
            return getDefaultImpl().nextLong();
        }

        @Override
        public long nextLong(long from, long until) {
            return getDefaultImpl().nextLong(from, until);
        }

        public DefaultRandom(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public abstract int nextBits(int bitCount);

    public abstract int nextInt();

    public static final BaseRandom getDefaultImpl() {
        return defaultImpl;
    }

    public int nextInt(int bound) {
        return nextInt(0, bound);
    }

    public int nextInt(int from, int until) {
        int rnd;
        RandomKt.checkIntRange(from, until);
        int range = until - from;
        // The range overflowed int: draw until a value falls inside it.
        if (range <= 0 && range != Integer.MIN_VALUE) {
            do {
                rnd = nextInt();
            } while (from > rnd || rnd >= until);
            return rnd;
        }
        // Power of two: from 10 and until 18 give range 8 and floorLog2 3, and nextBits(3) yields
        // 0..7, so the result is 10..17. Range MIN_VALUE also lands here, with 31 bits.
        if (((-range) & range) == range) {
            return from + nextBits(RandomKt.floorLog2(range));
        }
        // Reject draws from the incomplete last block to keep the result uniform.
        int n;
        do {
            n = nextInt() >>> 1;
            // n is 0..2^31-1 and n - rnd starts its block; adding range - 1 overflows only when
            // that block runs past Integer.MAX_VALUE.
            rnd = n % range;
        } while ((n - rnd) + (range - 1) < 0);
        return from + rnd;
    }

    public long nextLong() {
        // The high word comes from the first draw; the second is added as a signed int.
        return ((long) nextInt() << 32) + nextInt();
    }

    public long nextLong(long from, long until) {
        long rnd;
        RandomKt.checkLongRange(from, until);
        long range = until - from;
        if (range > 0) {
            if (((-range) & range) == range) {
                // Only one bit is set. If it lies in the low word, range is below 2^32 and one
                // nextBits suffices. upperBits 1 means exactly 2^32, one unsigned int. Otherwise,
                // 2^40 for example gives upperBits 256: 8 high bits plus 32 low.
                int lowerBits = (int) range;
                int upperBits = (int) (range >>> 32);
                long bits = lowerBits != 0
                        ? nextBits(RandomKt.floorLog2(lowerBits)) & 4294967295L
                        : upperBits == 1
                        ? nextInt() & 4294967295L
                        : ((long) nextBits(RandomKt.floorLog2(upperBits)) << 32) + (nextInt() & 4294967295L);
                return from + bits;
            }
            long value;
            do {
                value = nextLong() >>> 1;
                rnd = value % range;
            } while ((value - rnd) + (range - 1) < 0);
            return from + rnd;
        }
        // range <= 0 means until - from overflowed long; redraw until the value is inside.
        do {
            rnd = nextLong();
        } while (from > rnd || rnd >= until);
        return rnd;
    }
}
