/*
 * Function2 that packs its two numeric arguments into a kotlin Pair of longs. SeekController uses
 * the single instance to pair the latest position with the seek offset for the target lookup.
 */
package app.epg.timeshift;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class SeekBoundsFactory extends Lambda implements Function2 {
    public static final SeekBoundsFactory INSTANCE = new SeekBoundsFactory();

    SeekBoundsFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object first, Object second) {
        return toPair(((Number) first).longValue(), ((Number) second).longValue());
    }

    public final Pair toPair(long position, long offset) {
        return TuplesKt.to(Long.valueOf(position), Long.valueOf(offset));
    }
}
