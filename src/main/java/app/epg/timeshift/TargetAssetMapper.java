/*
 * Extracts the EPG asset from a TargetEpgData. SeekController maps its shared target stream
 * through the single instance, then drops consecutive repeats, to publish which asset the seek
 * target falls in.
 */
package app.epg.timeshift;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.epg.EpgAsset;

final class TargetAssetMapper extends Lambda implements Function1 {
    public static final TargetAssetMapper INSTANCE = new TargetAssetMapper();

    TargetAssetMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        return getAsset((SeekController.TargetEpgData) obj);
    }

    public final EpgAsset getAsset(SeekController.TargetEpgData it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getAsset();
    }
}
