/*
 * Two-way combiner pairing a list with an asset as Pair(list, asset), the shape ListFromState
 * takes apart; both arguments must be non-null.
 */
package app.epg3;

import kotlin.Pair;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.epg.EpgAsset;

import java.util.List;

final class ZipListAsset extends Lambda implements Function2 {
    public static final ZipListAsset INSTANCE = new ZipListAsset();

    ZipListAsset() {
        super(2);
    }

    public final Pair create(List t1, EpgAsset t2) {
        Intrinsics.checkNotNullParameter(t1, "t1");
        Intrinsics.checkNotNullParameter(t2, "t2");
        return new Pair(t1, t2);
    }

    @Override
    public Object k(Object p1, Object p2) {
        // k casts in order, so a swapped argument throws ClassCastException.
        return create((List) p1, (EpgAsset) p2);
    }
}
