/*
 * Stateless two-argument combiner that pairs an AssetRange with a list, in that order;
 * StateListExtractor later reads the list back from the second slot.
 */
package app.epg3;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import epg.guide.AssetRange;

import java.util.List;

final class StateCombiner extends Lambda implements Function2 {
    public static final StateCombiner INSTANCE = new StateCombiner();

    StateCombiner() {
        super(2);
    }

    public final Pair combineStateList(AssetRange t1, List t2) {
        // A null argument throws before pairing.
        Intrinsics.checkNotNullParameter(t1, "t1");
        Intrinsics.checkNotNullParameter(t2, "t2");
        return TuplesKt.to(t1, t2);
    }

    @Override
    public Object k(Object p1, Object p2) {
        return combineStateList((AssetRange) p1, (List) p2);
    }
}
