/*
 * Tests whether an asset overlaps the stored one, treating both as half-open intervals. Against
 * [100, 200), the asset [150, 160) overlaps, while [200, 300) and [0, 100) only touch it and do
 * not.
 */
package app.base2;

import app.epg12.EpgAssetEntity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class OverlapPredicate extends Lambda implements Function1 {
    final EpgAssetEntity asset;

    OverlapPredicate(EpgAssetEntity epgAssetEntity) {
        super(1);
        this.asset = epgAssetEntity;
    }

    @Override
    public Object invoke(Object asset) {
        return overlaps((EpgAssetEntity) asset);
    }

    public final boolean overlaps(EpgAssetEntity it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getStartTime() < this.asset.getEndTime() && it.getEndTime() > this.asset.getStartTime();
    }
}
