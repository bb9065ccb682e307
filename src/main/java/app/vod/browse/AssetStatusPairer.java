/*
 * Pairs the asset emitted by a lookup with the viewed status captured at construction, giving
 * (status, asset). The status sits first, which is where ViewedStatusComparator reads the duration
 * from and where ItemWrapper discards it.
 */
package app.vod.browse;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.common.AssetViewedStatus;
import com.selnolix.model.vod.VodAsset;

final class AssetStatusPairer extends Lambda implements Function1 {
    final AssetViewedStatus status;

    AssetStatusPairer(AssetViewedStatus assetViewedStatus) {
        super(1);
        this.status = assetViewedStatus;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return pairWithStatus((VodAsset) obj);
    }

    public final Pair pairWithStatus(VodAsset asset) {

        Intrinsics.checkNotNullParameter(asset, "it");

        return TuplesKt.to(status, asset);
    }
}
