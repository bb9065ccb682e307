package app.vod5

import app.base2.ApiBase
import app.base2.CachePriority
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.vod.SeasonBuilder
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import java.util.concurrent.ConcurrentHashMap

/**
 * The episodes of one season, read page by page. The registry binds the front
 * ([AbstractSeasonSource]), the service router ([PrimarySource]), the memory store
 * ([SecondarySource]) and the database store ([EpisodeStore]).
 */
abstract class EpisodeApi : ApiBase() {

    /** Episodes of the season in the page that options name, or the whole season without them. */
    open suspend fun fetchSeason(seasonId: String, options: VodOptions?): List<VodAssetDbo> = emptyList()

    open suspend fun storeItems(items: List<VodAssetDbo>) {}

    /** The front that handlers and savers use. */
    abstract class AbstractSeasonSource : EpisodeApi() {
        suspend fun fetchSeasonEpisodes(seasonId: String, options: VodOptions?) = fetchSeason(seasonId, options)
        suspend fun saveAll(items: List<VodAssetDbo>) = storeItems(items)
        suspend fun save(items: List<VodAssetDbo>) = storeItems(items)
    }

    /** Loads from the service that the season id names. */
    abstract class PrimarySource : EpisodeApi() {
        abstract suspend fun fetchEpisodes(seasonId: String, options: VodOptions): List<VodAssetDbo>?

        override suspend fun fetchSeason(seasonId: String, options: VodOptions?): List<VodAssetDbo> =
            fetchEpisodes(seasonId, options ?: VodOptions()).orEmpty()
    }

    /** The memory store: unexpired episodes by id, read back by season and episode index. */
    open class SecondarySource : EpisodeApi() {
        private val items = ConcurrentHashMap<String, VodAssetDbo>()

        override suspend fun fetchSeason(seasonId: String, options: VodOptions?): List<VodAssetDbo> {
            val now = System.currentTimeMillis()
            val range = if (options == null) 0 until Int.MAX_VALUE else options.startOffset until options.endOffset
            return items.values
                .filter { it.seasonId == seasonId && it.syncTime > now && it.episodeIndex in range }
                .sortedBy { it.episodeIndex }
                .onEach { it.status = CachePriority.Memory }
        }

        override suspend fun storeItems(items: List<VodAssetDbo>) {
            // Only what is fresher than this store is kept, as in the other memory stores.
            items.filter { it.priority.higherThan(CachePriority.Memory) }.forEach { this.items[it.id] = it }
        }
    }

    /** The database store. */
    abstract class EpisodeStore : EpisodeApi() {
        abstract suspend fun loadEpisodes(seasonId: String, options: VodOptions?): List<VodAssetDbo>
        abstract suspend fun cacheEpisodes(entries: List<VodAssetDbo>)

        override suspend fun fetchSeason(seasonId: String, options: VodOptions?) = loadEpisodes(seasonId, options)
        override suspend fun storeItems(items: List<VodAssetDbo>) = cacheEpisodes(items)
    }

    /** Reads the episodes of a season through the front. */
    open class Loader : ApiBase() {
        private val source: AbstractSeasonSource by lazy { get(AbstractSeasonSource::class.java) }

        suspend fun getEpisodes(season: SeasonBuilder): List<VodAssetDbo> = source.fetchSeason(season.id, null)
    }

    /** Base of one service's episode loader, which the router calls. */
    open class VodServiceBase : ApiBase() {
        open suspend fun fetchEpisodes(seasonId: String, options: VodOptions?, tag: CmsVodServiceTag?): List<VodAssetDbo>? =
            loadSeasonEpisodes(seasonId, options, tag ?: CmsVodServiceTag.NULL)

        open suspend fun loadSeasonEpisodes(seasonId: String, options: VodOptions?, tag: CmsVodServiceTag): List<VodAssetDbo> =
            emptyList()
    }
}
