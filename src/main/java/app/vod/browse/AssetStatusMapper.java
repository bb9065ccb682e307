/*
 * Turns one viewed-status record into a Maybe of (status, asset). It looks the asset up in the
 * VodManager cache and pairs the result with the status through AssetStatusPairer.
 */
package app.vod.browse;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.vod7.VodManager;

import com.selnolix.model.common.AssetViewedStatus;

final class AssetStatusMapper extends Lambda implements Function1 {
    public static final AssetStatusMapper INSTANCE = new AssetStatusMapper();

    AssetStatusMapper() {
        super(1);
    }

    private static final Pair invokeStatusMap(Function1 mapper, Object value) {
        Intrinsics.checkNotNullParameter(mapper, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (Pair) mapper.invoke(value);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return mapStatusToItems((AssetViewedStatus) obj);
    }

    public final MaybeSource mapStatusToItems(AssetViewedStatus status) {
        Intrinsics.checkNotNullParameter(status, "status");
        // The cache lookup is keyed by the status's getProfileId() value.
        Maybe maybe = VodManager.fetchVodAssetByIdFromCache(status.getProfileId());

        AssetStatusPairer assetStatusPairer = new AssetStatusPairer(status);
        Maybe statusItems = maybe.map(o -> AssetStatusMapper.invokeStatusMap(assetStatusPairer, o));

        // A failed lookup completes empty instead of erroring, so one missing asset drops just
        // that record rather than ending the whole list built from these Maybes. An empty lookup
        // likewise yields nothing.
        return statusItems.onErrorComplete();
    }
}
