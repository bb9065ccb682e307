/*
 * Answers a VOD search as a fallback by sending the query to the GarneVex TV search endpoint and
 * decoding the response as a list of categories. Each category's items are then loaded into
 * VodAssetDbo records through the asset loader. Results from all categories are joined in response
 * order. Only a request whose start offset is zero or below reaches the network, and any later
 * page returns an empty list.
 */
package app.vod.search

import api.garnevex.ApiEndpoint
import api.garnevex.GarneVexApi
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.vod.data.VodAssetLoader
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.yield
import app.tracing.traced
import com.selnolix.model.vod.VodAssetDbo
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import garnevex.GarneVexVodAssetBaseInfo

/**
 * Search fallback backed by the GarneVex TV search endpoint.
 */
class TorrovoVodSearchGarneVexApi : VodSearchService.VodSearchFallback() {
    companion object {
        private val logger: TaggedLogger = LoggerFactory.forTag("VodSearchApi_Torrovo_GarneVex")
    }

    private val requestApi by service<GarneVexApi>()
    private val service by service<VodAssetLoader>()

    override suspend fun searchVods(
        query: String,
        options: VodOptions,
        tag: CmsVodServiceTag
    ): List<VodAssetDbo> {
        return traced(logger, "search", { emptyList() }) {
            // Suspends briefly so that a cancelled coroutine stops before the request is sent.
            yield()

            if (options.startOffset <= 0) {
                val searchResult = requestApi.sendTyped(
                    ApiEndpoint.TvSearchEndpoint,
                    params = mapOf("query" to query),
                    serializer = ListSerializer(VodSearchCategory.serializer())
                )

                val vods = mutableListOf<VodAssetDbo>()
                // One loadAssetList call runs per category, one after another, and assets that
                // appear in more than one category are kept twice.
                searchResult.forEach { searchCategory ->
                    val list = service.loadAssetList(searchCategory.items)
                    vods.addAll(list.assets)
                }
                vods
            } else {
                emptyList()
            }
        }
    }

    @Serializable
    @SerialName("com.selnolix.central.v2.api.vod_search.VodSearchApi_Torrovo_GarneVex.VodSearchCategory")
    private class VodSearchCategory(
        @SerialName("items")
        private val _items: List<GarneVexVodAssetBaseInfo>? = emptyList()
    ) {
        // The server may send null for the list
        val items: List<GarneVexVodAssetBaseInfo>
            get() = _items ?: emptyList()
    }
}
