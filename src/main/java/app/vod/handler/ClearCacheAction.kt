/*
 * Runs a cache refresh whose scope is set by three boolean bundle flags, each defaulting to true,
 * so an empty bundle refreshes everything. The VOD branch starts three refreshes in parallel and
 * waits for them before running three more steps in sequence. The EPG branch follows, then a
 * config load shared by both branches, and the ads refresh comes last. Each repository is resolved
 * through get only on first use, so a branch that is switched off never resolves its own
 * dependencies.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.UnitBundleLoader
import app.channel.ChannelModule
import app.dashboard.assets.CategoryStore
import app.epg7.ChannelRepository
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.tracing.AsyncTracer
import app.vod.cache2.VodPostersApi
import app.vod.seasons.VodSeriesApi
import app.vod4.VodAssetsApi
import app.vod6.VodExtraApi
import ads.OverlayStore
import com.selnolix.central.v2.api.vod_favorites.VodFavoritesApi
import vod.history.VodServiceOperations

class ClearCacheAction : UnitBundleLoader() {

    companion object {
        private val logger: TaggedLogger = LoggerFactory.forTag("Streamco_ClearCache")
    }

    private val clientRepository: VodAssetsApi.ByIdsApi by lazy {
        get(
            VodAssetsApi.ByIdsApi::class
        )
    }

    private val profileRepository: VodSeriesApi.TrackerSeriesApi by lazy {
        get(
            VodSeriesApi.TrackerSeriesApi::class
        )
    }

    private val favoritesRepository: VodFavoritesApi.FavoriteRefresher by lazy {
        get(
            VodFavoritesApi.FavoriteRefresher::class
        )
    }

    private val epgRepository: VodPostersApi.ForceRefresh by lazy {
        get(
            VodPostersApi.ForceRefresh::class
        )
    }

    private val channelRepository: VodServiceOperations.ServiceCacheOperations by lazy {
        get(
            VodServiceOperations.ServiceCacheOperations::class
        )
    }

    private val vodRepository: VodExtraApi.FallbackApi by lazy {
        get(
            VodExtraApi.FallbackApi::class
        )
    }

    private val adsRepository: CategoryStore.CachedCategoryStore by lazy {
        get(
            CategoryStore.CachedCategoryStore::class
        )
    }

    private val recordingRepository: ChannelRepository.RefreshableChannelRepository by lazy {
        get(
            ChannelRepository.RefreshableChannelRepository::class
        )
    }

    private val scheduleRepository: ChannelModule.ChannelRepository by lazy {
        get(
            ChannelModule.ChannelRepository::class
        )
    }

    private val syncRepository: OverlayStore.CachedOverlayStore by lazy {
        get(
            OverlayStore.CachedOverlayStore::class
        )
    }

    /**
     * A missing key reads as true, so callers pass false to skip a branch. For example, a bundle
     * holding only refresh_ads=false still runs the VOD, EPG and shared steps but skips fetchAll.
     */
    override suspend fun fetchUnit(bundle: Bundle) {
        val clearVod = bundle.getBoolean("refresh_vod", true)
        val clearEpg = bundle.getBoolean("refresh_epg", true)
        val clearAds = bundle.getBoolean("refresh_ads", true)

        if (clearVod) {
            // Start the three VOD refreshes together, then wait for each of them
            arrayOf(
                AsyncTracer.runAsync(logger) {
                    // Every tag, the stored entries included.
                    channelRepository.refreshTag(
                        cms = true
                    )
                },
                AsyncTracer.runAsync(logger) { epgRepository.clear() },
                AsyncTracer.runAsync(logger) { vodRepository.clear() },
            ).forEach { deferred ->
                deferred.await()
            }
            // These steps start only after all three parallel jobs have completed. Each returns a
            // deferred that is awaited before the next call, so they run one after another.
            clientRepository.getEmptyRecord().await()
            profileRepository.refreshVodSeasons().await()
            // No result of this call is awaited here, unlike the two calls above.
            favoritesRepository.refreshAsync()
        }

        // When both flags are set, this runs after the whole VOD branch. The channel refresh comes
        // before the cache invalidation.
        if (clearEpg) {
            recordingRepository.refreshChannels()
            scheduleRepository.invalidateCache()
        }

        // This runs once when either content branch ran, so with both flags true loadConfig is
        // still called only once.
        if (clearVod || clearEpg) {
            adsRepository.loadConfig()
        }
        // This does not depend on the other two flags. With all three false, fetchUnit makes no
        // repository calls at all.
        if (clearAds) {
            syncRepository.fetchAll()
        }
    }
}
