/*
 * Provides an EPG data-access base whose store, search and playback calls do nothing, or return
 * null or an empty list, until a subclass overrides them. Its own logic is in getByIds, which
 * resolves each id through getById inside a traced child element, and in EnrichingEpgRepository,
 * which layers filtering, ordering and delegation over the same hooks.
 */
package app.epg6

import app.base2.ApiBase
import app.base2.EpgRangeTracker
import app.tracing.tracedAsync
import app.epg12.EpgAssetEntity
import app.epg12.PrineZoItem
import app.logging.LoggerFactory
import app.tracing.AsyncTracer
import com.selnolix.model.epg.EpgEpisodeAsset
import com.selnolix.model.playback.PlaybackDataBuilder
import com.selnolix.model.playback.PlaybackDataOptions
import com.selnolix.model.search.epg.PrineZoList
import kotlinx.coroutines.yield
import java.util.concurrent.CancellationException

open class EpgRepository : ApiBase() {
    open suspend fun clear(
        clearLive: Boolean = true,
        clearEpisodes: Boolean = true,
        clearEpg: Boolean = true
    ) {
    }

    /**
     * Inherits every default unchanged, so getByIds on an instance returns an empty list, because
     * getById yields null for each id.
     */
    open class EpgRepositoryDisk : EpgRepository()

    open class EpgRepositoryCache : EpgRepository()

    open suspend fun getAll(): List<EpgAssetEntity> {
        return emptyList()
    }

    open suspend fun putEpisode(dbo: PrineZoItem) {
    }

    open class EpgRepositoryLive : EpgRepository()

    open suspend fun saveRanges(rangeList: EpgRangeTracker) {
    }

    open suspend fun putLiveEpg(list: List<EpgAssetEntity>) {
    }

    open suspend fun putByRangesList(rangeList: EpgRangeTracker) {
    }

    open suspend fun getById(id: String): EpgAssetEntity? {
        return null
    }

    open suspend fun findEpisodes(id: String, limit: Int): List<EpgAssetEntity> {
        return emptyList()
    }

    open suspend fun searchEpg(
        query: String,
        limit: Int
    ): List<EpgAssetEntity> {
        return emptyList()
    }

    open suspend fun putByList(
        list: List<EpgAssetEntity>
    ) {
    }

    /**
     * Returns the entities found in the order of ids and leaves out any id for which getById gives
     * null. A duplicate id is looked up and returned once for each time it appears.
     */
    open suspend fun getByIds(ids: List<String>): List<EpgAssetEntity> {
        // Trace the lookup as a child of the currently active element
        val tracer = AsyncTracer.current()
        val parent = tracer.getActiveElement()
        val element = parent.createChild(logger.fullTag, "getByIds")
        // Making the child active lets the per-id traced calls nest under it, and the finally
        // block restores parent even when a lookup throws or is cancelled.
        tracer.setActiveElement(element)
        val startTime = element.start()
        try {
            // Suspends once before any lookup, giving other coroutines a turn and letting a
            // pending cancellation surface here.
            yield()
            // The first map starts every lookup before anything is awaited, and mapNotNull then
            // awaits them in the order of ids.
            return ids.map { id ->
                tracedAsync(logger) {
                    getById(id)
                }
            }.mapNotNull { it.await() }
        } catch (e: Exception) {
            // Cancellation is rethrown without logging; any other exception is logged once and
            // rethrown unchanged.
            if (e !is CancellationException) {
                logger.error(e, "Unhandled exception in %s.%s()", logger.fullTag, "getByIds")
            }
            throw e
        } finally {
            element.finish(startTime)
            tracer.setActiveElement(parent)
        }
    }

    open suspend fun getEpisodes(epgAssetDbo: EpgAssetEntity): PrineZoItem? {
        return null
    }

    open suspend fun getEpisodes(list: PrineZoList): PrineZoItem? {
        return null
    }

    open suspend fun getProgramAt(channelId: String, time: Long): EpgAssetEntity? {
        return null
    }

    open suspend fun getPlaybackById(
        id: String,
        options: PlaybackDataOptions
    ): PlaybackDataBuilder? {
        return null
    }

    open suspend fun getPlaybackData(stream: EpgEpisodeAsset.Stream?, options: PlaybackDataOptions): PlaybackDataBuilder? {
        return null
    }

    open class EnrichingEpgRepository : EpgRepository() {
        open suspend fun refreshRanges(rangeList: EpgRangeTracker) {
            saveRanges(rangeList)
        }

        /**
         * Keeps entities whose channelId appears in ids, ordered by its position there. For ids
         * ["b","a"], entities a then b come back as b, a. The sort is stable, so entities sharing
         * a channelId keep their getAll order.
         */
        open suspend fun getByIdsSorted(ids: List<String>): List<EpgAssetEntity?> {
            return getAll()
                .filter {
                    it.channelId in ids
                }.sortedBy {
                    // indexOf takes the first match, so a channelId listed twice sorts by its
                    // earlier position, and each key lookup scans ids.
                    ids.indexOf(it.channelId)
                }
        }

        open suspend fun getByIdsCached(ids: List<String>): List<EpgAssetEntity?> {
            return getByIds(ids)
        }

        open suspend fun getById2(id: String, enrichmentLevel: Int = 1): EpgAssetEntity? {
            return getById(id)
        }

        open suspend fun getChannelById(id: String): PrineZoItem? {
            return null
        }

        /**
         * Gives the same result as getProgramAt, which is null unless a subclass overrides it.
         */
        open suspend fun getCurrentProgram(channelId: String, time: Long): EpgAssetEntity? {
            return getProgramAt(channelId, time)
        }

        open suspend fun getSearchResultsCached(list: PrineZoList?): PrineZoItem? {
            return null
        }
    }

    companion object {
        /**
         * Its fullTag names both the trace element and the error message in getByIds.
         */
        private val logger = LoggerFactory.newLogger(EpgRepository::class.java)
    }
}
