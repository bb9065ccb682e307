/*
 * Keeps the search sources as one JSON value under the key "search_sources" in the database, as
 * the persistent-level repository. Reads decode that value and mark each source
 * CachePriority.Persistent. Writes encode the list and store it, but only when some source ranks
 * above Persistent.
 */
package app.search2

import app.base2.CachePriority
import app.database.DatabaseManager
import app.dbo.CommonValue
import app.json2.JsonMapper
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import com.selnolix.model.search.SearchSourceDbo

class PersistentSearchApi : SourceRepository.CachedSourceRepository() {
    /**
     * Lazy, so the DatabaseManager dependency is looked up on first use.
     */
    private val store by lazy { getDependency(DatabaseManager::class.java) }

    companion object {
        private val logger: TaggedLogger = LoggerFactory.newLogger("SearchApi_Persistent")
    }

    /**
     * A missing row, a failed decode (null) or a transaction failure each give an empty list in
     * the end.
     */
    override suspend fun getSources(): List<SearchSourceDbo> = store.readTransaction(logger, "getSources", { emptyList<SearchSourceDbo>(); }) {
        quaternaryDao.getByKey("search_sources")?.value?.let { table ->
            JsonMapper.decodeStringOrFallback<List<SearchSourceDbo>?>(
                table,
                error = { null }
            )
        }
    }.let { it as List<SearchSourceDbo>? }?.patchAll {
        this.sort = CachePriority.Persistent
    } ?: emptyList()

    override suspend fun saveSources(sources: List<SearchSourceDbo>) {
        // Skips writing lists whose sources all rank at Persistent or lower, such as a list just
        // read from here.
        if (sources.any { it.sort > CachePriority.Persistent }) {
            // An encoding failure gives the fallback value instead of throwing.
            val value = JsonMapper.encodeOrFallback(sources, error = { "" })
            store.writeTransaction(logger, "put") {
                quaternaryDao.insertBatch(
                    CommonValue(
                        "search_sources",
                        value
                    )
                )
            }
        }
    }
}
