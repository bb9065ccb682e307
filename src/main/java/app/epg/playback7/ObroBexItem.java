/*
 * Builds, for one EPG programme, an optional image stripe item that restarts it, and opens that
 * playback. Factory.create checks that the asset has an id, reads the stored view state and passes
 * it to ViewStateMapper. When the view state names this asset, an item is made only if the viewed
 * position passes the EPG threshold, and the teleteka flag comes from the view-state tag. When it
 * names the channel, createIfStartOver picks teleteka or archive from the asset's own archive and
 * start-over support. Each path that yields no item, errors included, ends in SharedItem.instance,
 * and the item's teleteka flag later selects the navigation arguments in isAvailableIn.
 */
package app.epg.playback7;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;

import android.content.Context;

import app.asset2.AssetGroup;
import attrs.DrawableRes;
import attrs.StringRes;
import app.epg12.EpgAssetUtils;
import app.epg12.EpgListKind;
import app.epg.EpgManager;
import app.ext.ContextKt;
import app.ext.ResourceKt;
import app.navigation2.DetailProvider;
import app.playback13.PlaybackNavHolder;
import app.stripe.items2.ImageStripeItem;
import app.stripe.items2.StripeItemType;
import app.viewstate.ViewStateStore;

import com.selnolix.model.common.AssetViewedStatus;
import com.selnolix.model.common.ViewState;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.playback.PlaybackEntryPoint;
import com.selnolix.utils.ImageRef;
import com.torrovo.navigation.playback.PlaybackNavArgs;

import playbackstart.PlaybackStartKind;
import playbackstart.PlaybackStartKindUtils;
import io.reactivex.schedulers.Schedulers;

/**
 * Every instance shows the same label resource and placeholder image. Only the asset, the teleteka
 * flag and the list kind differ between items, and these feed the navigation arguments.
 */
public final class ObroBexItem extends ImageStripeItem {
    public static final Factory Companion = new Factory();
    /**
     * Same object as Companion, so both names reach one Factory.
     */
    public static final Factory FACTORY = Companion;
    private final EpgAsset asset;
    /**
     * True selects PlaybackNavArgs.Epg.Teleteka in isAvailableIn, and false selects
     * PlaybackNavArgs.Epg.Archive.
     */
    private final boolean teleteka;
    private final EpgListKind contentType;
    /**
     * Resolved once in the constructor and returned by getLabel, separately from the title set
     * there.
     */
    private final String playbackTitle;

    public static final class Factory {
        /**
         * Private, so Companion is the only Factory.
         */
        private Factory() {
        }

        /**
         * Builds the item stream for one programme. Assets without an id are dropped, then the
         * stored view state is loaded, and ViewStateMapper decides whether an item is produced or
         * SharedItem.instance is emitted instead.
         */
        public final Observable create(StripeItemType factory, EpgAsset epg, EpgChannel channel, EpgListKind contentType) {
            Intrinsics.checkNotNullParameter(factory, "factory");
            Intrinsics.checkNotNullParameter(epg, "epg");
            Intrinsics.checkNotNullParameter(channel, "channel");
            Intrinsics.checkNotNullParameter(contentType, "contentType");
            Function1 loader = AssetViewStateLoader.INSTANCE;
            // fromCallable treats the null from filterPlayable as completion without a value, so
            // an asset without an id never reaches the view-state load.
            Maybe mapToViewState = Maybe.fromCallable(() -> filterPlayable(epg)).flatMap(o -> loadViewState(loader, o));
            Function1 mapper = new ViewStateMapper(epg, channel, factory, contentType);
            // The chain runs on the io scheduler, and onErrorComplete turns any failure into empty
            // completion. defaultIfEmpty then emits SharedItem.instance, so subscribers get one
            // value in place of an error or an empty result.
            return mapToViewState.flatMap(o -> mapViewState(mapper, o)).subscribeOn(Schedulers.io()).onErrorComplete().defaultIfEmpty(SharedItem.instance).toObservable();
        }

        private static final EpgAsset filterPlayable(EpgAsset epg) {
            Intrinsics.checkNotNullParameter(epg, "$epg");
            return epg.hasId() ? epg : null;
        }

        /**
         * Adapts a Function1 to RxJava's flatMap by casting its result to MaybeSource, so a
         * function returning anything else fails with ClassCastException. mapViewState and the
         * helpers in ViewStateMapper work the same way.
         */
        private static final MaybeSource loadViewState(Function1 tmp, Object value) {
            Intrinsics.checkNotNullParameter(tmp, "$tmp0");
            Intrinsics.checkNotNullParameter(value, "p0");
            return (MaybeSource) tmp.invoke(value);
        }

        private static final MaybeSource mapViewState(Function1 tmp, Object value) {
            Intrinsics.checkNotNullParameter(tmp, "$tmp0");
            Intrinsics.checkNotNullParameter(value, "p0");
            return (MaybeSource) tmp.invoke(value);
        }

        /**
         * Uses the asset only for its null check and reads the view state from
         * ViewStateStore.INSTANCE, so the result is the same whichever programme is being built.
         */
        static final class AssetViewStateLoader extends Lambda implements Function1 {
            public static final AssetViewStateLoader INSTANCE = new AssetViewStateLoader();

            AssetViewStateLoader() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                return load((EpgAsset) o);
            }

            public MaybeSource load(EpgAsset epgAsset) {
                Intrinsics.checkNotNullParameter(epgAsset, "it");
                // An empty store yields ViewState.Companion.getEmpty(), so an empty store still
                // reaches the mapper rather than ending the chain early.
                return ViewStateStore.INSTANCE.getViewState().defaultIfEmpty(ViewState.Companion.getEmpty());
            }
        }

        /**
         * Holds the inputs to create, so that the view state, known only after loading, can be
         * matched against this programme and the given channel.
         */
        static final class ViewStateMapper extends Lambda implements Function1 {
            final EpgAsset asset;
            final EpgChannel channel;
            final StripeItemType factory;
            final EpgListKind contentType;

            ViewStateMapper(EpgAsset epgAsset, EpgChannel epgChannel, StripeItemType stripeItemType, EpgListKind epgListKind) {
                super(1);
                this.asset = epgAsset;
                this.channel = epgChannel;
                this.factory = stripeItemType;
                this.contentType = epgListKind;
            }

            @Override
            public Object invoke(Object o) {
                return map((ViewState) o);
            }

            /**
             * Produces an item only when the view state points at this asset or its channel. Any
             * other asset, channel or asset type gives SharedItem.instance.
             */
            public MaybeSource map(ViewState viewStateVal) {
                Intrinsics.checkNotNullParameter(viewStateVal, "viewState");
                switch (viewStateVal.getAssetType()) {
                    case EpgAsset:
                        // A view state for some other programme gives the placeholder at once,
                        // without fetching the viewed status.
                        if (!Intrinsics.areEqual(viewStateVal.getAssetId(), this.asset.getId())) {
                            return Maybe.just(SharedItem.instance);
                        }
                        // The teleteka choice comes from the view state's tag, not from the asset,
                        // and it also picks the tag used to fetch the viewed status.
                        final boolean teleteka = EpgAssetUtils.isTeletekaTag(viewStateVal.getTag());
                        Function1 viewedFilter = ViewedStatusFilter.INSTANCE;
                        Function1 itemMapper = new ItemMapper(this.factory, this.asset, teleteka, this.contentType);
                        // A missing status becomes AssetViewedStatus.EMPTY, and the filter drops
                        // it unless its position exceeds the EPG threshold. A dropped status
                        // leaves the Maybe empty, which create turns into SharedItem.instance.
                        Maybe flatMap = EpgManager.fetchViewedStatusForTag(this.asset, teleteka ? "teleteka" : "").defaultIfEmpty(AssetViewedStatus.EMPTY).filter(o -> isViewedFilter(viewedFilter, o)).map(o -> mapItem(itemMapper, o));
                        Intrinsics.checkNotNull(flatMap);
                        return flatMap;
                    case EpgChannel:
                        // The view state is matched against the channel passed to create, and any
                        // other channel id gives the placeholder.
                        if (!Intrinsics.areEqual(viewStateVal.getAssetId(), this.channel.getId())) {
                            return Maybe.just(SharedItem.instance);
                        }
                        // A null from createIfStartOver becomes an empty Maybe, which create turns
                        // into SharedItem.instance.
                        Maybe flatMap2 = Maybe.fromCallable(() -> createIfStartOver(this.asset, this.factory, contentType));
                        Intrinsics.checkNotNull(flatMap2);
                        return flatMap2;
                    default:
                        // Any other asset type gives the placeholder without further lookups.
                        Maybe just = Maybe.just(SharedItem.instance);
                        Intrinsics.checkNotNullExpressionValue(just, "just(...)");
                        return just;
                }
            }

            private static final boolean isViewedFilter(Function1 tmp, Object value) {
                Intrinsics.checkNotNullParameter(tmp, "$tmp0");
                Intrinsics.checkNotNullParameter(value, "p0");
                return ((Boolean) tmp.invoke(value)).booleanValue();
            }

            private static final ObroBexItem mapItem(Function1 tmp, Object value) {
                Intrinsics.checkNotNullParameter(tmp, "$tmp0");
                Intrinsics.checkNotNullParameter(value, "p0");
                return (ObroBexItem) tmp.invoke(value);
            }

            // Prefers the teleteka variant when the asset allows it, otherwise falls back to the archive start-over kind.
            private static final ObroBexItem createIfStartOver(EpgAsset epg, StripeItemType factory, EpgListKind contentType) {
                Intrinsics.checkNotNullParameter(epg, "$epg");
                Intrinsics.checkNotNullParameter(factory, "$factory");
                Intrinsics.checkNotNullParameter(contentType, "$contentType");
                // The teleteka variant needs both archive support and start-over support.
                if (EpgAssetUtils.hasArchive(epg) && EpgAssetUtils.isStartOverAvailable(epg)) {
                    return new ObroBexItem(factory, epg, true, contentType);
                }
                // Otherwise an item is made only when the asset's start kind is START_OVER, and it
                // uses the archive navigation.
                if (PlaybackStartKindUtils.kindOf(epg) == PlaybackStartKind.START_OVER) {
                    return new ObroBexItem(factory, epg, false, contentType);
                }
                // null means no item, and the caller wraps this call in fromCallable.
                return null;
            }

            /**
             * Only the position is tested, against the EPG group's threshold as
             * AssetViewedStatus.exceedsThreshold defines it.
             */
            static final class ViewedStatusFilter extends Lambda implements Function1 {
                public static final ViewedStatusFilter INSTANCE = new ViewedStatusFilter();

                ViewedStatusFilter() {
                    super(1);
                }

                @Override
                public Object invoke(Object o) {
                    return isEpgViewed((AssetViewedStatus) o);
                }

                public Boolean isEpgViewed(AssetViewedStatus assetViewedStatus) {
                    Intrinsics.checkNotNullParameter(assetViewedStatus, "it");
                    return AssetViewedStatus.exceedsThreshold(assetViewedStatus.getPosition(), AssetGroup.Epg);
                }
            }

            /**
             * The status only gates creation. apply ignores its value and builds the item from the
             * captured fields, with teleteka as derived from the view-state tag.
             */
            static final class ItemMapper extends Lambda implements Function1 {
                final StripeItemType factory;
                final EpgAsset asset;
                final boolean teleteka;
                final EpgListKind contentType;

                ItemMapper(StripeItemType stripeItemType, EpgAsset epgAsset, boolean teleteka, EpgListKind epgListKind) {
                    super(1);
                    this.factory = stripeItemType;
                    this.asset = epgAsset;
                    this.teleteka = teleteka;
                    this.contentType = epgListKind;
                }

                @Override
                public Object invoke(Object o) {
                    return apply((AssetViewedStatus) o);
                }

                public final ObroBexItem apply(AssetViewedStatus assetViewedStatus) {
                    Intrinsics.checkNotNullParameter(assetViewedStatus, "it");
                    return new ObroBexItem(this.factory, this.asset, this.teleteka, this.contentType);
                }
            }
        }
    }

    /**
     * Title and image come from fixed resources, so items for different programmes look alike.
     * playbackTitle is kept separately for getLabel.
     */
    public ObroBexItem(StripeItemType factory, EpgAsset epg, boolean teleteka, EpgListKind contentType) {
        super(factory);
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(epg, "epg");
        Intrinsics.checkNotNullParameter(contentType, "contentType");
        this.asset = epg;
        this.teleteka = teleteka;
        this.contentType = contentType;
        String string = ResourceKt.getString(StringRes.playbackTitleRes);
        this.playbackTitle = string;
        setTitle(ResourceKt.getString(StringRes.labelRes));
        setImage(ImageRef.Companion.fromResourceId(DrawableRes.placeholder));
    }

    @Override
    protected boolean isAvailableIn(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Without a DetailProvider reachable from the context, nothing is opened, but true is
        // still returned.
        DetailProvider provider = ContextKt.findActivityComponent(context);
        if (provider == null) {
            return true;
        }
        // Both variants start at position 0 with the StartOver entry point and carry the list
        // kind. Teleteka takes one more boolean than Archive.
        PlaybackNavArgs.Epg navArgs = this.teleteka ? new PlaybackNavArgs.Epg.Teleteka(PlaybackEntryPoint.Epg.Info.StartOver.INSTANCE, this.asset.getId(), 0L, -1, -1L, false, false, this.contentType) : new PlaybackNavArgs.Epg.Archive(PlaybackEntryPoint.Epg.Info.StartOver.INSTANCE, this.asset.getId(), 0L, -1, -1L, false, this.contentType);
        provider.navigate(new PlaybackNavHolder(navArgs));
        // Returns true on every path.
        return true;
    }

    @Override
    public String getLabel() {
        // The label is the playback title, not the title set in the constructor.
        return this.playbackTitle;
    }
}
