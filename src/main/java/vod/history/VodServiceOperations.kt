/*
 * Default watch-progress operations that mostly do nothing or return empty results, so subclasses
 * override only what they actually back. AbstractServiceOperations funnels its alias methods into
 * open ones. Storing runs from storeDbo to syncDbo to addHistory unless a subclass redirects it:
 * BaseVodHistoryApi sends it to sync, while CollectionServiceOperations turns single and list
 * syncs into updateItems calls. ServiceCacheOperations is a separate branch with its own storing,
 * fetching and clearing methods, plus aliases that map onto refreshTag. Nothing here holds state
 * apart from the logger.
 */
package vod.history

import android.os.Bundle
import app.base2.ApiBase
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.vod3.WatchProgress
import com.selnolix.model.vod.service.CmsVodServiceTag

abstract class VodServiceOperations : ApiBase() {

    abstract class AbstractServiceOperations : VodServiceOperations() {
        protected open val logger: TaggedLogger = LoggerFactory.forTag("VodHistoryApi")

        open suspend fun fetchAssetData(serviceTag: CmsVodServiceTag, id: String, assetId: String?): WatchProgress? = null
        open suspend fun fetchAssetsByIds(serviceTag: CmsVodServiceTag, ids: List<String>): List<WatchProgress> = emptyList()
        /** Entries by (history id, asset id) pairs; a store that only needs the history ids reads the firsts. */
        open suspend fun fetchAssetsByIdPairs(serviceTag: CmsVodServiceTag, ids: List<Pair<String, String>>): List<WatchProgress> =
            fetchAssetsByIds(serviceTag, ids.map { it.first })
        /**
         * Defaults to addHistory, and both storeDbo and syncList reach this method, so overriding
         * it changes both paths.
         */
        open suspend fun syncDbo(dbo: WatchProgress, extra: Bundle) = addHistory(dbo, extra)
        open suspend fun addHistory(dbo: WatchProgress, extra: Bundle) {}
        // Syncs the pairs one by one
        open suspend fun syncList(list: List<Pair<WatchProgress, Bundle>>) {
            // Each call goes through the open syncDbo, so a subclass override applies per item,
            // and an exception from one item stops the rest.
            for ((dbo, extra) in list) syncDbo(dbo, extra)
        }
        open suspend fun removeAsset(tag: CmsVodServiceTag?, assetId: String) {}
        open suspend fun fetchTagData(tag: CmsVodServiceTag): List<WatchProgress> = emptyList()
        open suspend fun deleteTag(serviceTag: CmsVodServiceTag?) {}
        open suspend fun fetchHistoryEntry(tag: CmsVodServiceTag, assetId: String, historyId: String): List<WatchProgress> = emptyList()

        // The memory store's operations.
        open suspend fun updateItems(list: Collection<WatchProgress>) {}
        /**
         * Defaults to deleteTag, so a subclass that overrides only deleteTag covers both calls.
         */
        open suspend fun deleteTagItems(serviceTag: CmsVodServiceTag?) = deleteTag(serviceTag)
        open suspend fun isTagPresent(tag: CmsVodServiceTag): Boolean = false
        open suspend fun updateTagItems(tag: CmsVodServiceTag, list: Collection<WatchProgress>) {}

        // The names the combined store uses for the same operations.
        suspend fun storeDbo(dbo: WatchProgress, extra: Bundle) = syncDbo(dbo, extra)
        suspend fun storeDboList(list: List<Pair<WatchProgress, Bundle>>) = syncList(list)
        suspend fun hasTag(tag: CmsVodServiceTag) = isTagPresent(tag)
        suspend fun replaceTag(tag: CmsVodServiceTag, list: Collection<WatchProgress>) = updateTagItems(tag, list)
        suspend fun fetchTagAll(tag: CmsVodServiceTag) = fetchTagData(tag)
        /**
         * Arguments pass in order, so historyId becomes fetchAssetData's id parameter.
         */
        suspend fun fetchEntry(tag: CmsVodServiceTag, historyId: String, assetId: String) = fetchAssetData(tag, historyId, assetId)
        suspend fun updateAll(list: Collection<WatchProgress>) = updateItems(list)
        /**
         * Routes to the pair version, which by default sends only the history ids to
         * fetchAssetsByIds.
         */
        suspend fun fetchByIds(tag: CmsVodServiceTag, list: List<Pair<String, String>>) = fetchAssetsByIdPairs(tag, list)
    }

    open class TaggedServiceOperations : AbstractServiceOperations()

    /** A service's history on its server; sync sends one entry. */
    abstract class BaseVodHistoryApi : TaggedServiceOperations() {
        open suspend fun sync(dbo: WatchProgress, extra: Bundle) {}

        /**
         * Redirects storing away from addHistory, so storeDbo and each item of syncList reach sync
         * instead.
         */
        override suspend fun syncDbo(dbo: WatchProgress, extra: Bundle) = sync(dbo, extra)
    }

    open class ServiceCacheOperations : VodServiceOperations()  {
        open suspend fun storeDboList(list: List<Pair<WatchProgress, Bundle>>?, notify: Boolean) {}
        open suspend fun storeDbo(dbo: WatchProgress, extra: Bundle, notify: Boolean){}
        open suspend fun fetchRecent(limit: Int, tag: CmsVodServiceTag, enriched: Boolean): List<WatchProgress> = emptyList()
        open suspend fun refreshTag(tag: CmsVodServiceTag? = null, cms: Boolean = false) { }
        open suspend fun fetchTag(tag: CmsVodServiceTag): List<WatchProgress> = emptyList()
        open suspend fun clearHistory(historyId: String, assetId: String): WatchProgress? = null
        open suspend fun removeAssetById(assetId: String) {}
        open suspend fun markAssetViewed(assetId: String, historyId: String): List<WatchProgress> = emptyList()
        open suspend fun fetchByList(list: List<Pair<String, String>>):List<WatchProgress> = emptyList()

        open fun checkServiceTag(serviceTag: CmsVodServiceTag) {}

        // The names other callers use.
        suspend fun clear(serviceTag: CmsVodServiceTag? = null, cms: Boolean = false) = refreshTag(serviceTag, cms)
        suspend fun fetchTagAll(tag: CmsVodServiceTag) = fetchTag(tag)
        suspend fun refreshAll() = refreshTag(null, false)
    }

    open class CollectionServiceOperations : AbstractServiceOperations() {
        /**
         * The extra bundle is dropped, and the single entry is sent as a one-item list.
         */
        override suspend fun syncDbo(dbo: WatchProgress, extra: Bundle) = updateItems(listOf(dbo))
        /**
         * Unlike the base loop, the whole list goes in one updateItems call with the bundles
         * dropped, and an empty list still makes that call.
         */
        override suspend fun syncList(list: List<Pair<WatchProgress, Bundle>>) = updateItems(list.map { it.first})
    }
}
