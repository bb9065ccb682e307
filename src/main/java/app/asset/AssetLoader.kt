/*
 * Loads assets for a mixed collection of ids by grouping the ids per asset type, starting one
 * asynchronous fetch per group through AsyncTracer, then awaiting and concatenating the results.
 * EPG ids use the EPG repository's cached lookup, while episode, series and movie ids share one
 * VOD call that is given the enrichment level.
 */
package app.asset

import app.asset2.AssetType
import app.base2.ApiBase
import app.epg6.EpgRepository
import app.logging.LoggerFactory
import app.tracing.AsyncTracer
import app.vod4.VodAssetsApi
import com.selnolix.model.AssetDbo
import com.selnolix.model.AssetId
import kotlinx.coroutines.Deferred

open class AssetLoader : ApiBase() {

    private val epgService: EpgRepository.EnrichingEpgRepository by instance<EpgRepository.EnrichingEpgRepository>()
    private val vodService: VodAssetsApi.ByIdsApi by instance<VodAssetsApi.ByIdsApi>()

    companion object {
        private val log = LoggerFactory.forTag("AssetApi")
    }

    /**
     * Load all the assets
     */
    open suspend fun loadAssets(
        ids: Collection<AssetId>,
        enrichmentLevel: Int
    ): List<AssetDbo> {

        val deferredList = mutableListOf<Deferred<List<AssetDbo>>>()
        val assetsPerType = mutableMapOf<AssetType, MutableList<AssetId>>()
        // The map keeps first-seen type order, so ids [Movie a, Epg b, Movie c] group as Movie [a,
        // c], then Epg [b].
        ids.forEach { assetId ->
            assetsPerType.getOrPut(assetId.assetType) { mutableListOf() }.add(assetId)
        }

        assetsPerType.forEach {
            val assetIds = it.value.map {
                it.id
            }
            // Every group is started before any is awaited, so the requests can overlap.
            val deferredItems = AsyncTracer.runAsync(log) {
                val apiResponse = when (it.key) {
                    AssetType.EpgAsset -> epgService.getByIdsCached(assetIds)
                    AssetType.Episode, AssetType.Series, AssetType.Movie ->
                        vodService.findEpisodes(
                            assetIds, enrichmentLevel = enrichmentLevel
                        )
                    else -> throw IllegalArgumentException("Unknown type: ${it.key}")
                }

                apiResponse.map {
                    it as AssetDbo
                }
            }
            deferredList.add(deferredItems)
        }

        // Results come in group order, not id order: for that example, a and c come before b.
        return deferredList.map { it.await() }.flatten()
    }


}
