/*
 * Sends stripe item config commands through the CMS remote-call base and exposes a tracked config
 * stream. A config read is a StripeItem_GetConfig call; reset and each toggle is a Completable for
 * its own call. The tracking Observable is built from ConfigChangeObservable on first access and
 * then shared by every caller.
 */
package app.stripe5;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.remote.CmsManagerBase;
import app.remote.RemoteCall;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import android.os.Bundle;

public final class StripeConfigProvider extends CmsManagerBase {
    public static final StripeConfigProvider instance = new StripeConfigProvider();

    /**
     * kotlin lazy in its default mode synchronizes the first initialization, so concurrent first
     * calls build only one Observable.
     */
    private static final Lazy trackObservable =
            LazyKt.lazy(ConfigChangeObservable.instance);

    private StripeConfigProvider() {
        super();
    }


    /**
     * Static bridge that lets ConfigChangeObservable call the private request.
     */
    public static final Maybe requestConfigFrom(final StripeConfigProvider provider) {
        return provider.requestConfig();
    }


    private final Maybe requestConfig() {
        return CmsManagerBase.maybeOf(this, RemoteCall.StripeItem_GetConfig, new Bundle());
    }


    private final Observable lazyTrackObservable() {
        return (Observable) trackObservable.getValue();
    }

    /**
     * Goes through the shared lazy instance; does nothing if nothing has read it yet.
     */
    public final void disposeTracking() {
        if (!trackObservable.isInitialized()) {
            return;
        }
        getConfigTrackObservable().subscribe().dispose();
    }

    /**
     * Each command builds its own empty Bundle per call.
     */
    public final Completable resetConfig() {
        return CmsManagerBase.completableOf(this, RemoteCall.StripeItem_ResetConfig, new Bundle());
    }


    public final Completable toggleBorderStyleConfig() {
        return CmsManagerBase.completableOf(this, RemoteCall.StripeItem_ToggleItemBorderStyleConfig, new Bundle());
    }


    public final Completable toggleSelectorColorConfig() {
        return CmsManagerBase.completableOf(this, RemoteCall.StripeItem_ToggleItemSelectorColorConfig, new Bundle());
    }


    public final Completable toggleSelectorStyleConfig() {
        return CmsManagerBase.completableOf(this, RemoteCall.StripeItem_ToggleItemSelectorStyleConfig, new Bundle());
    }


    /**
     * Returns the same instance on every call once the lazy holder has built it.
     */
    public final Observable getConfigTrackObservable() {
        Observable lazyTrack = lazyTrackObservable();
        Intrinsics.checkNotNullExpressionValue(lazyTrack, "<get-configTrackObservable>(...)");
        return lazyTrack;
    }
}
