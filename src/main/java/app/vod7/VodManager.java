/*
 * Gives the VOD screens static calls that reach a remote content service through one lazily
 * created instance of this CmsManagerBase subclass. Each request packs its arguments into a Bundle
 * under fixed string keys and hands it, with a RemoteCall id, to one of the inherited send
 * methods, which return a Completable, Maybe, Single or Observable. Three broadcast-driven streams
 * report category invalidation, favorite changes and added history, and a PublishSubject reports
 * general VOD invalidation. Protected assets are loaded by retrying with a PIN:
 * fetchVodAssetByIdWithPinPrompt catches a parental-control error, takes a PIN from the caller's
 * source and calls fetchVodAssetById again.
 */
package app.vod7;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import app.remote.CmsManagerBase;
import app.remote.RemoteCall;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.selnolix.cms.base.exceptions.CloudException;
import com.selnolix.cms.vod.VodOptions;
import com.selnolix.model.ParcelableBoolean;
import com.selnolix.model.common.AssetViewedStatus;
import com.selnolix.model.vod.Episode;
import com.selnolix.model.vod.Season;
import com.selnolix.model.vod.VodAsset;
import com.selnolix.model.vod.VodAssetSnapshot;
import com.selnolix.model.vod.service.CmsVodServiceTag;

import app.ext.BroadcastKt;

import app.scheduler.MainThreadScheduler;

import app.logging.LoggerFactory;
import app.logging.TaggedLogger;

import app.asset2.AssetType;
import app.asset2.ErrorCode;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

public class VodManager extends CmsManagerBase {
    private static final TaggedLogger LOG = LoggerFactory.forTag("VodManager");

    public static Completable setCurrentProfile(CmsVodServiceTag serviceTag, String id) {
        LOG.debugFormat("setCurrentProfile -> service_tag = %s, id = %s", serviceTag.getValue(), id);

        // The service tag travels as its string value, so the receiving side sees a plain string
        // rather than the enum.
        var bundle = new Bundle();
        bundle.putString("service_tag", serviceTag.getValue());
        bundle.putString("id", id);

        return InstanceHolder.instance.sendCompletable(RemoteCall.Vod_SetCurrentProfile, bundle);
    }

    /**
     * These three are built once in the constructor and shared by every subscriber; receivers are
     * registered only while someone is subscribed.
     */
    private Observable categoriesInvalidatedStream;
    private Observable favoritesUpdatedStream;
    private Observable historyAddedStream;
    /**
     * Emits an empty string each time the invalidation broadcast arrives; the value carries no
     * data, only the fact that it happened.
     */
    private Subject subscriptions;

    public static Observable getCategoriesStream() {
        return InstanceHolder.instance.categoriesInvalidatedStream;
    }

    public static Observable getFavoritesStream() {
        return InstanceHolder.instance.favoritesUpdatedStream;
    }

    /**
     * Keeps only history events whose tag is the very same CmsVodServiceTag instance as
     * serviceTag. For example, subscribing with one tag ignores broadcasts carrying any other tag,
     * and all subscribers share one receiver.
     */
    public static Observable getHistoryStreamFor(CmsVodServiceTag serviceTag) {
        return InstanceHolder.instance.historyAddedStream
                .filter(tag -> matchesTag(serviceTag, (CmsVodServiceTag) tag))
                .cast(Object.class);
    }

    public static Subject getSubscriptions() {
        return InstanceHolder.instance.subscriptions;
    }

    /**
     * Only movies and episodes have history; any other asset type completes at once and no remote
     * call is made.
     */
    public static Completable updateHistory(VodAsset asset) {
        if (asset.getAssetType() != AssetType.Movie && asset.getAssetType() != AssetType.Episode) {
            return Completable.complete();
        }

        Bundle bundle = new Bundle();
        bundle.putString("asset_id", asset.getId());
        bundle.putString("history_id", asset.getHistoryId());

        return InstanceHolder.instance.sendCompletable(RemoteCall.Vod_UpdateHistory, bundle);
    }

    /**
     * Unlike the asset overload, this sends no history_id and skips the type check, so any id is
     * passed through.
     */
    public static Completable updateHistory(String assetId) {
        Bundle bundle = new Bundle();
        bundle.putString("asset_id", assetId);

        return InstanceHolder.instance.sendCompletable(RemoteCall.Vod_UpdateHistory, bundle);
    }

    /**
     * What the playback launcher runs when a movie's streams could not be fetched: it asks for the
     * movie again, so the service holds its current record; the answer and any error are dropped.
     */
    public static Completable fetchMovieFallback(VodAsset movie) {
        return fetchVodAssetById(movie.getId()).ignoreElement().onErrorComplete();
    }

    public static Completable addHistory(VodAsset asset, long position, long duration) {
        return addHistory(asset, position, duration, Bundle.EMPTY);
    }

    /**
     * The position and duration are sent unchanged; no check ties one to the other.
     */
    public static Completable addHistory(VodAsset asset, long position, long duration, Bundle extras) {
        LOG.debugFormat("addHistory -> asset = %s, position = %d, duration = %d", asset.getId(), position, duration);

        // Other asset types complete without a request, as in updateHistory.
        if (asset.getAssetType() != AssetType.Movie && asset.getAssetType() != AssetType.Episode) {
            return Completable.complete();
        }

        Bundle bundle = new Bundle();
        bundle.putString("asset_id", asset.getId());
        bundle.putString("history_id", asset.getHistoryId());
        bundle.putLong("position", position);
        bundle.putLong("duration", duration);
        // The extras are copied last, so any key they share with the fields above overrides it.
        // For example, extras holding position 0 replace the position argument.
        bundle.putAll(extras);

        return InstanceHolder.instance.sendCompletable(RemoteCall.Vod_AddHistory, bundle);
    }

    public static Completable setFavorite(String assetId, boolean favorite) {
        LOG.debugFormat("favorite -> asset_id = %s, is = %s", assetId, favorite);

        Bundle bundle = new Bundle();
        bundle.putString("asset_id", assetId);
        bundle.putBoolean("is", favorite);

        return InstanceHolder.instance.sendCompletable(RemoteCall.Vod_Favorite, bundle);
    }

    /**
     * protected_code is stored even when null or empty, unlike fetchStreams, which leaves out an
     * empty PIN.
     */
    public static Maybe fetchAdjacentEpisodes(String episodeId, String protectedCode) {
        Bundle bundle = new Bundle();
        bundle.putString("episode_id", episodeId);
        bundle.putString("protected_code", protectedCode);

        return InstanceHolder.instance.sendMaybe(RemoteCall.Vod_FetchAdjacentEpisodes, bundle);
    }

    public static Observable fetchCategoriesByService(CmsVodServiceTag serviceTag, boolean sync) {
        LOG.debug("fetchCategoriesByService");
        // The bundle is filled by a callback instead of being passed in; putSyncParams returns
        // Unit because the Kotlin function type it satisfies must return a value.
        return InstanceHolder.instance.sendWithBlock(RemoteCall.Vod_FetchCategories,
                newBundle -> putSyncParams(serviceTag, sync, (Bundle) newBundle));
    }

    public static Maybe fetchCurrentProfile(CmsVodServiceTag serviceTag) {
        LOG.debugFormat("fetchCurrentProfile -> service_tag = %s", serviceTag.getValue());

        var bundle = new Bundle();
        bundle.putString("service_tag", serviceTag.getValue());

        return InstanceHolder.instance.sendMaybe(RemoteCall.Vod_GetCurrentProfile, bundle);
    }

    /**
     * Sends no PIN of its own; seasonEpisodes is the variant that also copies the PIN held in the
     * options.
     */
    public static Observable fetchEpisodes(String seasonId, VodOptions vodOptions) {
        LOG.debugFormat("fetchEpisodes -> seasonId = %s", seasonId);

        Bundle bundle = new Bundle();
        bundle.putString("season_id", seasonId);
        bundle.putParcelable("options", vodOptions);

        return InstanceHolder.instance.sendObservable(RemoteCall.Vod_FetchEpisodes, bundle);
    }

    public static Observable fetchFavourites(CmsVodServiceTag serviceTag, boolean sync) {
        LOG.debugFormat("fetchFavourites -> service_tag = %s", serviceTag.getValue());

        Bundle bundle = new Bundle();
        bundle.putString("service_tag", serviceTag.getValue());
        bundle.putBoolean("sync", sync);

        return InstanceHolder.instance.sendObservable(RemoteCall.Vod_FetchFavorites, bundle);
    }

    public static Observable fetchMixedFavorites() {
        LOG.debug("fetchMixedFavorites");
        return InstanceHolder.instance.sendObservable(RemoteCall.Vod_FetchMixedFavorites, Bundle.EMPTY);
    }

    public static Observable fetchProfiles(CmsVodServiceTag serviceTag) {
        LOG.debugFormat("fetchProfiles -> service_tag = %s", serviceTag.getValue());

        Bundle bundle = new Bundle();
        bundle.putString("service_tag", serviceTag.getValue());

        return InstanceHolder.instance.sendObservable(RemoteCall.Vod_GetProfiles, bundle);
    }

    public static Observable fetchSeasons(String seriesId) {
        LOG.debugFormat("fetchSeasons -> seriesId = %s", seriesId);

        Bundle bundle = new Bundle();
        bundle.putString("series_id", seriesId);

        return InstanceHolder.instance.sendObservable(RemoteCall.Vod_FetchSeasons, bundle);
    }

    public static Observable fetchStreams(String id, String pinCode) {
        Bundle bundle = new Bundle();

        bundle.putString("id", id);
        // TextUtils.isEmpty is true for both null and the empty string, so in either case the
        // pinCode key is absent rather than blank.
        if (!TextUtils.isEmpty(pinCode)) bundle.putString("pinCode", pinCode);

        // The streams come as one list, which the launcher and the episode player take whole.
        return InstanceHolder.instance.sendObservable(RemoteCall.Vod_GetStreams, bundle).toList().toObservable();
    }

    public static Single fetchTrailers(String id, String pinCode) {
        Bundle bundle = new Bundle();

        bundle.putString("id", id);
        if (!TextUtils.isEmpty(pinCode)) bundle.putString("pinCode", pinCode);

        return InstanceHolder.instance.sendSingle(RemoteCall.Vod_GetTrailers, bundle);
    }

    public static Observable fetchViewHistory(int limit, CmsVodServiceTag serviceTag, boolean sync) {
        LOG.debug(String.format("fetchViewHistory -> service_tag = %s, limit = %s", serviceTag.getValue(), limit));

        Bundle bundle = new Bundle();
        bundle.putInt("limit", limit);
        bundle.putString("service_tag", serviceTag.getValue());
        bundle.putBoolean("sync", sync);

        return InstanceHolder.instance.sendObservable(RemoteCall.Vod_FetchViewHistory, bundle);
    }

    public static Observable fetchViewHistoryBySeriesId(VodAsset vodAsset) {
        LOG.debug(String.format("fetchViewHistoryBySeriesId -> seriesId = %s", vodAsset.getId()));

        Bundle bundle = new Bundle();
        bundle.putString("asset_id", vodAsset.getId());
        bundle.putString("history_id", vodAsset.getHistoryId());

        return InstanceHolder.instance.sendObservable(RemoteCall.Vod_FetchViewHistoryBySeriesId, bundle);
    }

    public static Maybe fetchVodAssetById(String id) {
        return fetchVodAssetById(id, null);
    }

    public static Maybe fetchVodAssetByIdWithPinPrompt(String id, Maybe maybe) {
        return fetchVodAssetByIdWithPinPrompt(id, false, maybe);
    }

    public static Maybe fetchVodAssetById(String id, String pinCode) {
        return fetchVodAssetById(id, pinCode, false);
    }

    /**
     * The update flag is always sent, false by default through the shorter overloads, which chain
     * id to (id, null) to (id, null, false).
     */
    public static Maybe fetchVodAssetById(String id, String pinCode, boolean updatePlayedTime) {
        LOG.debugFormat("fetchVodAssetById -> id = %s, pinCode = %s, update = %b", id, pinCode, updatePlayedTime);

        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putBoolean("update", updatePlayedTime);

        if (!TextUtils.isEmpty(pinCode)) bundle.putString("pinCode", pinCode);

        // Each returned asset is rebuilt through VodAssetSnapshot with the pin code passed to
        // withSlug, null when none was given.
        return InstanceHolder.instance.sendMaybe(RemoteCall.Vod_FetchVodAssetById, bundle).map(parcelable -> buildVodAsset(pinCode, (Parcelable) parcelable));
    }

    public static Maybe fetchVodAssetByIdWithPinPrompt(String id, boolean updatePlayedTime, Maybe pinSource) {
        // Errors other than parental control pass through unchanged. If the PIN source completes
        // empty, the result is empty; if it errors, that error is emitted. The retry has no
        // handler of its own, so a rejected PIN ends the request with its error instead of asking
        // again.
        return fetchVodAssetById(id, null, updatePlayedTime).onErrorResumeNext((io.reactivex.functions.Function<Throwable, MaybeSource>) error -> handleParentalControlError(pinSource, id, updatePlayedTime, error));
    }

    /**
     * Uses the same remote call as fetchVodAssetById but sends enrichment_level 1 and no update
     * flag, and returns the asset without the snapshot rebuild.
     */
    public static Maybe fetchVodAssetByIdFromCache(String id) {
        LOG.debugFormat("fetchVodAssetByIdFromCache -> id = %s", id);

        var bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("enrichment_level", 1);

        return InstanceHolder.instance.sendMaybe(RemoteCall.Vod_FetchVodAssetById, bundle);
    }

    public static Observable fetchVodAssets(String categoryId, VodOptions vodOptions) {
        LOG.debugFormat("fetchVodAssets -> categoryId = %s, options = (%s)", categoryId, vodOptions);

        Bundle bundle = new Bundle();
        bundle.putString("category_id", categoryId);
        bundle.putParcelable("options", vodOptions);

        return InstanceHolder.instance.sendObservable(RemoteCall.Vod_FetchVodAssets, bundle);
    }

    public static Maybe fetchDefaultService() {
        return InstanceHolder.instance.sendMaybe(RemoteCall.Vod_GetDefaultService, Bundle.EMPTY);
    }

    public static Maybe getViewedStatus(VodAsset vodAsset) {
        LOG.debug(String.format("getViewedStatus -> asset = %s", vodAsset.getId()));

        // Returns empty without a request for anything other than a movie or episode, so callers
        // must treat empty as no status.
        if (vodAsset.getAssetType() != AssetType.Movie && vodAsset.getAssetType() != AssetType.Episode) {
            return Maybe.empty();
        }

        Bundle bundle = new Bundle();
        bundle.putString("asset_id", vodAsset.getId());
        bundle.putString("history_id", vodAsset.getHistoryId());

        return InstanceHolder.instance.sendMaybe(RemoteCall.Vod_GetViewedStatus, bundle);
    }

    public static Completable invalidateHistory(List tags) {
        Bundle bundle = new Bundle();

        // Each tag becomes its string value in a new ArrayList; an empty list still sends the
        // call, with an empty array.
        bundle.putStringArrayList("service_tags", (ArrayList) CollectionsKt.mapTo(tags, new ArrayList<>(), (tag) -> ((CmsVodServiceTag) tag).getValue()));

        return InstanceHolder.instance.sendCompletable(RemoteCall.Vod_InvalidateHistory, bundle);
    }

    public static Single isFavorite(String assetId) {
        LOG.debugFormat("favorite -> asset_id = %s", assetId);

        Bundle bundle = new Bundle();
        bundle.putString("asset_id", assetId);

        // An empty reply counts as not a favorite.
        return InstanceHolder.instance.sendMaybe(RemoteCall.Vod_IsFavorite, bundle)
                .map(value -> ((ParcelableBoolean) value).getValue())
                .toSingle(false);
    }

    /**
     * Writes into the bundle the send method created, the same two keys fetchFavourites sets by
     * hand.
     */
    private static Unit putSyncParams(CmsVodServiceTag serviceTag, boolean sync, Bundle bundle) {
        bundle.putString("service_tag", serviceTag.getValue());
        bundle.putBoolean("sync", sync);

        return Unit.INSTANCE;
    }

    /**
     * Repeats the original request with only the PIN added, so the update flag chosen by the
     * caller is kept.
     */
    private static MaybeSource retryWithPin(String id, boolean update, String pinCode) {
        return fetchVodAssetById(id, pinCode, update);
    }

    // On a parental-control error, takes a PIN from the given source and retries the request with it.
    private static MaybeSource handleParentalControlError(final Maybe pinSource, final String id, final boolean updatePlayedTime, Throwable error) {
        if (error instanceof CloudException) {
            CloudException cloudException = (CloudException) error;
            // Only this exact error code leads to a PIN prompt; any other CloudException, and any
            // other exception type, is emitted again unchanged.
            if (cloudException.getCode() == ErrorCode.ParentalControl.getCode()) {
                // The PIN source is subscribed only at this point, after the first request has
                // failed.
                return pinSource.flatMap(pinCode -> retryWithPin(id, updatePlayedTime, (String) pinCode));
            }
        }
        return Maybe.error(error);
    }

    /**
     * Runs once, the first time InstanceHolder.instance is read by any static method here.
     */
    private VodManager() {
        subscriptions = PublishSubject.create();

        // publish().refCount() shares one receiver among all subscribers. The first subscriber
        // triggers the create callback, which registers the receiver; disposing the last
        // subscriber runs its cancellable, which unregisters it.
        categoriesInvalidatedStream = Observable.create(VodManager::subscribeCategoriesInvalidated)
                .publish()
                .refCount();

        favoritesUpdatedStream = Observable.create(VodManager::subscribeFavoriteUpdates)
                .publish()
                .refCount();

        historyAddedStream = Observable.create(VodManager::subscribeHistoryAdded)
                .publish()
                .refCount();

        LOG.debug("initialized");

        // This receiver is registered for the lifetime of the instance and is not tied to any
        // subscriber; its callbacks run on the main handler.
        BroadcastKt.registerActionReceiver("com.torrovo.intent.vod.ACTION_INVALIDATED", MainThreadScheduler.mainHandler,
                intent -> onVodInvalidated((Intent) intent));
    }

    private Unit onVodInvalidated(Intent intent) {
        subscriptions.onNext("");

        return Unit.INSTANCE;
    }

    /**
     * Compares by reference, which matches only when the broadcast's parsed tag is the same
     * instance as the requested one.
     */
    private static boolean matchesTag(CmsVodServiceTag pattern, CmsVodServiceTag value) {
        return (value == pattern);
    }

    private static VodAsset buildVodAsset(String pinCode, Parcelable parcelable) {
        return VodAssetSnapshot.fromAsset((VodAsset) parcelable)
                .withSlug(pinCode)
                .toAsset();
    }

    private static void subscribeFavoriteUpdates(final ObservableEmitter emitter) {
        final var broadcastReceiver = BroadcastKt.registerActionReceiver("com.torrovo.intent.vod.ACTION_FAVORITE_UPDATED", MainThreadScheduler.mainHandler,
                intent -> onFavoriteUpdated(emitter, (Intent) intent));

        // Unregisters when the shared subscription is disposed, so no receiver stays registered
        // while nobody listens.
        emitter.setCancellable(() -> unregisterFavoriteReceiver(broadcastReceiver));
    }

    private static Unit onHistoryAdded(ObservableEmitter emitter, Intent intent) {
        // The tag is rebuilt from the string extra through fromValue, the reverse of the getValue
        // strings sent elsewhere.
        emitter.onNext(CmsVodServiceTag.Companion.fromValue(intent.getStringExtra("com.torrovo.intent.vod.EXTRA_SERVICE_TAG")));
        return Unit.INSTANCE;
    }

    private static void unregisterHistoryReceiver(BroadcastReceiver broadcastReceiver) {
        BroadcastKt.unregisterReceiverSafely(broadcastReceiver);
    }

    private static void subscribeHistoryAdded(ObservableEmitter emitter) {
        final BroadcastReceiver registerActionReceiver = BroadcastKt.registerActionReceiver("com.torrovo.intent.vod.ACTION_HISTORY_ADDED", MainThreadScheduler.mainHandler,
                intent -> onHistoryAdded(emitter, (Intent) intent));

        emitter.setCancellable(() -> unregisterHistoryReceiver(registerActionReceiver));
    }

    private static Unit onCategoriesInvalidated(ObservableEmitter emitter, Intent intent) {
        // Only the arrival matters; the intent's contents are not read.
        emitter.onNext("");
        return Unit.INSTANCE;
    }

    private static void unregisterCategoriesReceiver(BroadcastReceiver broadcastReceiver) {
        BroadcastKt.unregisterReceiverSafely(broadcastReceiver);
    }

    private static void subscribeCategoriesInvalidated(ObservableEmitter emitter) {
        final BroadcastReceiver registerActionReceiver = BroadcastKt.registerActionReceiver("com.torrovo.intent.vod.ACTION_CATEGORIES_INVALIDATED", MainThreadScheduler.mainHandler,
                intent -> onCategoriesInvalidated(emitter, (Intent) intent));

        emitter.setCancellable(() -> unregisterCategoriesReceiver(registerActionReceiver));
    }

    private static Unit onFavoriteUpdated(ObservableEmitter emitter, Intent intent) {
        emitter.onNext("");
        return Unit.INSTANCE;
    }

    private static void unregisterFavoriteReceiver(BroadcastReceiver broadcastReceiver) {
        BroadcastKt.unregisterReceiverSafely(broadcastReceiver);
    }

    // The names the VOD screens call these requests by.

    /** The episodes of one page of a season, as the options say; a PIN they carry goes along. */
    @SuppressWarnings("unchecked")
    public static Observable<Episode> seasonEpisodes(String seasonId, VodOptions vodOptions) {
        Bundle bundle = new Bundle();
        bundle.putString("season_id", seasonId);
        bundle.putParcelable("options", vodOptions);
        // The null check lets null options through without a PIN, and an empty PIN in the options
        // is left out as in fetchStreams.
        if (vodOptions != null && !TextUtils.isEmpty(vodOptions.pinCode)) bundle.putString("pinCode", vodOptions.pinCode);
        // The raw cast only changes the declared element type; items are not checked against
        // Episode until a subscriber uses them.
        return (Observable) InstanceHolder.instance.sendObservable(RemoteCall.Vod_FetchEpisodes, bundle);
    }

    /**
     * Same request as fetchSeasons with the series id; the Season element type is asserted, not
     * checked.
     */
    @SuppressWarnings("unchecked")
    public static Observable<Season> seasons(VodAsset series) {
        return fetchSeasons(series.getId());
    }

    /** How far each episode of the series has been watched. */
    @SuppressWarnings("unchecked")
    public static Observable<AssetViewedStatus> viewedStatuses(VodAsset series) {
        // Sends the series asset's id and history id, as fetchViewHistoryBySeriesId does.
        return fetchViewHistoryBySeriesId(series);
    }

    /** The episode with this id; empty when the id names no episode. */
    @SuppressWarnings("unchecked")
    public static Maybe<Episode> episode(String id) {
        // Asks without a PIN, so a protected episode ends in the parental-control error rather
        // than a prompt; ofType turns any asset that is not an Episode into an empty result.
        return fetchVodAssetById(id).ofType(Episode.class);
    }

    /** Loads the asset; when it is protected, asks for the PIN from the request's screen and loads it with that. */
    public static Maybe fetchVodAssetByIdWithFallback(String id, app.request.RequestContext requestContext) {
        // pinPrompt is called as this chain is built, though its Maybe is subscribed only on a
        // parental-control error; the played time is not updated.
        return fetchVodAssetByIdWithPinPrompt(id, requestContext.pinPrompt());
    }

    public static Maybe fetchVodAssetByIdWithPin(String id, String pinCode) {
        return fetchVodAssetById(id, pinCode);
    }

    /** The service's categories as one list (the home screen takes the first emission whole). */
    public static Observable getCategories(CmsVodServiceTag serviceTag, boolean sync) {
        // toList waits for the category stream to complete, so a source that finishes with no
        // items still yields one empty list.
        return fetchCategoriesByService(serviceTag, sync).toList().toObservable();
    }

    /** One page of a category as one list. */
    public static Observable getCategoryAssets(String categoryId, VodOptions vodOptions) {
        return fetchVodAssets(categoryId, vodOptions).toList().toObservable();
    }

    /**
     * Reads favorites without the sync flag; fetchFavorites lets the caller choose it.
     */
    public static Observable getFavoritesByService(CmsVodServiceTag serviceTag) {
        return fetchFavourites(serviceTag, false);
    }

    public static Observable fetchFavorites(CmsVodServiceTag serviceTag, boolean sync) {
        return fetchFavourites(serviceTag, sync);
    }

    /** Makes the profile the service's current one; succeeds once the service has switched. */
    public static Single selectProfile(CmsVodServiceTag serviceTag, String profileId) {
        // Emits Unit once the profile call completes and passes its error through otherwise.
        return setCurrentProfile(serviceTag, profileId).toSingleDefault(Unit.INSTANCE);
    }

    /**
     * Class initialisation creates the instance on first access, and the JVM runs it once even
     * under concurrent first calls.
     */
    private static abstract class InstanceHolder {
        static final VodManager instance = new VodManager();
    }
}
