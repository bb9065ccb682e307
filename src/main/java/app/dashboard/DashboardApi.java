/*
 * Sends dashboard requests as RemoteCall invocations. Each fetch method packs its arguments into a
 * Bundle, passes the call id and the Bundle to CmsManagerBase.observableOf, and casts every
 * emitted item to the expected model type. The class is a singleton reached through INSTANCE.
 */
package app.dashboard;

import app.remote.CmsManagerBase;
import app.remote.RemoteCall;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

import com.selnolix.model.dashboard.DashboardAsset;
import com.selnolix.model.dashboard.DashboardCategory;

public final class DashboardApi extends CmsManagerBase {
    public static final DashboardApi INSTANCE = new DashboardApi();

    private DashboardApi() {}

    public final Observable<DashboardCategory> fetchCategories() {
        RemoteCall apiMethod = RemoteCall.Dashboard_GetCategories;
        Bundle args = new Bundle();
        Unit unit = Unit.INSTANCE;
        // The categories call carries an empty Bundle; an emitted item that is not a
        // DashboardCategory fails the stream through cast.
        return CmsManagerBase.observableOf(this, apiMethod, args).cast(DashboardCategory.class);
    }

    // Uses an expiration time of 0 when bit 2 of mask is set.
    public static Observable<DashboardAsset> fetchAssets$default(DashboardApi api, String categoryId, long expirationTime, int mask, Object marker) {
        // Example: with mask 2 and expirationTime 500 the request goes out with 0, and with mask 0
        // it keeps 500; other bits and marker have no effect.
        return api.fetchAssets(categoryId, (mask & 2) != 0 ? 0L : expirationTime);
    }

    public final Observable<DashboardAsset> fetchAssets(String categoryId) {
        // Sends the same request as passing 0 explicitly for the expiration time.
        return fetchAssets(categoryId, 0L);
    }

    public final Observable<DashboardAsset> fetchAssets(String categoryId, long expirationTime) {
        Intrinsics.checkNotNullParameter(categoryId, "categoryId");
        RemoteCall apiMethod = RemoteCall.Dashboard_GetAssets;
        Bundle args = new Bundle();
        args.putString("category_id", categoryId);
        args.putLong("expiration_time", expirationTime);
        Unit unit = Unit.INSTANCE;
        return CmsManagerBase.observableOf(this, apiMethod, args).cast(DashboardAsset.class);
    }
}
