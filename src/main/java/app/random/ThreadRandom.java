/*
 * Gives each thread its own java.util.Random through a ThreadLocal, so draws never share a Random
 * between threads.
 */
package app.random;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;

public final class ThreadRandom extends AbstractRandom {
    private final ThreadRandomHolder holder = new ThreadRandomHolder();

    @Override
    public Random getRandom() {
        Object random = holder.get();
        Intrinsics.checkNotNullExpressionValue(random, "get(...)");
        return (Random) random;
    }
}
