package app.epg3;

import Bb.Pair;
import Bb.TuplesKt;

import Ob.Function2;

import Pb.Intrinsics;
import Pb.Lambda;

import epg.guide.AssetRange;

import java.util.List;

final class StateCombiner extends Lambda implements Function2 {
    public static final StateCombiner INSTANCE = new StateCombiner();

    StateCombiner() {
        super(2);
    }

    /**
     * Range first, list second. Extractors in this package cast one side of this pair to List.
     */
    public final Pair combineStateList(AssetRange t1, List t2) {
        Intrinsics.e(t1, "t1");
        Intrinsics.e(t2, "t2");
        return TuplesKt.a(t1, t2);
    }

    @Override
    public Object k(Object p1, Object p2) {
        return combineStateList((AssetRange) p1, (List) p2);
    }
}
