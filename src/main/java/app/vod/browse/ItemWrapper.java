/*
 * Keeps only the second element of a pair, such as the asset in a (status, asset) pair, and wraps
 * it in a NullableValue. The first element is dropped.
 */
package app.vod.browse;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.rx2.NullableValue;
import app.rx2.NullableValues;

final class ItemWrapper extends Lambda implements Function1 {
    public static final ItemWrapper INSTANCE = new ItemWrapper();

    ItemWrapper() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return wrapItem((Pair) obj);
    }

    public final NullableValue wrapItem(Pair assetRef) {
        Intrinsics.checkNotNullParameter(assetRef, "it");
        return NullableValues.of(assetRef.getSecond());
    }
}
