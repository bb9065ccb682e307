/*
 * Offers a stripe item that switches playback to the live stream of an EPG asset's channel.
 * Factory.create checks, on the io scheduler, that the asset has an id, valid times and is live.
 * It then reads the current view state through StateMapper and drops the item when that state
 * already shows the same asset or channel; otherwise it emits a new item. Every other outcome,
 * errors included, emits the shared placeholder. Activating the item in isAvailableIn navigates to
 * live playback through the activity's DetailProvider.
 */
package app.epg.playback7;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;

import android.content.Context;

import app.asset2.AssetType;
import app.attrs.DrawableIds;
import app.attrs.StringIds;
import app.epg12.EpgAssetUtils;
import app.epg12.EpgListKind;
import app.ext.ContextKt;
import app.ext.ResourceKt;
import app.navigation2.DetailProvider;
import app.playback13.PlaybackNavHolder;
import app.stripe.items2.ImageStripeItem;
import app.stripe.items2.StripeItemType;

import com.selnolix.model.common.ViewState;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.playback.PlaybackEntryPoint;
import com.selnolix.utils.ImageRef;
import com.torrovo.navigation.playback.PlaybackNavArgs;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.schedulers.Schedulers;

public final class EpgLiveItem extends ImageStripeItem {
    public static final Factory FACTORY = new Factory(null);

    private final EpgAsset epg;

    /**
     * List kind passed unchanged into the live playback navigation arguments.
     */
    private final EpgListKind contentType;

    private final String label;

    public EpgLiveItem(StripeItemType factory, EpgAsset epg, EpgListKind contentType) {
        super(factory);
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(epg, "epg");
        Intrinsics.checkNotNullParameter(contentType, "contentType");
        this.epg = epg;
        this.contentType = contentType;
        // Title, subtitle and icon are fixed at construction; unlike the favorite action, this
        // item has no state that changes them later.
        this.label = ResourceKt.getString(StringIds.liveSubtitle);
        setTitle(ResourceKt.getString(StringIds.liveTitle));
        setImage(ImageRef.Companion.fromResourceId(DrawableIds.liveIcon));
    }

    @Override
    protected boolean isAvailableIn(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        DetailProvider detailProvider = ContextKt.findActivityComponent(context);
        // Without an activity component nothing is navigated, yet true is still returned, the same
        // as after a navigation.
        if (detailProvider == null) {
            return true;
        }
        PlaybackEntryPoint.Epg.Info.Live instance = PlaybackEntryPoint.Epg.Info.Live.INSTANCE;
        // Live playback opens for the asset's channel id with the list kind; the remaining
        // arguments are fixed values and an empty list, not taken from the asset.
        detailProvider.navigate(new PlaybackNavHolder(new PlaybackNavArgs.Epg.Live(instance, this.epg.getChannelId(), "", -1, -1L, false, this.contentType, java.util.Collections.emptyList())));
        return true;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public static final class Factory {

        /**
         * Returns the asset only if it has an id, valid times and is live; failing any one check
         * returns null.
         */
        private static final EpgAsset liveAssetOrNull(EpgAsset epg) {
            Intrinsics.checkNotNullParameter(epg, "$epg");
            if (!epg.hasId() || !EpgAssetUtils.hasValidTimes(epg) || !EpgAssetUtils.isLiveAsset(epg)) {
                return null;
            }
            return epg;
        }

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final Observable create(final StripeItemType factory, final EpgAsset epg, EpgChannel channel, final EpgListKind contentType) {
            Intrinsics.checkNotNullParameter(factory, "factory");
            Intrinsics.checkNotNullParameter(epg, "epg");
            Intrinsics.checkNotNullParameter(channel, "channel");
            Intrinsics.checkNotNullParameter(contentType, "contentType");
            // Maybe.fromCallable completes empty when the callable returns null, so a non-live
            // asset skips the view-state lookup and ends in the placeholder.
            Maybe liveAsset = Maybe.fromCallable(() -> liveAssetOrNull(epg));
            Function1 stateMapper = StateMapper.INSTANCE;
            // StateMapper ignores the asset value and yields the current view state, or the empty
            // one.
            Maybe states = liveAsset.flatMap(o -> (MaybeSource) stateMapper.invoke(o));

            // Passes only when the current view state does not already show this asset or channel
            final Function1<ViewState, Boolean> matcher = new Function1<ViewState, Boolean>() {
                @Override
                public Boolean invoke(ViewState viewState) {
                    boolean result;
                    Intrinsics.checkNotNullParameter(viewState, "viewState");
                    AssetType assetType = viewState.getAssetType();
                    switch (assetType) {
                        case EpgAsset:
                            // Example: a view state of type EpgAsset whose id equals this asset's
                            // id gives false, the filter drops it, and the placeholder is emitted
                            // instead of an item.
                            if (!Intrinsics.areEqual(viewState.getAssetId(), epg.getId())) {
                                result = true;
                                break;
                            }
                            result = false;
                            break;
                        case EpgChannel:
                            // For a channel view state the channel id is compared instead, so a
                            // view state already showing this channel also hides the live item.
                            if (!Intrinsics.areEqual(channel.getId(), viewState.getAssetId())) {
                                result = true;
                                break;
                            }
                            result = false;
                            break;
                        default:
                            // Any other asset type lets the item through.
                            result = true;
                            break;
                    }
                    return Boolean.valueOf(result);
                }
            };
            Maybe relevantStates = states.filter(o -> { return (Boolean) matcher.invoke((ViewState) o); } );

            Function1<ViewState, ImageStripeItem> itemFactory = new Function1<ViewState, ImageStripeItem>() {
                @Override
                public ImageStripeItem invoke(ViewState it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    // The view state only gates creation; the item itself is built from the
                    // captured asset and list kind.
                    return new EpgLiveItem(factory, epg, contentType);
                }
            };
            // SharedItem.instance is the same placeholder the record and favorite factories use.
            Observable observable = relevantStates.map( o -> { return itemFactory.invoke((ViewState) o); } ).onErrorComplete().defaultIfEmpty(ImageStripeItem.SharedItem.instance).subscribeOn(Schedulers.io()).toObservable();

            Intrinsics.checkNotNullExpressionValue(observable, "toObservable(...)");
            return observable;
        }
    }
}
