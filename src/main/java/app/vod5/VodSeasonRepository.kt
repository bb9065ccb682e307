/*
 * Returns a season's episode list by reading the secondary source first and the episode store
 * second, and falls back to the primary source when the cached list is too short or still needs
 * stage-2 enrichment. Each of the three sources is resolved lazily through getComponent on first
 * use.
 */
package app.vod5

import app.dbo.EnrichmentRules
import app.logging.LoggerFactory
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.vod.VodAssetDbo
import app.tracing.tracedExecutionCoroutine
import app.tracing.tracedExecution
import app.tracing.runAsync

class VodSeasonRepository : EpisodeApi.AbstractSeasonSource() {
    private val primarySource: EpisodeApi.PrimarySource by lazy { getComponent(EpisodeApi.PrimarySource::class.java) }
    private val secondarySource: EpisodeApi.SecondarySource by lazy { getComponent(EpisodeApi.SecondarySource::class.java) }
    private val tertiarySource: EpisodeApi.EpisodeStore by lazy { getComponent(EpisodeApi.EpisodeStore::class.java) }

    companion object {
        private val LOG = LoggerFactory.forClass(VodSeasonRepository::class.java)
        const val PRIMARY_ENRICH_STAGE = 2
    }

    override suspend fun fetchSeason(
        seasonId: String,
        options: VodOptions?,
    ): List<VodAssetDbo> = LOG.tracedExecutionCoroutine("get") {
        // (Secondary -> Tertiary) -> Primary
        var items = secondarySource.fetchSeason(seasonId, options) ?: emptyList()
        // The episode store is read only when the secondary source returned null or an empty list.
        if (items.isEmpty()) items = tertiarySource.fetchSeason(seasonId, options)
        // This is true for an empty list, so emptiness is caught by the page-size check below.
        val isFullyEnriched = items.all { !EnrichmentRules.shouldEnrich(it, PRIMARY_ENRICH_STAGE) }

        // The result is written back to every source, whichever one supplied it
        (if (items.count() >= ((options?.pageSize) ?: 1) && isFullyEnriched) items
        else primarySource.fetchSeason(seasonId, options))
            .also { storeItems(it) }
    }

    override suspend fun storeItems(
        items: List<VodAssetDbo>,
    ) = LOG.tracedExecution("put") {
        // All three writes start before any is awaited, so they run concurrently, and the put ends
        // only after every one completes.
        arrayOf(
            LOG.runAsync { secondarySource.storeItems(items) },
            LOG.runAsync { tertiarySource.storeItems(items) },
            LOG.runAsync { primarySource.storeItems(items) },
        ).forEach { it.await() }
    }
}
