/*
 * Pairs fetch data with an EPG asset, data first, as a shared two-argument Kotlin function;
 * AssetPairWindowLoader unpacks its pair in that same order. Null arguments fail their parameter
 * checks.
 */
package app.epg3;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Pair;
import kotlin.TuplesKt;

import com.selnolix.model.epg.EpgAsset;

import epg.guide.EpgFetchData;

final class DataAssetPairer extends Lambda implements Function2 {
    public static final DataAssetPairer INSTANCE = new DataAssetPairer();

    DataAssetPairer() {
        super(2);
    }

    public final Pair pairData(EpgFetchData t1, EpgAsset t2) {
        Intrinsics.checkNotNullParameter(t1, "t1");
        Intrinsics.checkNotNullParameter(t2, "t2");
        return TuplesKt.to(t1, t2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return pairData((EpgFetchData) o, (EpgAsset) o1);
    }
}
