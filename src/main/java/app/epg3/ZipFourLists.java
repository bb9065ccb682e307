/*
 * Four-way combiner that drops its first Long and returns Triple(list, id, asset), the shape
 * ReloadOnChange reads.
 */
package app.epg3;

import kotlin.Triple;

import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.epg.EpgAsset;

import java.util.List;

final class ZipFourLists extends Lambda implements Function4 {
    public static final ZipFourLists INSTANCE = new ZipFourLists();

    ZipFourLists() {
        super(4);
    }

    public final Triple create(Long t1, List t2, Long t3, EpgAsset t4) {
        // The first value is still checked for null even though it is discarded; any null argument
        // throws.
        Intrinsics.checkNotNullParameter(t1, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(t2, "t2");
        Intrinsics.checkNotNullParameter(t3, "t3");
        Intrinsics.checkNotNullParameter(t4, "t4");
        return new Triple(t2, t3, t4);
    }

    @Override
    public Object t(Object p1, Object p2, Object p3, Object p4) {
        // Casts follow the declared order, so swapped inputs throw ClassCastException.
        return create((Long) p1, (List) p2, (Long) p3, (EpgAsset) p4);
    }
}
