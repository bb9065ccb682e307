package app.epg3;

import Bb.Pair;

import Ob.Function1;

import Pb.Intrinsics;
import Pb.Lambda;

import java.util.List;

final class ListFromState extends Lambda implements Function1 {
    public static final ListFromState INSTANCE = new ListFromState();

    ListFromState() {
        super(1);
    }

    @Override
    public Object a(Object p1) {
        return extractList((Pair) p1);
    }

    /**
     * Returns it.d() cast to List. Any other value throws ClassCastException.
     */
    public final List extractList(Pair it) {
        Intrinsics.e(it, "it");
        return (List) it.d();
    }
}
