package app.stripe5;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.remote.CmsManagerBase;
import app.remote.RemoteCall;

import kotlin.jvm.internal.Intrinsics;

import Za.a_2;
import Za.i_2;
import Za.n_2;

import android.os.Bundle;

/**
 * Singleton wrapper around remote calls for stripe item config. Every call sends a new empty
 * Bundle; only the RemoteCall identifier selects the operation.
 */
public final class StripeConfigProvider extends CmsManagerBase {
    public static final StripeConfigProvider instance = new StripeConfigProvider();

    /**
     * Built on first access and then shared by every caller. Kotlin's default lazy is
     * synchronized, so concurrent first reads still build only one instance.
     */
    private static final Lazy trackObservable =
            LazyKt.lazy(ConfigChangeObservable.instance);

    private StripeConfigProvider() {
        super();
    }


    /**
     * Static bridge that lets ConfigChangeObservable reach the private requestConfig.
     */
    public static final i_2 requestConfigFrom(final StripeConfigProvider provider) {
        return provider.requestConfig();
    }


    private final i_2 requestConfig() {
        i_2 singleItem = CmsManagerBase.maybeOf(this, RemoteCall.StripeItem_GetConfig, new Bundle());
        return singleItem;
    }


    private final n_2 lazyTrackObservable() {
        return (n_2) trackObservable.getValue();
    }

    /**
     * Goes through the shared lazy instance, so it creates the tracker if nothing has read it yet.
     */
    public final void disposeTracking() {
        getConfigTrackObservable().Y0().dispose();
    }

    public final a_2 resetConfig() {
        a_2 resetConfigCall = CmsManagerBase.completableOf(this, RemoteCall.StripeItem_ResetConfig, new Bundle());
        return resetConfigCall;
    }


    public final a_2 toggleBorderStyleConfig() {
        a_2 toggleBorderStyle = CmsManagerBase.completableOf(this, RemoteCall.StripeItem_ToggleItemBorderStyleConfig, new Bundle());
        return toggleBorderStyle;
    }


    public final a_2 toggleSelectorColorConfig() {
        a_2 toggleSelectorColor = CmsManagerBase.completableOf(this, RemoteCall.StripeItem_ToggleItemSelectorColorConfig, new Bundle());
        return toggleSelectorColor;
    }


    public final a_2 toggleSelectorStyleConfig() {
        a_2 toggleSelectorStyle = CmsManagerBase.completableOf(this, RemoteCall.StripeItem_ToggleItemSelectorStyleConfig, new Bundle());
        return toggleSelectorStyle;
    }


    /**
     * Never returns null. The check throws if the lazy initializer produced null.
     */
    public final n_2 getConfigTrackObservable() {
        n_2 lazyTrack = lazyTrackObservable();
        Intrinsics.checkNotNullExpressionValue(lazyTrack, "<get-configTrackObservable>(...)");
        return lazyTrack;
    }
}
