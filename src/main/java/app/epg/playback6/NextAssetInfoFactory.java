/*
 * Pairs the latest completed flag with the next EPG asset into a NextAssetInfo. A single shared
 * instance is the combiner for the presenter's nextAssetInfoStream.
 */
package app.epg.playback6;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.epg.EpgBaseAsset;

final class NextAssetInfoFactory extends Lambda implements Function2 {
    public static final NextAssetInfoFactory INSTANCE = new NextAssetInfoFactory();

    NextAssetInfoFactory() {
        super(2);
    }

    /**
     * Both arguments are null-checked first, so a null from either combined source throws instead
     * of producing an info.
     */
    public final ObroBexPresenter.NextAssetInfo create(Boolean completed, EpgBaseAsset nextAsset) {
        Intrinsics.checkNotNullParameter(completed, "completed");
        Intrinsics.checkNotNullParameter(nextAsset, "nextAsset");
        return new ObroBexPresenter.NextAssetInfo(completed, nextAsset);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return create((Boolean) o, (EpgBaseAsset) o1);
    }
}
