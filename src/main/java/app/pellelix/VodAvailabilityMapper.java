/*
 * Filter predicate for fetched VOD assets: an asset passes only when AssetRefKt.hasId reports an
 * id. The view model's fetch turns a dropped asset into a not-active loading state and an empty
 * asset.
 */
package app.pellelix;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.asset2.AssetRefKt;

import com.selnolix.model.vod.VodAsset;

final class VodAvailabilityMapper extends Lambda implements Function1 {
    public static final VodAvailabilityMapper instance = new VodAvailabilityMapper();

    VodAvailabilityMapper() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return invoke((VodAsset) obj);
    }

    public final Boolean invoke(VodAsset it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return AssetRefKt.hasId(it);
    }
}
