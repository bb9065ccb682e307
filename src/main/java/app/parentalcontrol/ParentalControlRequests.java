/*
 * Singleton that starts parental-control requests, such as checking or changing the protected
 * code, reading and setting the age limit, and reading, clearing or changing EPG channel filters.
 * Most methods put their arguments into a Bundle under fixed string keys. They then pass it with a
 * RemoteCall constant to a CmsManagerBase factory, which returns a Completable, Observable or
 * Maybe depending on the call. The keys must match what the receiving side reads, and they are not
 * uniform: the code is stored as "protected_code", "protectCode" or "pin_code" depending on the
 * request. changeProtectedCode builds no Bundle and hands its arguments to SubscriptionService
 * instead.
 */
package app.parentalcontrol;

import app.content.SubscriptionService;
import app.remote.CmsManagerBase;
import app.remote.RemoteCall;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import android.os.Bundle;

public final class ParentalControlRequests extends CmsManagerBase {
    /**
     * The private constructor makes this the only instance.
     */
    public static final ParentalControlRequests instance = new ParentalControlRequests();

    private ParentalControlRequests() {
    }

    /**
     * Adapts a Kotlin Function1 for use inside an Rx map lambda; the Intrinsics checks throw
     * NullPointerException if either argument is null.
     */
    private static final Integer mapToInt(Function1 converter, Object value) {
        Intrinsics.checkNotNullParameter(converter, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (Integer) converter.invoke(value);
    }

    public final Completable checkProtectedCode(String code) {
        Intrinsics.checkNotNullParameter(code, "code");
        Bundle bundle = new Bundle();
        // This request stores the code under "protected_code", unlike the filter requests, which
        // use "protectCode"; keep each key as written.
        bundle.putString("protected_code", code);
        return CmsManagerBase.completableOf(this, RemoteCall.ParentalControl_CheckProtectedCode, bundle);
    }

    public final Completable clearEpgChannelFilters(String protectedCode) {
        Intrinsics.checkNotNullParameter(protectedCode, "protectedCode");
        Bundle bundle = new Bundle();
        bundle.putString("protectCode", protectedCode);
        return CmsManagerBase.completableOf(this, RemoteCall.ParentalControl_ClearEpgChannelFilters, bundle);
    }

    public final Observable getAgeLimits() {
        // No arguments are needed, so an empty Bundle is sent.
        return CmsManagerBase.observableOf(this, RemoteCall.ParentalControl_GetAgeLimits, new Bundle());
    }

    public final Maybe getCurrentAgeLimit() {
        Maybe maybeOf = CmsManagerBase.maybeOf(this, RemoteCall.ParentalControl_GetCurrentAgeLimit, new Bundle());
        ParcelableIntToInteger parcelableIntToInteger = ParcelableIntToInteger.instance;
        // Each emitted ParcelableInt becomes its raw int value, for example a raw value of 12
        // emits Integer 12; an empty Maybe stays empty.
        Maybe map = maybeOf.map(value -> mapToInt(parcelableIntToInteger, value));
        Intrinsics.checkNotNullExpressionValue(map, "map(...)");
        return map;
    }

    public final Observable getEpgChannelFilters(String protectedCode) {
        Intrinsics.checkNotNullParameter(protectedCode, "protectedCode");
        Bundle bundle = new Bundle();
        bundle.putString("protectCode", protectedCode);
        return CmsManagerBase.observableOf(this, RemoteCall.ParentalControl_GetEpgChannelFilters, bundle);
    }

    /**
     * Unlike the other methods, pinCode has no null check, so a null value goes into the bundle as
     * it is.
     */
    public final Completable setCurrentAgeLimit(String pinCode, int limit) {
        Bundle bundle = new Bundle();
        bundle.putString("pin_code", pinCode);
        bundle.putInt("limit", limit);
        return CmsManagerBase.completableOf(this, RemoteCall.ParentalControl_SetCurrentAgeLimit, bundle);
    }

    public final Completable setEpgChannelFilterAction(String protectedCode, String filterId, String actionId) {
        Intrinsics.checkNotNullParameter(protectedCode, "protectedCode");
        Intrinsics.checkNotNullParameter(filterId, "filterId");
        Intrinsics.checkNotNullParameter(actionId, "actionId");
        // All three values go under separate keys: the code as "protectCode", plus "filter_id" and
        // "action_id".
        Bundle bundle = new Bundle();
        bundle.putString("protectCode", protectedCode);
        bundle.putString("filter_id", filterId);
        bundle.putString("action_id", actionId);
        return CmsManagerBase.completableOf(this, RemoteCall.ParentalControl_SetEpgChannelFilterAction, bundle);
    }

    public final Completable changeProtectedCode(String old, String newCode, String confirm) {
        Intrinsics.checkNotNullParameter(old, "old");
        Intrinsics.checkNotNullParameter(newCode, "new");
        Intrinsics.checkNotNullParameter(confirm, "confirm");
        // The old, new and confirmation codes are passed straight to
        // SubscriptionService.changePassword and do not go through this class's factories.
        return SubscriptionService.instance.changePassword(old, newCode, confirm);
    }
}
