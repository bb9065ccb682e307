/*
 * Asks the CMS backend which actions are disabled for an asset in a given service.
 * getDisabledActions packs the identifiers into a Bundle and issues the Actions_GetDisabledActions
 * remote call through CmsManagerBase. ParcelableStringMapper turns each returned ParcelableString
 * into its string, and the strings are gathered into a single list.
 */
package service.actions;

import app.asset2.AssetType;
import app.remote.CmsManagerBase;
import app.remote.RemoteCall;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;
import io.reactivex.Single;

import android.os.Bundle;

import com.selnolix.model.ParcelableString;

import java.util.List;

public final class DisabledActionsService extends CmsManagerBase {
    public static final DisabledActionsService INSTANCE = new DisabledActionsService();
    
    private DisabledActionsService() {
    }

    public final Single<List<String>> getDisabledActions(String serviceId, String assetId, AssetType assetType) {
        Intrinsics.checkNotNullParameter(serviceId, "serviceId");
        Intrinsics.checkNotNullParameter(assetId, "assetId");
        Intrinsics.checkNotNullParameter(assetType, "assetType");
        Bundle bundle = new Bundle();
        bundle.putString("service_id", serviceId);
        bundle.putString("asset_id", assetId);
        // The asset type is sent as its numeric uid, not as its name.
        bundle.putInt("asset_type", assetType.uid);
        // cast fails the stream with ClassCastException if the call emits any other type, which
        // then ends in the empty-list fallback.
        Observable<ParcelableString> observable = CmsManagerBase.observableOf(this, RemoteCall.Actions_GetDisabledActions, bundle).cast(ParcelableString.class);
        Function1<ParcelableString, String> parcelableStringMapper = ParcelableStringMapper.INSTANCE;
        // The strings keep emission order; a call that emits nothing also yields an empty list.
        Observable<String> values = observable.map(item -> parcelableStringMapper.invoke(item));
        // Any failure yields an empty list of disabled actions.
        Single<List<String>> result = values.toList().onErrorReturnItem(CollectionsKt.emptyList());
        Intrinsics.checkNotNullExpressionValue(result, "onErrorReturnItem(...)");
        return result;
    }
}
