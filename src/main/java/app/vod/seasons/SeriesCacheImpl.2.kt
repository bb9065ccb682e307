/*
 * Puts three series caches behind one API. Reads ask each cache in a fixed order until one
 * answers, while writes and clears go to all three and wait for every one. Each method runs under
 * a benchmark label and calls yield first, so a cancelled caller stops before any cache work.
 * Cancellation is rethrown, and any other exception becomes a logged warning plus a neutral result
 * (nothing, an empty list or null). A series lookup also writes its result back into all three
 * caches.
 */
package app.vod.seasons

import app.logging.LoggerFactory
import com.selnolix.model.vod.SeasonBuilder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.yield
import app.tracing.benchmark
import app.tracing.runAsync
import app.tracing.launchTraced

internal class SeriesCacheImpl : VodSeriesApi.TrackerSeriesApi() {

    /**
     * The three delegates are resolved through get only on first access, not when this object is
     * built.
     */
    private val seriesCache by lazy {
        get<VodSeriesApi.FallbackSeriesApi>()
    }

    private val seasonCache by lazy {
        get<VodSeriesApi.CachedSeriesApi>()
    }

    private val episodeCache by lazy {
        get<VodSeriesApi.RemoteSeriesApi>()
    }

    override suspend fun fetchAll() {
        benchmark(logger, "clear") {
            try {
                yield()
                // All three jobs are created before the first await, so awaiting one doesn't hold
                // back the start of the others. The first await that throws ends the loop and
                // lands in the catch below.
                arrayOf(
                    runAsync(logger) {
                        episodeCache.fetchAll()
                    },
                    runAsync(logger) {
                        seriesCache.fetchAll()
                    },
                    runAsync(logger) {
                        seasonCache.fetchAll()
                    }
                ).forEach {
                    it.await()
                }
            } catch (e: Exception) {
                // Cancellation is rethrown without logging; on other failures the method returns normally.
                if (e !is CancellationException) {
                    logger.warnCauseFormat(e, "Handled exception in %s.%s()", logger.fullTag, "clear")
                } else throw e
            }
        }
    }

    override suspend fun fetchSeries(seriesId: String): List<SeasonBuilder>? {
        return benchmark(logger, "get") {
            try {
                yield()
                // Each cache is asked in turn until one has seasons for the series
                var seasons = seasonCache.fetchSeries(seriesId)
                // A null and an empty list both count as a miss. For example, if seasonCache
                // returns an empty list and episodeCache returns null, seriesCache is asked next.
                if (seasons == null || seasons.isEmpty()) {
                    seasons = episodeCache.fetchSeries(seriesId)
                }
                if (seasons == null || seasons.isEmpty()) {
                    seasons = seriesCache.fetchSeries(seriesId)
                }
                // The found seasons are written to every cache. When all three miss, an empty list
                // is written instead. fetchSeasons catches its own non-cancellation failures, so a
                // failed write doesn't discard the seasons found here.
                fetchSeasons(seriesId, seasons.orEmpty())
                // This can still be null when every cache returned null or empty. Only the
                // exception path below turns a failure into an empty list.
                seasons
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    logger.warnCauseFormat(e, "Handled exception in %s.%s()", logger.fullTag, "get")
                } else throw e
                emptyList()
            }
        }
    }

    override suspend fun fetchItem(id: String): SeasonBuilder? {
        return benchmark(logger, "getById") {
            try {
                yield()
                // Unlike fetchSeries, only null falls through to the next cache, and the found
                // item isn't written back.
                var item = seasonCache.fetchItem(id)
                if (item == null) {
                    item = episodeCache.fetchItem(id)
                }
                if (item == null) {
                    item = seriesCache.fetchItem(id)
                }
                item
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    logger.warnCauseFormat(e, "Handled exception in %s.%s()", logger.fullTag, "getById")
                } else throw e
                null
            }
        }
    }

    override suspend fun fetchSeasons(seriesId: String, seasons: List<SeasonBuilder>) {
        benchmark(logger, "put") {
            try {
                yield()
                // The same seriesId and seasons go to all three caches. A failure in one is only
                // logged, so the others may keep the new seasons.
                arrayOf(
                    runAsync(logger) {
                        seriesCache.fetchSeasons(seriesId, seasons)
                    },
                    runAsync(logger) {
                        seasonCache.fetchSeasons(seriesId, seasons)
                    },
                    runAsync(logger) {
                        episodeCache.fetchSeasons(seriesId, seasons)
                    }
                ).forEach {
                    it.await()
                }
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    logger.warnCauseFormat(e, "Handled exception in %s.%s()", logger.fullTag, "put")
                } else throw e
            }
        }
    }

    override suspend fun fetchList(list: List<Pair<String, List<SeasonBuilder>>>) {
        benchmark(logger, "putComplex") {
            try {
                yield()
                arrayOf(
                    runAsync(logger) {
                        seriesCache.fetchList(list)
                    },
                    runAsync(logger) {
                        seasonCache.fetchList(list)
                    },
                    runAsync(logger) {
                        episodeCache.fetchList(list)
                    }
                ).forEach {
                    it.await()
                }
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    logger.warnCauseFormat(e, "Handled exception in %s.%s()", logger.fullTag, "putComplex")
                } else throw e
            }
        }
    }

    /**
     * Runs fetchAll in a traced coroutine under the given label and returns what launchTraced
     * returns, without waiting for the clear to finish.
     */
    override fun refreshVodSeasons() = launchTraced(logger, "refresh_vod_seasons") {
        fetchAll()
    }

    companion object {
        /**
         * One logger is shared by every instance and supplies the fullTag used in each warning.
         */
        private val logger = LoggerFactory.newLogger(SeriesCacheImpl::class.java)
    }
}
