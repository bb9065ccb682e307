/*
 * Keeps VOD watch history in two stores and answers history queries by combining them: a
 * tag-scoped local store, and a collection store used as a cache. Writes and removals go to both
 * stores concurrently, and each call waits for both to finish before it returns. Reads mostly go
 * to the cache, which fetchTag fills from the local store the first time a tag is seen. Before
 * most operations, syncTag rebuilds a tag's cache through a per-tag runner, and checkServiceTag
 * and refreshTag discard those runners. While attached, every change to the primary account store
 * triggers refreshAll.
 */
package vod.history

import android.content.Intent
import android.os.Bundle
import app.clock.TimeSync
import app.coroutine2.CachedRunner
import app.tracing.launch
import app.tracing.runAsync
import app.ext.sendLocalBroadcast
import app.logging.LoggerFactory
import app.subscription2.AuthSettingsBase
import app.vod11.SeasonRequest
import app.vod3.WatchProgress
import app.tracing.measure
import com.selnolix.model.vod.service.CmsVodServiceTag
import io.reactivex.disposables.Disposables
import kotlinx.coroutines.Deferred
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class CombinedVodHistoryApi : VodServiceOperations.ServiceCacheOperations() {
    companion object {
        private val logger = LoggerFactory.newLogger("VodHistoryApi_Combined")

        /**
         * After one eviction, further checks of the same tag within this window are passed to the
         * superclass instead.
         */
        private val dedupWindowMillis = TimeUnit.MINUTES.toMillis(15L)
    }

    private val localStore by lazy { get(VodServiceOperations.TaggedServiceOperations::class.java) }
    private val remoteStore by lazy {
        get(VodServiceOperations.CollectionServiceOperations::class.java)
    }

    private val accountStore by lazy { getService(AuthSettingsBase.SettingsStore::class) }

    /**
     * Per tag, the earliest time at which checkServiceTag may evict again; a missing entry counts
     * as 0, so the first check of a tag always evicts.
     */
    private val lastRefreshMillis = ConcurrentHashMap<CmsVodServiceTag, Long>()

    /**
     * Starts already disposed, so onDetach can dispose it even if onAttach never subscribed.
     */
    private var subscription = Disposables.disposed()

    /**
     * Lock objects for tag-level operations.
     */
    private val tagLocks = ConcurrentHashMap<CmsVodServiceTag, CachedRunner>()

    override suspend fun storeDbo(dbo: WatchProgress, extra: Bundle, notify: Boolean) {
        // The tag's cache is rebuilt before writing, so the clear inside syncTag cannot wipe the
        // new entry.
        syncTag(dbo.tag)

        val localJob = logger.runAsync {
            localStore.storeDbo(dbo, extra)
        }
        val remoteJob = logger.runAsync {
            remoteStore.storeDbo(dbo, extra)
        }

        // Both writes finish before the broadcast, so receivers are never notified ahead of the
        // stored data.
        arrayOf(localJob, remoteJob).forEach { it.await() }

        if (notify)
            broadcastHistoryAdded(dbo.tag)
    }

    override suspend fun storeDboList(list: List<Pair<WatchProgress, Bundle>>?, notify: Boolean) {
        if (list.isNullOrEmpty()) return

        // Only the first syncable item's tag is synced and broadcast, yet the whole list is
        // written, items with other tags included; a list with no syncable tag is not stored at
        // all.
        val tag = list.firstOrNull { it.first.tag.isSyncable() }?.first?.tag ?: return

        syncTag(tag)

        val localJob = logger.runAsync {
            localStore.storeDboList(list)
        }
        val remoteJob = logger.runAsync {
            remoteStore.storeDboList(list)
        }

        arrayOf(localJob, remoteJob).forEach { it.await() }

        if (notify)
            broadcastHistoryAdded(tag)
    }

    /**
     * Clears and reloads the cached history of a syncable tag, one run per tag at a time.
     */
    private suspend fun syncTag(tag: CmsVodServiceTag) {
        if (!tag.isSyncable()) return

        /*
         * Start synchronization
         */
        val runner = tagLocks.getOrPut(tag) {
            // There is one runner per tag, kept until evictTag removes it; the next syncTag then
            // creates a fresh one.
            CachedRunner()
        }

        runner.run {
            // Called with cms false, so only the cache loses the tag's items, and the local store
            // keeps them for fetchTag to reload.
            clearInternal(tag)

            if (isSupportedTag(tag)) {
                fetchTag(tag)
            }
        }
    }

    private fun broadcastHistoryAdded(tag: CmsVodServiceTag) {
        sendLocalBroadcast(
            Intent("com.torrovo.intent.vod.ACTION_HISTORY_ADDED")
                .putExtra("com.torrovo.intent.vod.EXTRA_SERVICE_TAG", tag.value)
        )
    }

    // A tag that names a service has history to keep in sync.
    private fun CmsVodServiceTag.isSyncable(): Boolean = hasValue

    private fun isSupportedTag(tag: CmsVodServiceTag): Boolean {
        return tag in arrayOf(CmsVodServiceTag.filmua, CmsVodServiceTag.panarm)
    }

    /**
     * A null tag drops the runners of all tags.
     */
    private fun evictTag(tag: CmsVodServiceTag?) {
        when {
            tag == null -> tagLocks.clear()

            else -> tagLocks.remove(tag)
        }
    }

    override suspend fun refreshTag(
        tag: CmsVodServiceTag?,
        cms: Boolean
    ) {
        clearInternal(tag, cms)

        evictTag(tag)
    }

    private suspend fun clearInternal(tag: CmsVodServiceTag?, cms: Boolean = false) {
        val jobs = ArrayList<Deferred<*>>()

        // The cache is always cleared; the local store is cleared only when cms is true.
        jobs.add(logger.runAsync { remoteStore.deleteTagItems(tag) })

        if (cms) {
            jobs.add(logger.runAsync { localStore.deleteTag(tag) })
        }

        jobs.forEach { it.await() }
    }

    override suspend fun removeAssetById(assetId: String) {
        // Both stores are addressed by the tag parsed from the asset id.
        val tag = SeasonRequest.fromUriString(assetId).serviceTag

        val localJob = logger.runAsync {
            localStore.removeAsset(tag, assetId)
        }
        val remoteJob = logger.runAsync {
            remoteStore.removeAsset(tag, assetId)
        }

        arrayOf(localJob, remoteJob).forEach { it.await() }
    }

    override suspend fun fetchRecent(
        limit: Int,
        tag: CmsVodServiceTag,
        enriched: Boolean
    ): List<WatchProgress> = logger.measure("fetch", { emptyList() }) {
        syncTag(tag)

        // When enriched is set, items that lack an id are dropped after sorting.
        val items = fetchTag(tag).sortedWith(RecencyComparator.INSTANCE as Comparator<WatchProgress>).let { items ->
            when {
                !enriched -> items

                else -> items.filter {
                    it.hasId()
                }
            }
        }

        // One entry per series (or per asset when it has no series), up to the limit
        val unique = LinkedHashMap<String, WatchProgress>()
        for (item in items) {
            // The size is checked before adding, so at most limit entries are kept, and a limit of
            // 0 gives an empty list. Example: with limit 2 and items A (series S), B (series S)
            // and C (no series), A is kept, B shares key S and is skipped, and C is kept, giving A
            // and C.
            if (unique.size >= limit) break

            val request = SeasonRequest.fromUriString(item.id)

            val key = when {
                request.hasSeries() -> request.seriesId
                else -> request.id
            }

            if (!unique.containsKey(key)) unique[key] = item
        }

        unique.values.toList()
    }

    override suspend fun fetchTag(tag: CmsVodServiceTag): List<WatchProgress> {
        // Fill the cache from the other store on first access
        if (!remoteStore.hasTag(tag)) {
            remoteStore.replaceTag(tag, localStore.fetchTagAll(tag))
        }

        // Completed entries stay in the cache but are never returned.
        return remoteStore.fetchTagAll(tag).filterNot { it.isCompleted() }
    }

    override suspend fun markAssetViewed(
        assetId: String,
        historyId: String
    ): List<WatchProgress> = logger.measure("fetchBySeriesId", { emptyList() }) {
        // Without a syncable tag, nothing is synced and the result is empty.
        val tag = SeasonRequest.fromUriString(assetId).serviceTag
            .takeIf { it.isSyncable() }
            ?: return@measure emptyList()

        syncTag(tag)

        localStore.fetchHistoryEntry(tag, assetId, historyId)
    }

    override suspend fun clearHistory(historyId: String, assetId: String): WatchProgress? = logger.measure("get") {
        val request = SeasonRequest.fromUriString(historyId)
        syncTag(request.serviceTag)

        // The cache is tried first, then the local store; if neither has the entry, the result is
        // null.
        val entry = remoteStore.fetchEntry(request.serviceTag, historyId, assetId)
            ?: localStore.fetchEntry(request.serviceTag, historyId, assetId)
            ?: return@measure null

        // An entry without an id takes assetId unless assetId is empty, and it is written back to
        // the cache even when it is completed.
        if (!entry.hasId() && assetId.length > 0) {
            entry.id = assetId
        }

        remoteStore.updateAll(listOf(entry))

        entry.takeUnless { it.isCompleted() }
    }

    override suspend fun fetchByList(list: List<Pair<String, String>>): List<WatchProgress> = logger.measure("getByIds", null) {
        // The tag comes from the first pair's id, and every pair is looked up under that one tag.
        val tag = SeasonRequest.fromUriString(list.firstOrNull()?.first ?: "").serviceTag
            .takeIf { it.isSyncable() }
            ?: return@measure emptyList()

        syncTag(tag)

        val ids = list.map { it.first }
        val items = remoteStore.fetchByIds(tag, list).toMutableList()

        // Entries missing from the cache are requested from the other store
        val found = items.mapTo(HashSet()) { it.contentId }
        // Example: for ids a, b and c, with a and c in the cache, only the pair for b is requested
        // from the local store.
        val missing = ids.filter { it !in found }
        if (missing.isNotEmpty()) {
            items.addAll(localStore.fetchByIds(tag, list.filter { it.first in missing }))
        }

        if (items.isEmpty()) return@measure emptyList()

        // Maps each content id to its asset id; when an id is duplicated, the last pair's asset id
        // wins, and items with no match get an empty id.
        val assetIds = list.map { it.first to it.second }.toMap()
        for (item in items) {
            if (!item.hasId()) {
                item.id = assetIds[item.contentId] ?: ""
            }
        }

        // Every found item, completed or not, is written back to the cache before the filter is
        // applied.
        remoteStore.updateAll(items)

        items.filterNot { it.isCompleted() }
    }

    override fun checkServiceTag(serviceTag: CmsVodServiceTag) {
        val now = TimeSync.instance.currentTime

        val lastRefresh = lastRefreshMillis[serviceTag].let {
            when {
                null == it -> 0L
                else -> it
            }
        }

        when {
            // Example: a first check at time T finds 0 < T, stores T plus 15 minutes and evicts. A
            // check at T plus 5 minutes finds the stored time still ahead and delegates to super
            // instead.
            lastRefresh < now -> {
                lastRefreshMillis[serviceTag] = now + dedupWindowMillis

                evictTag(serviceTag)
            }

            else -> super.checkServiceTag(serviceTag)
        }
    }

    override fun onAttach() {
        super.onAttach()

        // Each emission of the primary store launches refreshAll, and the subscription lasts until
        // onDetach.
        subscription = accountStore.getPrimaryStore().subscribe {
            logger.launch(message = "onNewSubscription") {
                refreshAll()
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        subscription.dispose()
    }
}
