/*
 * Stateless three-argument combiner, shared through INSTANCE, that packs a config and two assets
 * into an EpgFetchData.
 */
package app.epg3;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import epg.guide.EpgFetchData;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgConfig;

final class ConfigAssetsZip extends Lambda implements Function3 {
    public static final ConfigAssetsZip INSTANCE = new ConfigAssetsZip();

    ConfigAssetsZip() {
        super(3);
    }

    public final EpgFetchData create(EpgConfig a, EpgAsset b, EpgAsset c) {
        // Each argument is checked before construction, so a null config or asset throws instead
        // of producing partial fetch data.
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        Intrinsics.checkNotNullParameter(c, "c");
        return new EpgFetchData(a, b, c);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        // Routes through j, which casts the three arguments in order.
        return j(p1, p2, p3);
    }

    public Object j(Object p1, Object p2, Object p3) {
        return create((EpgConfig) p1, (EpgAsset) p2, (EpgAsset) p3);
    }
}
