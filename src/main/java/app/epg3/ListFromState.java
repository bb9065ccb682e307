/*
 * Stateless mapper returning the first element of a Pair as a List, matching the Pair(list, asset)
 * built by ZipListAsset; a non-list first element throws ClassCastException.
 */
package app.epg3;

import kotlin.Pair;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class ListFromState extends Lambda implements Function1 {
    public static final ListFromState INSTANCE = new ListFromState();

    ListFromState() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        return extractList((Pair) p1);
    }

    public final List extractList(Pair it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return (List) it.getFirst();
    }
}
