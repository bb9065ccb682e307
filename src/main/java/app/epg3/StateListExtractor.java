package app.epg3;

import Bb.Pair;

import Ob.Function1;

import Pb.Intrinsics;
import Pb.Lambda;

import java.util.List;

final class StateListExtractor extends Lambda implements Function1 {
    public static final StateListExtractor INSTANCE = new StateListExtractor();

    StateListExtractor() {
        super(1);
    }

    @Override
    public Object a(Object p1) {
        return extractStateList((Pair) p1);
    }

    /**
     * Returns it.d() cast to List. A value of another type throws ClassCastException.
     */
    public final List extractStateList(Pair it) {
        Intrinsics.e(it, "it");
        return (List) it.d();
    }
}
