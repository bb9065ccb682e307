/*
 * Four-way combiner that ignores its first value and returns Triple(stripe pair, id, asset), the
 * shape AssetSelectHandler reads.
 */
package app.epg3;

import kotlin.Pair;
import kotlin.Triple;

import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.epg.EpgAsset;

final class ZipStateAsset extends Lambda implements Function4 {
    public static final ZipStateAsset INSTANCE = new ZipStateAsset();

    ZipStateAsset() {
        super(4);
    }

    public final Triple create(Object t1, Pair t2, Long t3, EpgAsset t4) {
        // Only the last three are null-checked; the first may be any value, including null.
        Intrinsics.checkNotNullParameter(t2, "t2");
        Intrinsics.checkNotNullParameter(t3, "t3");
        Intrinsics.checkNotNullParameter(t4, "t4");
        return new Triple(t2, t3, t4);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4) {
        return create((Object) p1, (Pair) p2, (Long) p3, (EpgAsset) p4);
    }
}
