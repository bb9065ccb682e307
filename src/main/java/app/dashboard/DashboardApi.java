package app.dashboard;

import app.remote.CmsManagerBase;
import app.remote.RemoteCall;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import reactive.ResultStream;

public final class DashboardApi extends CmsManagerBase {
    /**
     * Single shared instance; the constructor is private.
     */
    public static final DashboardApi INSTANCE = new DashboardApi();

    private DashboardApi() {}

    /**
     * The request carries no arguments, so the bundle stays empty.
     */
    public final ResultStream fetchCategories() {
        RemoteCall apiMethod = RemoteCall.Dashboard_GetCategories;
        Bundle args = new Bundle();
        Unit unit = Unit.INSTANCE;
        return CmsManagerBase.observableOf(this, apiMethod, args);
    }

    // Uses an expiration time of 0 when bit 2 of mask is set.
    public static ResultStream fetchAssets$default(DashboardApi api, String categoryId, long expirationTime, int mask, Object marker) {
        // Only the value-2 bit of mask is checked. The marker argument is ignored.
        return api.fetchAssets(categoryId, (mask & 2) != 0 ? 0L : expirationTime);
    }

    public final ResultStream fetchAssets(String categoryId, long expirationTime) {
        // A null category id throws before any request is built.
        Intrinsics.checkNotNullParameter(categoryId, "categoryId");
        RemoteCall apiMethod = RemoteCall.Dashboard_GetAssets;
        Bundle args = new Bundle();
        // These bundle keys are the argument names sent with the remote call.
        args.putString("category_id", categoryId);
        args.putLong("expiration_time", expirationTime);
        Unit unit = Unit.INSTANCE;
        return CmsManagerBase.observableOf(this, apiMethod, args);
    }
}
