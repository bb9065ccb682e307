/*
 * Turns an EPG asset found for an absolute target time, fixed at construction, into TargetEpgData.
 * The time becomes an offset from the asset's start, clamped to between zero and the asset's
 * duration.
 */
package app.epg.timeshift;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.epg.EpgAsset;

final class TargetDataMapper extends Lambda implements Function1 {
    final long position;

    TargetDataMapper(long position) {
        super(1);
        this.position = position;
    }

    @Override
    public Object invoke(Object obj) {
        return toTargetData((EpgAsset) obj);
    }

    public final SeekController.TargetEpgData toTargetData(EpgAsset it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return new SeekController.TargetEpgData(it, EpgPositionUtils.toAssetPosition(it, this.position));
    }
}
