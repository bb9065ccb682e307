/*
 * Stripe item for a VOD asset whose full data is fetched again on request. Each isAvailableIn call
 * drops the previous fetch and asks VodManager for the asset by its id. The result goes to the
 * subclass through onAssetLoaded, and any failure goes to onLoadFailed as a ready-made message.
 * Only one subscription is tracked, in the disposable field. That field starts already disposed,
 * so the first cancel has nothing to stop and the field is never null.
 */
package app.vod.stripe2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;

import app.ext.ResourceKt;
import app.request.RequestContext;
import app.resources2.StringRes;
import app.stripe7.StripeItemType;
import app.stripe.ui.VodStripeItem;
import app.vod7.VodManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import com.selnolix.cms.base.exceptions.CloudException;
import com.selnolix.model.playback.PlaybackEntryPoint;
import com.selnolix.model.vod.VodAsset;
import com.selnolix.model.vod.service.CmsVodServiceTag;

import io.reactivex.functions.Consumer;

import handler.scheduler.AppSchedulers;
import io.reactivex.Maybe;

public abstract class RelatedVodLoader extends VodStripeItem {
    private Disposable disposable;

    /**
     * Adapts the Function1 callbacks to the Consumer type that subscribe expects; forwardError
     * does the same for errors.
     */
    private static final void forwardSuccess(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    private static final void forwardError(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    public abstract void onAssetLoaded(VodAsset vodAsset, String sourceId);

    public abstract void onLoadFailed(String message);

    public RelatedVodLoader(StripeItemType factory, VodAsset asset, boolean enabled, VodStripeItem.ImageOverride listener) {
        // The playback entry point records the service tag of the asset passed in.
        super(factory, new PlaybackEntryPoint.Vod.Related(asset.getServiceTag()), asset, 0L, listener, null, enabled, 40, null);
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(asset, "asset");
        Disposable disposed = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposed, "disposed(...)");
        this.disposable = disposed;
    }

    public RelatedVodLoader(StripeItemType factory, VodAsset asset, boolean enabled, VodStripeItem.ImageOverride listener, int mask, DefaultConstructorMarker marker) {
        // Mask bit 4 forces enabled to false and bit 8 makes the listener null.
        this(factory, asset, (mask & 4) != 0 ? false : enabled, (mask & 8) != 0 ? null : listener);
    }

    // Cancels any previous request and reloads the asset by id.
    @Override
    protected boolean isAvailableIn(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.disposable.dispose();
        Maybe maybe = VodManager.fetchVodAssetByIdWithFallback(getAsset().getId(), RequestContext.Companion.create(context, null)).observeOn(AppSchedulers.getImmediate());
        final class AssetLoaded extends Lambda implements Function1 {
            AssetLoaded() {
                super(1);
            }

            public final void invoke(VodAsset vodAsset) {
                RelatedVodLoader loader = RelatedVodLoader.this;
                // Throws if a null asset arrives. The source id passed on comes from the freshly
                // loaded asset, not from the one given at construction.
                Intrinsics.checkNotNull(vodAsset);
                loader.onAssetLoaded(vodAsset, vodAsset.getSourceId());
            }

            @Override
            public Object invoke(Object obj) {
                invoke((VodAsset) obj);
                return Unit.INSTANCE;
            }
        }
        Function1 onSuccess = new AssetLoaded();
        Consumer successConsumer = obj -> forwardSuccess(onSuccess, obj);
        final class LoadFailed extends Lambda implements Function1 {
            LoadFailed() {
                super(1);
            }

            public final void invoke(Throwable error) {
                String message;
                // A CloudException carries a customer code that goes into the formatted message.
                // Any other error gets the generic text.
                if (error instanceof CloudException) {
                    String cmsCustomerCode = ((CloudException) error).getCmsCustomerCode();
                    // Throws if the exception has no customer code, so onLoadFailed is not reached
                    // in that case.
                    Intrinsics.checkNotNullExpressionValue(cmsCustomerCode, "getCmsCustomerCode(...)");
                    message = ResourceKt.getFormattedString(StringRes.loadErrorWithCode, cmsCustomerCode);
                } else {
                    message = ResourceKt.getString(StringRes.loadError);
                }
                RelatedVodLoader.this.onLoadFailed(message);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((Throwable) obj);
                return Unit.INSTANCE;
            }
        }
        Function1 onError = new LoadFailed();
        // With only success and error consumers, a Maybe that completes empty calls neither
        // callback, so the subclass hears nothing.
        Disposable subscription = maybe.subscribe(successConsumer, obj -> forwardError(onError, obj));
        Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
        this.disposable = subscription;
        // Returns true before the fetch finishes, whatever its outcome; the result is reported
        // later through the callbacks.
        return true;
    }
}
