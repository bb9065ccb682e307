/*
 * Bundles a list and two EPG assets into a Triple, in argument order, as a shared three-argument
 * Kotlin function for joining streams.
 */
package app.epg3;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Triple;

import com.selnolix.model.epg.EpgAsset;

import java.util.List;

final class AssetSelectionCombiner extends Lambda implements Function3 {
    public static final AssetSelectionCombiner INSTANCE = new AssetSelectionCombiner();

    AssetSelectionCombiner() {
        super(3);
    }

    public final Triple combineSelection(List a, EpgAsset b, EpgAsset c) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        Intrinsics.checkNotNullParameter(c, "c");
        // A null argument fails its parameter check before any Triple is built.
        return new Triple(a, b, c);
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        return combineSelection((List) o, (EpgAsset) o1, (EpgAsset) o2);
    }
}
