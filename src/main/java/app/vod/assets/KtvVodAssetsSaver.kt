/*
 * Writes loaded VOD asset details into several stores. save routes one asset through
 * fetchCoalesced, keyed by the asset id, into saveAllInternal, while saveCollection writes lists
 * of assets and extras directly. Both build a list of Deferred jobs from runAsync, one for each
 * section that is enabled and non-empty. They await those jobs before returning, so callers resume
 * only after every launched write has finished. The seven stores are lazy fields, each resolved on
 * its first use.
 */
package app.vod.assets

import android.os.Bundle
import app.base2.CachePriority
import app.logging.LoggerFactory
import app.tracing.runAsync
import app.vod.cache2.VodPostersApi
import app.vod.seasons.VodSeriesApi
import app.vod11.CoalescingLoader
import app.vod3.WatchProgress
import app.vod4.VodAssetsApi
import app.vod5.EpisodeApi
import app.vod6.VodExtraApi
import com.selnolix.central.v2.api.vod_favorites.VodFavoritesApi
import kotlinx.coroutines.Deferred
import vod.history.VodServiceOperations

/**
 * Сохраняет данные ассетов из [VodAssetDetailsLoader] в кэши и сторы.
 * Берёт на себя только оркестрацию: какие данные в каком порядке сохранять.
 */
class KtvVodAssetsSaver : CoalescingLoader() {
    companion object {
        private val LOGGER = LoggerFactory.forTag("KtvVodAssetsSaver")
    }




    private val assetStore: VodPostersApi.ForceRefresh by lazy { resolve() }
    private val seasonStore: VodSeriesApi.TrackerSeriesApi by lazy { resolve() }

    private val episodeStore: EpisodeApi.AbstractSeasonSource by lazy { resolve() }

    private val extraStore: VodExtraApi.FallbackApi by lazy { resolve() }

    private val likeStore: VodAssetsApi.ByIdsApi by lazy { resolve() }
    private val cacheStore: VodServiceOperations.ServiceCacheOperations by lazy { resolve() }

    private val favoritesStore: VodFavoritesApi.FavoriteRefresher by lazy { resolve() }

    /**
     * Внутренняя реализация сохранения (вызывается через [fetchCoalesced]).
     *
     *   Каждый шаг запускается отдельной задачей через [runAsync]; затем все
     *   запущенные задачи ожидаются по очереди.
     */
    private suspend fun saveAllInternal(
        data: VodAssetDetailsLoader.AssetDetailsData,
        saveAsset: Boolean,
        saveExtra: Boolean,
        saveAssetAdditionalInfo: Boolean,
        saveSeasons: Boolean,
        saveEpisodes: Boolean,
    ) {
        val jobs = mutableListOf<Deferred<Unit>>()
        // Collects watch progress from two sections so it goes out in one storeDboList call. For
        // example, a present data.history plus two episodes with progress gives three items in one
        // write.
        val historyItems = mutableListOf<WatchProgress>()

        if (saveAsset) {
            jobs += runAsync(LOGGER, {}) { likeStore.touchAll(listOf(data.asset)) }
        }
        val extra = data.extra
        if (saveExtra && extra != null) {
            jobs += runAsync(LOGGER, {}) { extraStore.put(listOf(extra.buildRequest())) }
        }
        if (saveAssetAdditionalInfo) {
            jobs += runAsync(LOGGER, {}) {
                favoritesStore.setFavorite(
                    data.asset.id,
                    data.isFavorite,
                    CachePriority.Cms
                )
            }
            // History is saved under the additional-info flag, not a flag of its own; a null
            // history adds nothing.
            data.history?.let { historyItems += it }
        }
        if (saveSeasons && data.seasons.isNotEmpty()) {
            jobs += runAsync(LOGGER, {}) {
                seasonStore.fetchSeasons(data.asset.id, data.seasons.map { it.season })
            }
        }
        if (saveEpisodes) {
            // Seasons whose episode has a null id are dropped; if none remain, no fetch is
            // launched.
            val episodeIds = data.seasons.map { it.episode.id }.filterNotNull()
            if (episodeIds.isNotEmpty()) {
                jobs += runAsync(LOGGER, {}) {
                    episodeStore.fetchByIds(episodeIds)
                }
            }
            historyItems += data.seasons.map { it.episode.progress }.filterNotNull()
        }
        // Launched only after both sections above have added their items, so the job reads a
        // complete list that is no longer changed.
        if (historyItems.isNotEmpty()) {
            jobs += runAsync(LOGGER, {}) {
                // Each item is paired with Bundle.EMPTY, and false is passed as the second
                // argument.
                cacheStore.storeDboList(historyItems.map { it to Bundle.EMPTY }, false)
            }
        }

        // If every flag is false or every section is empty, the list is empty and the method
        // returns at once.
        for (job in jobs) {
            job.await()
        }
    }

    /**
     * Сохраняет ассет из [data] и всё, что его составляет — через [fetchCoalesced]
     * по `data.asset.id`. Флаги [save*] выборочно исключают секции из сохранения.
     */
    suspend fun save(
        data: VodAssetDetailsLoader.AssetDetailsData,
        saveAsset: Boolean = true,
        saveExtra: Boolean = true,
        saveAssetAdditionalInfo: Boolean = true,
        saveSeasons: Boolean = true,
        saveEpisodes: Boolean = true,
    ) {
        // The asset id is the key given to fetchCoalesced; the data and flags are captured by the
        // lambda.
        fetchCoalesced(data.asset.id) {
            saveAllInternal(data, saveAsset, saveExtra, saveAssetAdditionalInfo, saveSeasons, saveEpisodes)
        }
    }

    /**
     * Сохраняет списки ассетов и их дополнительных данных из [data]; пустые списки пропускаются.
     */
    suspend fun saveCollection(data: VodAssetDetailsLoader.AssetListData) {
        val jobs = mutableListOf<Deferred<Unit>>()
        if (data.assets.isNotEmpty()) {
            // The asset list goes to assetStore.forceRefresh, unlike save, which writes its single
            // asset through likeStore.touchAll.
            jobs += runAsync(LOGGER, {}) { assetStore.forceRefresh(data.assets) }
        }
        if (data.extras.isNotEmpty()) {
            jobs += runAsync(LOGGER, {}) { extraStore.put(data.extras.map { it.buildRequest() }) }
        }
        for (job in jobs) {
            job.await()
        }
    }
}
