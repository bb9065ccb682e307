/*
 * Filter predicate for the Teleteka pipeline that keeps an EPG asset only when it has an id.
 * invoke casts its argument to EpgAsset, so any other type throws ClassCastException.
 */
package app.playback.epg3;

import com.selnolix.model.epg.EpgAsset;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AssetAvailabilityPredicate extends Lambda implements Function1 {
    public static final AssetAvailabilityPredicate INSTANCE = new AssetAvailabilityPredicate();

    AssetAvailabilityPredicate() {
        super(1);
    }

    public final Boolean isAvailable(EpgAsset it) {
        return Boolean.valueOf(it.hasId());
    }

    @Override
    public Object invoke(Object epgAsset) {
        return isAvailable((EpgAsset) epgAsset);
    }
}
