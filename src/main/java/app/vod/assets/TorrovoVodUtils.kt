/*
 * Loads and saves VOD assets through injected APIs. loadVodById reads the asset's stored extra and
 * builds an ApiCommand from its fetch method, path and params. It runs the caller's block with
 * that command and saves the extra again on success. getVodById returns only the block's result
 * from that pair, and saveDetails writes an asset with its extra, seasons and episodes.
 */
package app.vod.assets

import app.api2.ApiCommand
import app.logging.LoggerFactory
import app.vod11.VodExternalExtra
import app.vod.seasons.VodSeriesApi
import app.vod4.VodAssetsApi
import app.vod5.EpisodeApi
import app.vod11.VodUtils
import com.selnolix.cms.base.exceptions.CloudException

class TorrovoVodUtils : VodUtils() {
    private val assetsApi by lazy { resolve(VodAssetsApi.ByIdsApi::class) }
    private val seriesApi by lazy { resolve(VodSeriesApi.TrackerSeriesApi::class) }
    private val episodeApi by lazy { resolve(EpisodeApi.AbstractSeasonSource::class) }

    /** The block's answer for the asset's stored fetch request, or null without one. */
    suspend fun <T> getVodById(id: String, block: suspend (ApiCommand) -> T): T? {
        return loadVodById(id, block)?.first
    }

    /** Saves an asset with its fetch extra, its seasons and their episodes. */
    suspend fun saveDetails(details: VodAssetDetailsLoader.AssetDetailsData) {
        assetsApi.touchAll(listOf(details.asset))
        details.extra?.let { saveVodExtra(it.buildRequest()) }
        // Seasons and episodes are stored only when the details carry at least one season.
        if (details.seasons.isNotEmpty()) {
            seriesApi.fetchSeasons(details.asset.id, details.seasons.map { it.season })
            episodeApi.storeItems(details.seasons.flatMap { it.episodes.episodeList })
        }
    }

    suspend fun <T> loadVodById(id: String, block: suspend (ApiCommand) -> T): Pair<T, VodExternalExtra>?  {
        // Returns null, without calling the block, when no extra is stored, it cannot be parsed,
        // or its method or path is null or empty.
        val extra = extraService.getById(id) ?: return null
        val external = VodExternalExtra.fromExtra(extra) ?: return null
        val method = external.assetFetchMethod
        if (method.isNullOrEmpty()) return null
        val path = external.assetFetchPath
        if (path.isNullOrEmpty()) return null
        val params = external.assetsFetchParams

        val cmd = ApiCommand(method, path, true, "vod_get_by_id", params, true)

        try {
            val result = block(cmd)
            // The extra is saved again only after the block returns normally.
            saveVodExtra(extra)

            return (result to external)

        } catch (e: CloudException) {
            // A CloudException goes to handleUnsupportedMethod and is then rethrown, so the caller
            // still sees it; other exceptions propagate without this step.
            handleUnsupportedMethod(id, e)
            throw e
        }
    }

    companion object {
        private val LOG = LoggerFactory.newLogger("TorrovoVodUtils")
    }
}
