/*
 * Holds EPG programs, a live snapshot per channel and episode items in memory as one tier of an
 * EpgRepository cache. Put handlers filter entries by CachePriority and a time window, then write
 * them into a by-id index and per-channel skip-list buckets. putLiveEpg also replaces a
 * per-channel live map that getAll serves for 15 minutes. Lookups take the read lock and set the
 * priority of each entity they return to Memory. Every handler yields first, runs inside a child
 * benchmark that is restored in finally, logs and swallows ordinary exceptions and rethrows
 * cancellation; eviction is reached only from the program put paths.
 */
package app.epg6

import app.base2.CachePriority
import app.base2.ChannelRange
import app.base2.EpgRangeTracker
import app.base2.LruCache
import app.clock.TimeSync
import app.epg12.EpgAssetEntity
import app.epg12.PrineZoItem
import app.epg9.ArchiveAssets
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import benchmark.BenchmarkElement
import com.selnolix.model.search.epg.PrineZoList
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.yield

/**
 * Memory EPG API with a priority-aware tiered cache model.
 * - Live channel EPG: stored separately and only considered while it has not expired
 *   and covers the requested time.
 * - Past/future programs: stored per channel, sorted, and freed by cleanup.
 *
 * Cleanup happens no more than once per hour and removes entries that have expired,
 * ended more than 4 days (plus the archive depth) ago, or start more than 2 days ahead.
 */
class MemoryEpgApi : EpgRepository.EpgRepositoryCache() {
    /**
     * One lock pair guards liveEpgCache, liveExpiry, programsById and programsByChannel: lookups
     * hold the read side, puts and clears the write side.
     */
    private val lock = ReentrantReadWriteLock()
    private val lineLock = lock.readLock()
    private val modifyLock = lock.writeLock()

    // Retention/lookahead window for memory cache
    private val pastRetentionMs : Long = TimeUnit.DAYS.toMillis(4)
    /**
     * Together with pastRetentionMs and the archive offset, this bounds which programs are kept:
     * the window runs from now minus offset minus 4 days to now plus 2 days.
     */
    private val lookaheadMs : Long = TimeUnit.DAYS.toMillis(2)

    /**
     * One entry per channelId; putLiveEpg replaces the whole map instead of merging into it.
     */
    private var liveEpgCache : LinkedHashMap<String, EpgAssetEntity> = linkedMapOf()
    /**
     * Epoch millis until which getAll serves liveEpgCache; 0 means nothing is served.
     */
    private var liveExpiry : Long = 0
    /**
     * Episode items keyed by item id, written by putEpisode and read by both getEpisodes
     * overloads.
     */
    private var episodeCache : LruCache<String, PrineZoItem> = LruCache(5, true)
    /**
     * Global index of programs by id; on conflicts an entry with a lower level does not replace
     * the stored one.
     */
    private val programsById : HashMap<String, EpgAssetEntity> = HashMap()
    /**
     * Per-channel buckets keyed by program id, so iteration follows id string order, not start
     * time.
     */
    private val programsByChannel : HashMap<String, ConcurrentSkipListMap<String, EpgAssetEntity>> = HashMap()

    // Cleanup guard – throttles global eviction work
    private var lastCleanupAtMs : Long = 0L

    // ------------------------------------------------------------
    // DAO Access - resolved lazily through the base class
    // ------------------------------------------------------------
    private val dao : ArchiveAssets by lazy { resolve(ArchiveAssets::class) }

    /**
     * The first call triggers the lazy resolve of the DAO through the base class.
     */
    private fun epgDbo() = dao

    // ------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------
    /** True when [time] lies within [startTime, endTime). */
    private fun EpgAssetEntity.covers(time: Long): Boolean {
        // The interval is half-open: with start 100 and end 200, time 100 and 199 are covered and
        // 200 is not; if end <= start nothing is covered.
        val start = startTime
        val end = endTime
        return time < end && start <= time
    }

    /** First program of the channel bucket that covers [time]. */
    private fun findInChannel(channelId: String, time: Long): EpgAssetEntity? {
        // Linear scan in id order, so with overlapping programs the one with the lowest id wins;
        // null when the channel has no bucket.
        return programsByChannel[channelId]?.values?.firstOrNull { it.covers(time) }
    }

    /** Live program of the channel if it covers [time]. */
    private fun findLive(channelId: String, time: Long): EpgAssetEntity? {
        // liveExpiry is not checked here; callers filter on each entry's expirationTime.
        val epg = liveEpgCache[channelId]
        return if (epg == null || !epg.covers(time)) null else epg
    }

    /** Upserts entries that pass the priority and time window into the global cache, then runs cleanup. */
    private fun putInMemory(items: List<EpgAssetEntity>) {
        // Both values are read once so that every item in the batch is judged against the same
        // window.
        val now = now()
        val archive = lastUpdateTime()
        for (e in items) {
            // respect priority & window
            if (e.priority.ordinal <= CachePriority.Memory.ordinal) continue
            // Example: with now at day 10, an archive offset of 0 and 4 days of retention, the
            // cutoff is day 6, and a program ending at or before day 6 is skipped.
            if (e.endTime <= now - archive - pastRetentionMs) continue
            // A program starting exactly at now plus 2 days is already outside the lookahead and
            // is skipped.
            if (e.startTime >= lookaheadMs + now) continue
            val current = programsById[e.id]
            // An equal or higher level replaces the stored entry; the bucket is only written when
            // this check passes.
            if (current != null && e.level < current.level) continue
            programsById[e.id] = e
            // A channel's bucket is created on its first accepted program.
            programsByChannel.getOrPut(e.channelId) { ConcurrentSkipListMap() }[e.id] = e
        }
        // Eviction is attempted after every batch, but the hourly throttle in evictExpired usually
        // makes this a no-op.
        evictExpired()
    }

    private fun now(): Long = TimeSync.getInstance().getCurrentTime()

    /**
     * A null archive offset from the DAO counts as 0, which leaves only the fixed 4-day retention.
     */
    private fun lastUpdateTime() : Long = epgDbo().computeArchiveOffset() ?: 0L

    /** Evict expired programs outside retention window, at most once per hour. */
    private fun evictExpired() {
        val now = now()
        val latest = lastUpdateTime()

        // The first call only starts the clock, so the earliest real eviction comes more than an
        // hour after the first put.
        if (lastCleanupAtMs == 0L) {
            // First cleanup, start tracking and return
            lastCleanupAtMs = now
            return
        }

        // The comparison is <=, so exactly one hour after the last run still returns; eviction
        // needs more than 3,600,000 ms to have passed.
        if (now - lastCleanupAtMs <= TimeUnit.HOURS.toMillis(1)) {
            return
        }
        lastCleanupAtMs = now
        // This is the same cutoff putInMemory uses, recomputed with the current archive offset.
        val cutoff = now - latest - pastRetentionMs
        val maxStart = lookaheadMs + now
        // The loop works on a copy of the channel ids while it reassigns the buckets.
        val channelIds = programsByChannel.keys.toList()
        for (channelId in channelIds) {
            val bucket = programsByChannel[channelId] ?: continue
            val iterator = bucket.entries.iterator()
            // Survivors go into a fresh bucket that replaces the old one; a channel whose programs
            // were all evicted keeps an empty bucket.
            val kept = ConcurrentSkipListMap<String, EpgAssetEntity>()
            while (iterator.hasNext()) {
                val epg = iterator.next().value
                // Unlike the put filters, this also drops entries whose expirationTime is not
                // strictly after now.
                val keep = now < epg.expirationTime
                        && epg.endTime > cutoff
                        && epg.startTime < maxStart
                if (!keep) {
                    programsById.remove(epg.id)
                } else {
                    kept[epg.id] = epg
                }
            }
            programsByChannel[channelId] = kept
        }
    }

    // ====================
    // PUT HANDLERS
    // ====================

    override suspend fun putByRangesList(rangeList : EpgRangeTracker) {
        // The pattern repeats in every handler: a child benchmark becomes current for this
        // coroutine's BenchmarkElement, and finally restores the root.
        val element = BenchmarkElement.current()
        val root = element.getBenchmark()
        val benchmark = root.child(logger.fullTag, "put (range)")
        element.setBenchmark(benchmark)

        val start = benchmark.now()
        try {
            // This is a cancellation point before any state is touched. A CancellationException
            // thrown here is rethrown below without being logged.
            yield()

            val now = now()
            val archive = lastUpdateTime()
            // The tracker must overlap the retention window, i.e. end after the cutoff and start
            // before now plus 2 days; otherwise the call returns without changing anything.
            if (rangeList.endBound > now - archive - pastRetentionMs && rangeList.startBound < now + lookaheadMs) {
                // The write lock covers the removals, the inserts and the eviction, so readers
                // never see a channel bucket half replaced.
                modifyLock.withLock {
                    // Process each channel range; skip the ones that can't be stored
                    for (channelRange in rangeList.rangesView.values.filterIsInstance<ChannelRange>()) {
                        // A range that can't be stored is skipped; later channel ranges are still
                        // stored if they qualify. Their order is that of getRanges().values.
                        if (!channelRange.isFullyLoaded || channelRange.getPriority().ordinal <= CachePriority.Memory.ordinal) {
                            continue
                        }

                        // Drop entries of the channel bucket overlapping the range
                        val bucket = programsByChannel.getOrPut(channelRange.channelId) { ConcurrentSkipListMap() }
                        // Removing while iterating is allowed here because ConcurrentSkipListMap
                        // iterators are weakly consistent and never throw
                        // ConcurrentModificationException.
                        for (entry in bucket.entries) {
                            val ep = entry.value
                            // Overlap test against the loaded span: for a range [100, 200), a
                            // program [50, 100) stays and [150, 250) is removed.
                            if (channelRange.loadedStart < ep.endTime && channelRange.loadedEnd > ep.startTime) {
                                bucket.remove(entry.key)
                            }
                        }

                        // Add new entries
                        for (epg in channelRange.assetIterator()) {
                            // The bucket is written before the level check and with no priority or
                            // window filter, so a lower-level asset can sit in the bucket while
                            // programsById keeps the older object under the same id.
                            bucket[epg.id] = epg
                            // Store in global cache
                            val current = programsById[epg.id]
                            if (current != null && epg.level < current.level) continue
                            programsById[epg.id] = epg
                        }
                    }

                    // Runs once after all channel ranges, still under the write lock.
                    evictExpired()
                }
            }
        } catch (e: Exception) {
            // Any exception other than cancellation is logged and swallowed, so callers see a
            // normal return.
            if (e !is CancellationException) {
                logger.warn(e, "Handled exception in %s.%s()", logger.fullTag, "put (range)")
            } else throw e
        } finally {
            // finally runs on return, on swallowed errors and on rethrown cancellation alike, so
            // the benchmark is always closed.
            benchmark.finish(start)
            element.setBenchmark(root)
        }

    }

    /**
     * Stores an arbitrary batch through putInMemory, with its priority, window and level filters.
     */
    override suspend fun putByList(list : List<EpgAssetEntity>) {
        val element = BenchmarkElement.current()
        val root = element.getBenchmark()
        val benchmark = root.child(logger.fullTag, "put (list)")
        element.setBenchmark(benchmark)

        val start = benchmark.now()
        try {
            yield()

            // The whole batch, including the eviction attempt, is applied under one write lock.
            modifyLock.withLock { putInMemory(list) }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                logger.warn(e, "Handled exception in %s.%s()", logger.fullTag, "put (list)")
            } else throw e
        } finally {
            benchmark.finish(start)
            element.setBenchmark(root)
        }

    }

    override suspend fun putEpisode(dbo : PrineZoItem) {
        val element = BenchmarkElement.current()
        val root = element.getBenchmark()
        val benchmark = root.child(logger.fullTag, "putEpisodes")
        element.setBenchmark(benchmark)

        val start = benchmark.now()
        try {
            yield()

            // Items at or below Memory priority are dropped without notice.
            if (dbo.priority.higherThan(CachePriority.Memory)) {
                episodeCache.put(dbo.id, dbo)
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                logger.warn(e, "Handled exception in %s.%s()", logger.fullTag, "putEpisodes")
            } else throw e
        } finally {
            benchmark.finish(start)
            element.setBenchmark(root)
        }

    }

    override suspend fun putLiveEpg(list : List<EpgAssetEntity>) {
        val element = BenchmarkElement.current()
        val root = element.getBenchmark()
        val benchmark = root.child(logger.fullTag, "putLive")
        element.setBenchmark(benchmark)

        val start = benchmark.now()
        try {
            yield()

            // Only store when every entry has a priority above memory
            if (!list.all { it.priority.higherThan(CachePriority.Memory) }) {
                return
            }

            modifyLock.withLock {
                // Store in both regular cache and live cache
                putInMemory(list)
                // The live map receives every entry of the list, including those putInMemory
                // skipped because of the time window; with duplicate channelIds the last entry
                // wins.
                liveEpgCache = list.associateByTo(LinkedHashMap()) { it.channelId }
                // getLiveEpg returns nothing once this passes. getByTime ignores it and checks
                // each entry's expirationTime instead.
                liveExpiry = now() + TimeUnit.MINUTES.toMillis(15)
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                logger.warn(e, "Handled exception in %s.%s()", logger.fullTag, "putLive")
            } else throw e
        } finally {
            benchmark.finish(start)
            element.setBenchmark(root)
        }

    }

    // ====================
    // CLEAR HANDLERS
    // ====================
    override suspend fun clear(clearLive : Boolean, clearEpisodes : Boolean, clearEpg : Boolean) {
        val element = BenchmarkElement.current()
        val root = element.getBenchmark()
        val benchmark = root.child(logger.fullTag, "clear")
        element.setBenchmark(benchmark)

        val start = benchmark.now()
        try {
            yield()

            // All selected caches are cleared under one write lock; with every flag false nothing
            // changes.
            modifyLock.withLock {
                // Clear specific caches based on parameters
                if (clearLive) {
                    liveEpgCache.clear()
                    // Resetting the expiry makes getAll return an empty list until the next
                    // putLiveEpg.
                    liveExpiry = 0
                }
                if (clearEpisodes) {
                    episodeCache.clear()
                }
                if (clearEpg) {
                    // Both program indexes are always cleared together; lastCleanupAtMs is left as
                    // it is.
                    programsById.clear()
                    programsByChannel.clear()
                }
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                logger.warn(e, "Handled exception in %s.%s()", logger.fullTag, "clear")
            } else throw e
        } finally {
            benchmark.finish(start)
            element.setBenchmark(root)
        }

    }

    // ====================
    // FETCH HANDLERS
    // ====================
    /**
     * Fills the still open channel ranges of [rangeList] with the programs held in memory.
     */
    override suspend fun saveRanges(rangeList : EpgRangeTracker) {
        val element = BenchmarkElement.current()
        val root = element.getBenchmark()
        val benchmark = root.child(logger.fullTag, "fetchByRange")
        element.setBenchmark(benchmark)

        val start = benchmark.now()
        try {
            yield()

            // A tracker that is already fully loaded is left as it is.
            if (!rangeList.isFullyLoaded) {
                lineLock.withLock {
                    // Non-String entries of the channel id list are skipped.
                    for (channelId in rangeList.channelIdList.filterIsInstance<String>()) {
                        // Channels with no bucket are left open for other cache tiers.
                        val bucket = programsByChannel[channelId] ?: continue
                        val channelRange = rangeList.rangeFor(channelId)
                        if (channelRange.isFullyLoaded) continue // Already filled

                        // Matching uses the tracker-wide bounds, not the channel range's own
                        // bounds, with open ends: a program ending exactly at startBound does not
                        // match.
                        val allMatches = ArrayList<EpgAssetEntity>()
                        for (epg in bucket.values) {
                            if (epg.startTime < rangeList.endBound &&
                                rangeList.startBound < epg.endTime) {
                                allMatches.add(epg)
                            }
                        }

                        // Mark the matches as served from memory and fill the range
                        for (epg in allMatches) {
                            // The priority is set on the cached entities themselves, so the change
                            // also shows in later lookups.
                            epg.priority = CachePriority.Memory
                        }
                        // merge is called even when no program matched.
                        channelRange.merge(CachePriority.Memory, allMatches)
                    }
                }
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                logger.warn(e, "Handled exception in %s.%s()", logger.fullTag, "fetchByRange")
            } else throw e
        } finally {
            benchmark.finish(start)
            element.setBenchmark(root)
        }

    }

    override suspend fun getById(id: String): EpgAssetEntity? {
        val element = BenchmarkElement.current()
        val root = element.getBenchmark()
        val benchmark = root.child(logger.fullTag, "getById")
        element.setBenchmark(benchmark)

        val start = benchmark.now()
        try {
            yield()

            lineLock.withLock {
                // Returning inside withLock is fine because withLock releases the lock in its own
                // finally.
                val epg = programsById[id]
                if (epg != null) {
                    epg.priority = CachePriority.Memory
                }
                return epg
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                logger.warn(e, "Handled exception in %s.%s()", logger.fullTag, "getById")
            } else throw e
            // Reached only for swallowed non-cancellation errors.
            return null
        } finally {
            benchmark.finish(start)
            element.setBenchmark(root)
        }

    }

    override suspend fun getProgramAt(
        channelId: String,
        time: Long
    ): EpgAssetEntity? {
        val element = BenchmarkElement.current()
        val root = element.getBenchmark()
        val benchmark = root.child(logger.fullTag, "getByTime")
        element.setBenchmark(benchmark)

        val start = benchmark.now()
        try {
            yield()

            lineLock.withLock {
                // The current time is read once, so both candidates are checked against the same
                // instant.
                val now = now()
                // Channel buckets first, then the live cache; expired entries are skipped
                val value = findInChannel(channelId, time)?.takeIf { it.expirationTime > now }
                    ?: findLive(channelId, time)?.takeIf { it.expirationTime > now }

                // Only the returned entity has its priority changed; a miss returns null.
                value?.priority = CachePriority.Memory
                return value
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                logger.warn(e, "Handled exception in %s.%s()", logger.fullTag, "getByTime")
            } else throw e
            return null
        } finally {
            benchmark.finish(start)
            element.setBenchmark(root)
        }

    }

    override suspend fun getEpisodes(list: PrineZoList): PrineZoItem? {
        val element = BenchmarkElement.current()
        val root = element.getBenchmark()
        val benchmark = root.child(logger.fullTag, "getEpisodes")
        element.setBenchmark(benchmark)

        val start = benchmark.now()
        try {
            yield()

            // The cache is keyed by the list's id.
            episodeCache.get(list.id)?.let {
                it.priority = CachePriority.Memory
                return it
            }
            return null
        } catch (e: Exception) {
            if (e !is CancellationException) {
                logger.warn(e, "Handled exception in %s.%s()", logger.fullTag, "getEpisodes")
            } else throw e
            return null
        } finally {
            benchmark.finish(start)
            element.setBenchmark(root)
        }

    }

    override suspend fun getEpisodes(epgAssetDbo: EpgAssetEntity): PrineZoItem? {
        val element = BenchmarkElement.current()
        val root = element.getBenchmark()
        val benchmark = root.child(logger.fullTag, "getEpisodes")
        element.setBenchmark(benchmark)

        val start = benchmark.now()
        try {
            yield()

            // Same cache as the overload above, here keyed by the asset id, so both overloads find
            // one item when the ids are equal.
            episodeCache.get(epgAssetDbo.id)?.let {
                it.priority = CachePriority.Memory
                return it
            }
            return null
        } catch (e: Exception) {
            if (e !is CancellationException) {
                logger.warn(e, "Handled exception in %s.%s()", logger.fullTag, "getEpisodes")
            } else throw e
            return null
        } finally {
            benchmark.finish(start)
            element.setBenchmark(root)
        }

    }

    override suspend fun getAll(): List<EpgAssetEntity> {
        val element = BenchmarkElement.current()
        val root = element.getBenchmark()
        val benchmark = root.child(logger.fullTag, "getLiveEpg")
        element.setBenchmark(benchmark)

        val start = benchmark.now()
        try {
            yield()

            lineLock.withLock {
                // At exactly liveExpiry the snapshot already counts as expired and an empty list
                // is returned.
                return if (liveExpiry > now()) {
                    // The list is a copy of the live map's values; the entities inside are the
                    // cached objects and get their priority set to Memory.
                    val list = liveEpgCache.values
                        .toList()
                        .onEach { it.priority = CachePriority.Memory }

                    list
                } else {
                    emptyList()
                }
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                logger.warn(e, "Handled exception in %s.%s()", logger.fullTag, "getLiveEpg")
            } else throw e
            // A swallowed error yields an empty list, just as an expired snapshot does.
            return emptyList()
        } finally {
            benchmark.finish(start)
            element.setBenchmark(root)
        }

    }

    companion object {
        /**
         * The logger's fullTag also names every child benchmark created by the handlers.
         */
        private val logger : TaggedLogger = LoggerFactory.newLogger("EpgApi_Memory")
    }
}
