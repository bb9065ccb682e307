/*
 * Predicate used by RetryStreamBuilder to drop fetched EpgAssets that have no id, so only assets
 * with an id reach the channel lookup; the hasId result is returned boxed.
 */
package app.playback.epg2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.epg.EpgAsset;

final class AvailableAssetFilter extends Lambda implements Function1 {

    public static final AvailableAssetFilter INSTANCE = new AvailableAssetFilter();

    AvailableAssetFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object epgAsset) {
        return isAssetAvailable((EpgAsset) epgAsset);
    }

    public final Boolean isAssetAvailable(EpgAsset it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.hasId();
    }
}
