/*
 * Keeps VOD seasons in the local database, working through undenaryDao inside the database
 * manager's transactions. Reads mark each result Persistent. Writes skip seasons whose state does
 * not rank above Persistent, so nothing just read is stored back.
 */
package app.vod.seasons

import app.base2.CachePriority
import app.clock.TimeSync
import app.database.DatabaseManager
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import com.selnolix.model.vod.SeasonBuilder

class SeasonDatabaseCache : VodSeriesApi.RemoteSeriesApi() {

    companion object {
        private val log: TaggedLogger = LoggerFactory.forClass(SeasonDatabaseCache::class.java)
    }

    /**
     * Resolved through getComponent only on first use, then reused by every later call.
     */
    private val databaseLazy: Lazy<DatabaseManager> = lazy { getComponent(DatabaseManager::class.java) }

    private fun getDatabase(): DatabaseManager {
        return databaseLazy.value
    }

    override suspend fun fetchAll() {
        // Empties the whole store; despite the method name, nothing is fetched.
        getDatabase().writeTransaction(log, "clear", ClearNoOpAction) {
            undenaryDao.clearAll()
        }
    }

    override suspend fun fetchSeries(seriesId: String): List<SeasonBuilder> {
        val seasons = getDatabase()
            .readTransaction<List<SeasonBuilder>>(log, "get", EmptySeasonsProvider) {
                // The synced current time goes to the query along with the series id.
                undenaryDao.getValidBySeriesId(
                    seriesId,
                    TimeSync.getInstance().getCurrentTime()
                )
            }

        // Because each result is marked Persistent, passing this list straight to fetchSeasons
        // writes nothing.
        for (season in seasons) {
            season.state = CachePriority.Persistent
        }

        return seasons
    }

    override suspend fun fetchItem(id: String): SeasonBuilder? {
        val season = getDatabase()
            .readTransaction<SeasonBuilder?>(log, "getById", NullSeasonProvider) {
                undenaryDao.getValidById(
                    id,
                    TimeSync.getInstance().getCurrentTime()
                )
            }

        season?.state = CachePriority.Persistent

        return season
    }

    /**
     * One season above Persistent is enough to rewrite the whole list. With states [Persistent,
     * higher], both seasons are replaced under seriesId in one transaction, and the break keeps it
     * to a single write.
     */
    override suspend fun fetchSeasons(seriesId: String, seasons: List<SeasonBuilder>) {
        // Written only when some season has a priority above Persistent
        for (season in seasons) {
            if (season.state > CachePriority.Persistent) {
                getDatabase().writeTransaction(log, "put", PutNoOpAction) {
                    undenaryDao.replaceSeasons(
                        listOf(seriesId),
                        seasons
                    )
                }
                break
            }
        }
    }

    /**
     * Series with no seasons, or none above Persistent, are dropped. For [(a, [Persistent]), (b,
     * [higher, Persistent])], only b and both of its seasons are written. The write transaction
     * still runs when nothing qualifies, and then gets empty lists.
     */
    override suspend fun fetchList(list: List<Pair<String, List<SeasonBuilder>>>) {
        val ids = ArrayList<String>()
        val seasons = ArrayList<SeasonBuilder>()

        // Keeps only the series that have a season with a priority above Persistent
        for (item in list) {
            var isPersisted = false
            val seriesId = item.first
            val itemSeasons = item.second

            if (itemSeasons.isEmpty()) {
                continue
            }

            for (season in itemSeasons) {
                if (season.state > CachePriority.Persistent) {
                    isPersisted = true
                    break
                }
            }
            if (!isPersisted) {
                continue
            }

            ids.add(seriesId)
            seasons.addAll(itemSeasons)
        }

        getDatabase().writeTransaction(log, "putComplex", PutComplexNoOpAction) {
            undenaryDao.replaceSeasons(
                ids,
                seasons
            )
        }
    }

    /**
     * Passed as the third argument of the clear transaction; it does nothing when invoked.
     */
    private object ClearNoOpAction : (() -> Unit) {
        override operator fun invoke() {
        }
    }

    /**
     * Given to readTransaction in fetchSeries; it returns an empty list.
     */
    private object EmptySeasonsProvider : (() -> List<SeasonBuilder>) {
        override operator fun invoke(): List<SeasonBuilder> {
            return emptyList()
        }
    }

    private object NullSeasonProvider : (() -> SeasonBuilder?) {
        override operator fun invoke(): SeasonBuilder? {
            return null
        }
    }

    private object PutNoOpAction : (() -> Unit) {
        override operator fun invoke() {
        }
    }

    private object PutComplexNoOpAction : (() -> Unit) {
        override operator fun invoke() {
        }
    }
}
