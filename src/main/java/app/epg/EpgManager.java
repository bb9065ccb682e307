/*
 * Exposes EPG state and remote EPG requests through static methods that all work on one instance
 * built in the static initializer. The selected channel id and the selected asset live in behavior
 * subjects, so a new subscriber first gets the current value; the channel id starts from the
 * default-channel preference and is written back to it. Broadcast receivers feed two streams: an
 * invalidation subject whose receiver is registered when the class loads, and a shared favourites
 * stream whose receiver exists only while that stream has subscribers. Each fetch or update puts
 * its arguments into a Bundle under fixed keys and passes it with a RemoteCall id to the inherited
 * send methods, then casts or reshapes the reply.
 */
package app.epg;

import kotlin.Unit;

import app.remote.CmsManagerBase;
import app.remote.RemoteCall;

import app.prefs.PreferenceHelper;

import app.epg.settings.EpgPreferences;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.selnolix.model.Asset;
import com.selnolix.model.ParcelableInt;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.epg.EpgEpisodeAsset;
import com.selnolix.model.epg.EpgEpisodeList;
import com.selnolix.model.search.epg.PrineZoList;

import app.ext.BroadcastKt;
import app.ext.BundleKt;
import app.ext.CollectionKt;

import app.logging.LoggerFactory;
import app.logging.TaggedLogger;

import app.epg12.EpgListKind;

import app.asset2.AssetType;

import app.scheduler.MainThreadScheduler;


import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class EpgManager extends CmsManagerBase {

    private static final TaggedLogger LOG;
    private static final EpgManager INSTANCE;
    private BehaviorSubject selectedAsset;
    private BehaviorSubject selectedChannelId;
    private Subject epgInvalidated;
    /**
     * Emits one channel id string per favourites broadcast. It is shared, so all subscribers use a
     * single receiver.
     */
    private Observable favoriteChannels;

    private EpgManager() {
        // Holds the selected channel id. It starts from the saved default channel, and
        // getSelectedChannelId returns it.
        selectedChannelId = BehaviorSubject.createDefault(loadSavedChannelId());
        // Holds the selected EpgAsset. It starts as the empty asset, and getSelectedAsset returns
        // it.
        selectedAsset = BehaviorSubject.createDefault(EpgAsset.Companion.getEmpty());
        // Emits an empty string for each invalidation broadcast. A PublishSubject replays nothing,
        // so only subscribers present at that moment see it.
        epgInvalidated = PublishSubject.create();
        // publish().refCount() makes the first subscription register the receiver through
        // subscribeFavourites. Disposing the last subscription runs the cancellable that
        // unregisters it, and a later subscriber registers a fresh one.
        favoriteChannels = Observable.create(
                emitter -> subscribeFavourites(emitter)
        ).publish().refCount();

        // Invalidation broadcasts are handled on the main handler and forwarded to epgInvalidated.
        // The returned receiver is not kept, so nothing here unregisters it.
        BroadcastKt.registerActionReceiver(
                "com.torrovo.intent.epg.EPG_INVALIDATED",
                MainThreadScheduler.mainHandler,
                intent -> onEpgInvalidated(intent)
        );
    }

    private static void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        BroadcastKt.unregisterReceiverSafely(broadcastReceiver);
    }

    // Emits the updated channel id for every favourites broadcast until the subscription is cancelled.
    private static void subscribeFavourites(ObservableEmitter emitter) {
        BroadcastReceiver broadcastReceiver = BroadcastKt.registerActionReceiver(
                "com.torrovo.intent.epg.EPG_FAVOURITE_CHANNELS_UPDATED",
                MainThreadScheduler.mainHandler,
                intent -> onFavouriteChannelsUpdated(emitter, intent)
        );

        // Removes the receiver when refCount disposes the upstream; without this it would outlive
        // every subscriber.
        emitter.setCancellable(() -> unregisterReceiver(broadcastReceiver));
    }

    private Unit onEpgInvalidated(Intent intent) {
        epgInvalidated.onNext("");
        return Unit.INSTANCE;
    }

    /**
     * A failed or empty lookup becomes EpgChannel.empty. This way a bad id emits a placeholder
     * instead of ending the selected-channel stream with an error.
     */
    private static MaybeSource loadChannelStream(String channelId) {
        return fetchChannelById(channelId).onErrorComplete().defaultIfEmpty(EpgChannel.empty);
    }

    /**
     * Every favourites update maps to false, so reloads triggered by broadcasts in
     * watchFavoriteChannel never ask for a sync.
     */
    private static Boolean alwaysFalse(Object update) {
        return Boolean.FALSE;
    }

    /**
     * Gathers the whole favourites reply into one list. An error becomes an empty list, so the
     * switchMapSingle in watchFavoriteChannel keeps running after a failed fetch.
     */
    private static SingleSource fetchFavoriteChannelsOrEmpty(Boolean sync) {
        return fetchFavoriteChannels(sync).toList().onErrorReturnItem(Collections.emptyList());
    }

    static {
        LOG = LoggerFactory.forClass(EpgManager.class);
        // Building the instance here registers the invalidation receiver and seeds both subjects
        // as soon as the class is first used.
        INSTANCE = new EpgManager();
    }

    /**
     * Reads the saved default channel and writes the same value back. It then pushes it to
     * selectedChannelId, so subscribers get it again even when it has not changed.
     */
    public static void updateSelectedChannel() {
        String channelId = loadSavedChannelId();
        PreferenceHelper.instance.writeValue(
                EpgPreferences.instance.getDefaultChannel(),
                channelId
        );
        INSTANCE.selectedChannelId.onNext(channelId);
    }

    public static void updateAsset(EpgAsset asset) {
        // Assets without an id are dropped and the subject keeps its previous value;
        // resetSelectedAsset is the only method here that sets it to the empty asset.
        if (!asset.hasId()) {
            return;
        }
        INSTANCE.selectedAsset.onNext(asset);
    }

    public static void updateChannel(EpgChannel epgChannel) {
        String channelId;
        // A channel without an asset id is ignored completely: it is neither saved nor selected.
        if (!epgChannel.hasAssetId()) {
            return;
        }

        // A hidden channel is selected but not saved as the default, so the saved preference keeps
        // the last visible channel.
        if (!epgChannel.isHidden()) {
            channelId = epgChannel.getId();
            PreferenceHelper.instance.writeValue(
                    EpgPreferences.instance.getDefaultChannel(),
                    channelId
            );
        }

        channelId = epgChannel.getId();
        INSTANCE.selectedChannelId.onNext(channelId);
    }

    public static Observable getEpgInvalidated() {
        return INSTANCE.epgInvalidated;
    }

    public static Observable getSelectedAsset() {
        return INSTANCE.selectedAsset;
    }

    public static Observable<EpgChannel> getSelectedChannel() {
        // switchMapMaybe drops a lookup still in flight when a newer id arrives, so only the
        // latest selection is emitted. Each call builds a new chain. replay(1).refCount() lets
        // subscribers of one returned Observable share one lookup and receive the last channel,
        // but separate calls do not share.
        return INSTANCE.selectedChannelId.switchMapMaybe(channelId -> loadChannelStream((String) channelId))
                .replay(1)
                .refCount();
    }

    public static Observable getSelectedChannelId() {
        return INSTANCE.selectedChannelId;
    }

    public static Observable getFavoriteChannels() {
        return INSTANCE.favoriteChannels;
    }

    // Starts with the given sync flag, then reloads without sync on every favourites update.
    public static Observable watchFavoriteChannel(boolean initialSync) {
        // For example, watchFavoriteChannel(true) first fetches with sync true and each later
        // broadcast fetches with sync false. If a reply is still pending when a newer request
        // starts, switchMapSingle discards it.
        return Observable.just(initialSync)
                .mergeWith(INSTANCE.favoriteChannels.map(update -> alwaysFalse(update)))
                .switchMapSingle(sync -> fetchFavoriteChannelsOrEmpty((Boolean) sync));
    }

    public static Completable addEpgHistory(Asset asset, long position, long duration) {
        return addEpgHistoryWithTag(asset, position, duration, "");
    }

    public static Completable addEpgHistoryWithTag(
            Asset asset,
            long position,
            long duration,
            String tag
    ) {
        // Assets of any other type complete at once without a remote call.
        if (asset.getAssetType() != AssetType.EpgAsset) {
            return Completable.complete();
        } else {

            Bundle bundle = new Bundle();
            bundle.putString("asset_id", asset.getId());
            bundle.putLong("position", position);
            bundle.putLong("duration", duration);
            bundle.putString("tag", tag);
            return INSTANCE.sendCompletable(RemoteCall.Epg_AddEpgHistory, bundle);
        }
    }

    public static void resetSelectedAsset() {
        INSTANCE.selectedAsset.onNext(EpgAsset.Companion.getEmpty());
    }

    public static Single setFavoriteChannel(String channelId, boolean favorite) {
        Bundle bundle = new Bundle();
        bundle.putString("id", channelId);
        bundle.putBoolean("is", favorite);
        return INSTANCE.sendSingle(RemoteCall.Epg_FavoriteChannel, bundle);
    }

    /** The id of the channel selected last, empty when none. */
    public static String getCurrentChannelId() {
        Object id = INSTANCE.selectedChannelId.getValue();
        return id == null ? "" : (String) id;
    }

    /** setFavoriteChannel under the name the playback presenters call. */
    public static Single setFavorite(String channelId, boolean favorite) {
        return setFavoriteChannel(channelId, favorite);
    }

    public static Maybe fetchAdjacentChannels(String channelId, EpgListKind epgListKind) {
        Bundle bundle = new Bundle();
        bundle.putString("id", channelId);
        BundleKt.putEnum(bundle, "content_type", epgListKind);
        return INSTANCE.sendMaybe(RemoteCall.Epg_FetchAdjacentChannels, bundle);
    }

    public static Maybe fetchAdjacentEpg(String epgId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", epgId);
        return INSTANCE.sendMaybe(RemoteCall.Epg_FetchAdjacentEpg, bundle);
    }

    public static Observable fetchCategories() {
        return INSTANCE.sendObservable(RemoteCall.Epg_FetchCategories, Bundle.EMPTY);
    }

    public static Maybe fetchChannelByNumber(int number) {
        Bundle bundle = new Bundle();
        bundle.putInt("number", number);
        return INSTANCE.sendMaybe(RemoteCall.Epg_FetchChannelByNumber, bundle);
    }

    public static Observable fetchChannels() {
        return INSTANCE.sendObservable(RemoteCall.Epg_FetchChannels, Bundle.EMPTY);
    }

    public static Maybe fetchConfig() {
        LOG.debug("fetchConfig");
        return INSTANCE.sendMaybe(RemoteCall.Epg_FetchConfig, Bundle.EMPTY);
    }

    public static Maybe<EpgAsset> fetchEpgById(String epgId) {
        // Same request as fetchEpgDetails with details set to false.
        return fetchEpgDetails(epgId, false);
    }

    public static Maybe<EpgAsset> fetchEpgDetails(String epgId, boolean details) {
        Bundle bundle = new Bundle();
        bundle.putString("id", epgId);
        bundle.putBoolean("details", details);
        // The reply is cast to EpgAsset; a reply of another type fails the Maybe with a
        // ClassCastException.
        return INSTANCE.sendMaybe(RemoteCall.Epg_FetchEpgById, bundle).map(asset -> (EpgAsset) asset);
    }

    public static Observable fetchEpgForChannel(
            String channelId,
            long startTime,
            long endTime
    ) {
        ArrayList<String> channelIds = new ArrayList<String>();
        channelIds.add(channelId);
        return fetchEpgByRange(channelIds, startTime, endTime);
    }

    public static Observable fetchEpgByRange(
            List channelIds,
            long startTime,
            long endTime
    ) {
        Bundle bundle = new Bundle();
        // putStringArrayList needs an ArrayList, so the raw list is copied into one.
        bundle.putStringArrayList("channelIds", new ArrayList<String>(channelIds));
        bundle.putLong("startTime", startTime);
        bundle.putLong("endTime", endTime);
        return INSTANCE.sendObservable(RemoteCall.Epg_FetchEpgByRange, bundle);
    }

    public static Maybe fetchEpgByTime(
            String channelId,
            long time
    ) {
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        bundle.putLong("time", time);
        return INSTANCE.sendMaybe(RemoteCall.Epg_FetchEpgByTime, bundle);
    }

    public static Maybe fetchEpisodesById(String assetId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", assetId);
        // The reply is collected into one list. An empty reply gives an empty Maybe; otherwise
        // toEpisodeList builds the result from it.
        return INSTANCE.sendObservable(RemoteCall.Epg_FetchEpisodesById, bundle)
                .toList()
                .filter(list -> hasEpisodes((List) list))
                .map(list -> toEpisodeList((List) list));
    }

    public static Maybe fetchEpisodesBySearchList(PrineZoList prineZoList) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("search_list", prineZoList);
        // Same reshaping as fetchEpisodesById. hasChannels only checks that the reply is not
        // empty, so an empty reply gives an empty Maybe.
        return INSTANCE.sendObservable(RemoteCall.Epg_FetchEpisodesBySearchList, bundle)
                .toList()
                .filter(list -> hasChannels((List) list))
                .map(list -> toSearchEpisodeList((List) list));
    }

    public static Observable fetchFavoriteChannels(boolean sync) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("sync", sync);
        return INSTANCE.sendObservable(RemoteCall.Epg_FetchFavoriteChannels, bundle);
    }

    public static Observable fetchLiveEpg() {
        return INSTANCE.sendObservable(RemoteCall.Epg_FetchLiveEpg, Bundle.EMPTY);
    }

    public static Observable fetchLiveEpgByIds(Collection ids) {
        // Null or empty ids give an empty Observable without a remote call.
        if (ids != null && !ids.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("ids", new ArrayList<String>(ids));
            return INSTANCE.sendObservable(RemoteCall.Epg_FetchLiveEpgByIds, bundle);
        } else {
            return Observable.empty();
        }
    }

    public static Maybe<EpgChannel> fetchChannelById(String channelId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", channelId);
        // The reply is cast to EpgChannel, so loadChannelStream receives either a channel or an
        // error that it turns into the empty channel.
        return INSTANCE.sendMaybe(RemoteCall.Epg_GetChannelById, bundle).map(channel -> (EpgChannel) channel);
    }

    public static Maybe fetchChannelsCount() {
        return INSTANCE.sendMaybe(RemoteCall.Epg_GetChannelsCount, Bundle.EMPTY)
                .map(count -> ((ParcelableInt) count).getValue());
    }

    public static String loadSavedChannelId() {
        // The preference value is cast to String. The constructor and updateSelectedChannel both
        // read it here.
        return (String) PreferenceHelper.instance.getValue(EpgPreferences.instance.getDefaultChannel());
    }

    public static Maybe fetchViewedStatus(Asset asset) {
        return fetchViewedStatusForTag(asset, "");
    }

    public static Maybe fetchViewedStatusForTag(
            Asset asset,
            String tag
    ) {
        // Assets of any other type give an empty Maybe without a remote call.
        if (asset.getAssetType() != AssetType.EpgAsset) {
            return Maybe.empty();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("asset_id", asset.getId());
            bundle.putString("tag", tag);
            return INSTANCE.sendMaybe(RemoteCall.Epg_EpgViewedStatus, bundle);
        }
    }

    public static Single isChannelFavorite(String channelId) {
        // Fetches favourites without a sync and stops at the first channel whose id equals
        // channelId. A match gives true; no match, or an error before onErrorComplete, gives
        // false. So fetch failures never fail the Single.
        return fetchFavoriteChannels(false)
                .filter(channel -> matchesChannelId(channelId, (EpgChannel) channel))
                .firstElement()
                .map(channel -> alwaysTrue((EpgChannel) channel))
                .onErrorComplete()
                .defaultIfEmpty(Boolean.FALSE)
                .toSingle();
    }

    private static EpgEpisodeAsset toEpisodeAsset(Parcelable parcelable) {
        return (EpgEpisodeAsset) parcelable;
    }

    // The first item is the list itself, the remaining items are its episodes.
    private static EpgEpisodeList toEpisodeList(List list) {
        // For a reply [header, e1, e2], header becomes the result, and e1 and e2 are cast to
        // EpgEpisodeAsset and set as its episodes. The non-empty filter in the caller guarantees
        // that index 0 exists.
        EpgEpisodeList episodeList = (EpgEpisodeList) list.get(0);
        List mappedEpisodes = CollectionKt.mapItems(
                CollectionKt.subListFrom(list, 1),
                parcelable -> toEpisodeAsset((Parcelable) parcelable)
        );
        episodeList.setEpisodes(mappedEpisodes);
        return episodeList;
    }

    private static boolean hasEpisodes(List list) {
        return !list.isEmpty();
    }

    private static boolean hasChannels(List list) {
        return !list.isEmpty();
    }

    private static EpgEpisodeAsset toEpisodeAssetItem(Parcelable parcelable) {
        return (EpgEpisodeAsset) parcelable;
    }

    private static EpgEpisodeList toSearchEpisodeList(List list) {
        // Same split as toEpisodeList: element 0 is the result and every later element becomes one
        // of its episodes.
        EpgEpisodeList searchEpisodeList = (EpgEpisodeList) list.get(0);
        List mapped = CollectionKt.mapItems(
                CollectionKt.subListFrom(list, 1),
                parcelable -> toEpisodeAssetItem((Parcelable) parcelable)
        );
        searchEpisodeList.setEpisodes(mapped);
        return searchEpisodeList;
    }

    private static boolean matchesChannelId(
            String channelId,
            EpgChannel epgChannel
    ) {
        // channelId is the argument to equals, so a null channelId simply does not match.
        return (epgChannel.getId().equals(channelId));
    }

    private static Boolean alwaysTrue(EpgChannel channel) {
        return Boolean.TRUE;
    }

    private static Unit onFavouriteChannelsUpdated(ObservableEmitter emitter, Intent intent) {
        String channelId = intent.getStringExtra("com.torrovo.intent.epg.EXTRA_CHANNEL_ID");
        // A missing or empty extra is emitted as an empty string, so subscribers never receive
        // null.
        String resolvedId = TextUtils.isEmpty(channelId) ? "" : channelId;
        emitter.onNext(resolvedId);
        return Unit.INSTANCE;
    }
}
