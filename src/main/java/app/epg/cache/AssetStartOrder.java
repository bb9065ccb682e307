/*
 * Orders EPG assets by raw start time, as a shared two-argument function that the asset cache
 * wraps into its TreeSet comparator; invoke casts both arguments to EpgAsset before comparing
 * them.
 */
package app.epg.cache;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.epg.EpgAsset;

final class AssetStartOrder extends Lambda implements Function2 {
    public static final AssetStartOrder INSTANCE = new AssetStartOrder();

    AssetStartOrder() {
        super(2);
    }

    public final Integer compareByStart(EpgAsset item1, EpgAsset item2) {
        return Intrinsics.compare(item1.getRawStartTime(), item2.getRawStartTime());
    }

    @Override
    public Object invoke(Object o1, Object o2) {
        return compareByStart((EpgAsset) o1, (EpgAsset) o2);
    }
}
