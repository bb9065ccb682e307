/*
 * Seedable xorwow generator: five state words shifted as a queue plus a Weyl counter, addend, that
 * grows by 362437 each step. The constructor rejects an all-zero state, then warms up with 64
 * steps, so output depends only on the six initial values.
 */
package app.random;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public final class XorWowRandom extends BaseRandom implements Serializable {
    private int addend;
    private static final Companion companion = new Companion(null);
    private int v;
    private int w;
    private int x;
    private int y;
    private int z;

    public XorWowRandom(int x, int y, int z, int w, int v, int addend) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
        this.v = v;
        this.addend = addend;
        // addend is not part of this check. The two-int constructor cannot fail it, since x is
        // seed1 and v is ~seed1.
        if (((((this.x | this.y) | this.z) | this.w) | this.v) == 0) {
            throw new IllegalArgumentException("Initial state must have at least one non-zero element.".toString());
        }
        // Discard the first outputs so the state is well mixed.
        for (int i = 0; i < 64; i++) {
            nextInt();
        }
    }

    public XorWowRandom(int seed1, int seed2) {
        this(seed1, seed2, 0, 0, ~seed1, (seed1 << 10) ^ (seed2 >>> 4));
    }

    @Override
    public int nextBits(int bitCount) {
        // bitCount 0 returns 0 but still advances the state.
        return RandomKt.takeUpperBits(nextInt(), bitCount);
    }

    // xorwow step: shift the state words, mix in a new one and add the Weyl counter.
    @Override
    public int nextInt() {
        int x0 = this.x;
        int t = x0 ^ (x0 >>> 2);
        this.x = this.y;
        this.y = this.z;
        this.z = this.w;
        int v0 = this.v;
        this.w = v0;
        this.v = t ^ (t << 1) ^ v0 ^ (v0 << 4);
        // Wraps on overflow.
        this.addend += 362437;
        return this.v + this.addend;
    }

    private static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
