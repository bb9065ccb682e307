/*
 * Adapts a java.util.Random, supplied by subclasses through getRandom, to BaseRandom. The range
 * methods not overridden here apply BaseRandom's logic on top of these draws.
 */
package app.random;

import java.util.Random;

public abstract class AbstractRandom extends BaseRandom {
    @Override
    public int nextBits(int bitCount) {
        return RandomKt.takeUpperBits(getRandom().nextInt(), bitCount);
    }

    @Override
    public int nextInt() {
        return getRandom().nextInt();
    }

    @Override
    public int nextInt(int bound) {
        return getRandom().nextInt(bound);
    }

    @Override
    public long nextLong() {
        return getRandom().nextLong();
    }

    public abstract Random getRandom();
}
