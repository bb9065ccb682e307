/*
 * Builds a stripe item that starts live playback of a channel, and decides reactively whether to
 * offer it. For an asset with id, create keeps the stored view state only when it refers to this
 * EPG asset, then fetches the channel's programme at its archive time and keeps it if playable. It
 * then emits a LiveEpgItem directly when the view-state tag is ignored or the programme is
 * archived; otherwise only when the viewed position lies more than 30 seconds behind the synced
 * clock. Empty steps, errors and a 10-second timeout all yield SharedItem.instance, and an asset
 * without id gets it at once.
 */
package app.epg.playback7;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;

import android.content.Context;

import app.asset2.AssetType;
import app.attrs.DrawableRes;
import app.attrs.StringRes;
import app.clock.TimeSync;
import app.epg.EpgManager;
import app.epg12.EpgAssetUtils;
import app.epg12.EpgListKind;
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
import archive.ArchiveStatus;
import archive.ArchiveStatusUtils;
import archive.ArchiveTimeUtils;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public final class LiveEpgItem extends ImageStripeItem {

    public static final LiveEpgItemFactory FACTORY = new LiveEpgItemFactory();

    /**
     * 30 seconds, that is 30000 ms, of margin behind the current time used by the viewed-status
     * filter.
     */
    private static final long VIEWED_THRESHOLD_MILLIS =
            TimeUnit.SECONDS.toMillis(30L);

    private final EpgAsset epg;
    private final EpgChannel channel;
    private final EpgListKind contentType;

    private final String label;

    public LiveEpgItem(StripeItemType factory, EpgAsset epg, EpgChannel channel, EpgListKind contentType) {
        super(factory);
        this.epg = epg;
        this.channel = channel;
        this.contentType = contentType;
        this.label = ResourceKt.getString(StringRes.liveEpgLabel);

        setTitle(ResourceKt.getString(StringRes.liveEpgTitle));
        setImage(ImageRef.Companion.fromResourceId(DrawableRes.liveEpgIcon));
    }

    public static final long getViewedThresholdMillis() {
        return VIEWED_THRESHOLD_MILLIS;
    }

    @Override
    protected boolean isAvailableIn(Context context) {
        DetailProvider provider = ContextKt.findActivityComponent(context);
        // Without an activity component the check still reports true and does not navigate.
        if (provider == null) return true;
        PlaybackEntryPoint.Epg.Info.Live entryPoint = PlaybackEntryPoint.Epg.Info.Live.INSTANCE;
        String channelId = this.epg.getChannelId();
        EpgListKind contentType = this.contentType;
        // Live playback is addressed by the channel id rather than the programme id, with an empty
        // string and an empty list as the remaining arguments.
        PlaybackNavArgs.Epg.Live live = new PlaybackNavArgs.Epg.Live(entryPoint, channelId, "", -1, -1L, false, contentType, java.util.Collections.emptyList());
        provider.navigate(new PlaybackNavHolder(live));
        return true;
    }

    @Override
    public String getLabel() {
        return this.label;
    }
    public static final class LiveEpgItemFactory {

        private LiveEpgItemFactory() {
        }

        public final Observable create(StripeItemType factory, EpgAsset epg, EpgChannel channel, EpgListKind contentType) {
            Observable result;

            if (epg.hasId()) {
                Maybe viewStates = ViewStateStore.Companion.getViewState();

                Function1<ViewState, Boolean> matchesAsset = viewState ->
                        viewState.getAssetType() == AssetType.EpgAsset
                                && Intrinsics.areEqual(viewState.getAssetId(), epg.getId());

                // Empty when the stored view state belongs to another asset or another asset type,
                // which ends in the placeholder.
                Maybe matched = viewStates.filter(o -> matchesAsset.invoke((ViewState) o));

                Function1<ViewState, MaybeSource> loadAsset = viewState -> {
                    // The lookup uses the channel and its archive time, not the programme passed
                    // to create.
                    Maybe timed = EpgManager.fetchEpgByTime(channel.getId(), ArchiveTimeUtils.timeOf(channel));

                    Function1 isPlayable = IsAvailable.INSTANCE;

                    Maybe playable = timed.filter(o -> (Boolean) isPlayable.invoke(o));

                    Function1<EpgAsset, MaybeSource> load =
                            it -> {
                                Maybe item;
                                // The viewed-status check runs only for programmes whose tag is
                                // not ignored and that are not archived; every other playable case
                                // emits the item at once.
                                if (!EpgAssetUtils.isIgnoredTag(viewState.getTag())
                                        && ArchiveStatusUtils.statusOf(epg) != ArchiveStatus.ARCHIVED) {

                                    Maybe viewedStatus = EpgManager.fetchViewedStatus(epg);

                                    // Keeps the status only when the viewed position lies more than the threshold behind now
                                    Function1<AssetViewedStatus, Boolean> isActualStatus =
                                            status -> {
                                                long actualTimeMillis = TimeSync.Companion.getInstance().getCurrentTime();
                                                // Example: adjusted start 1,000,000 ms and position
                                                // 600 s give 1,600,000; at now 1,640,000 the left
                                                // side is 1,610,000, so the status is kept; at now
                                                // 1,620,000 it is 1,590,000 and the result is empty.
                                                return actualTimeMillis - LiveEpgItem.getViewedThresholdMillis() > epg.getAdjustedStart() + TimeUnit.SECONDS.toMillis(status.getPosition());
                                            };

                                    Maybe recent = viewedStatus.filter(o -> isActualStatus.invoke((AssetViewedStatus) o));
                                    Function1<AssetViewedStatus, LiveEpgItem> createItem =
                                            status -> new LiveEpgItem(factory, epg, channel, contentType);

                                    // The status only gates emission; the new item does not use
                                    // its value.
                                    item = recent.map(o -> createItem.invoke((AssetViewedStatus) o));
                                } else {
                                    item = Maybe.just(new LiveEpgItem(factory, epg, channel, contentType));
                                }
                                return item;
                            };

                    // load runs only for a fetched programme that passed the playability filter.
                    return playable.flatMap(o -> load.invoke((EpgAsset) o));
                };

                // The timeout covers the whole chain; a timeout error is swallowed by
                // onErrorComplete and replaced by the placeholder, and subscribeOn placed last
                // still moves the subscription onto io.
                result = matched.flatMap(o -> loadAsset.invoke((ViewState) o))
                        .timeout(10, TimeUnit.SECONDS)
                        .onErrorComplete()
                        .defaultIfEmpty(SharedItem.instance)
                        .toObservable()
                        .subscribeOn(Schedulers.io());
            } else {
                // Assets without id skip every lookup and emit the placeholder synchronously.
                result = Observable.just(SharedItem.instance);
            }

            return result;
        }

        static final class IsAvailable extends Lambda implements Function1 {

            public static final IsAvailable INSTANCE = new IsAvailable();

            IsAvailable() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                return isPlayable((EpgAsset) o);
            }

            /**
             * Boxes EpgAssetUtils.isPlayableAsset so the untyped Function1 can be used in filter.
             */
            public final Boolean isPlayable(EpgAsset it) {
                return Boolean.valueOf(EpgAssetUtils.isPlayableAsset(it));
            }
        }
    }
}
