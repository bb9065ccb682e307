package vod.history

import android.os.Bundle
import app.base2.ApiBase
import app.vod3.WatchProgress
import com.selnolix.model.vod.service.CmsVodServiceTag

abstract class VodServiceOperations : ApiBase() {

    abstract class AbstractServiceOperations : VodServiceOperations() {
        /**
         * Each default is a no-op or returns null or an empty list, so a subclass overrides only
         * the calls it supports.
         */
        open suspend fun fetchAssetData(serviceTag: CmsVodServiceTag, id: String, assetId: String): WatchProgress? = null
        open suspend fun fetchAssetsByIds(serviceTag: CmsVodServiceTag, ids: List<String>): List<WatchProgress> = emptyList()
        open suspend fun syncDbo(dbo: WatchProgress, extra: Bundle) {}
        // Syncs the pairs one by one
        open suspend fun syncList(list: List<Pair<WatchProgress, Bundle>>) {
            // Runs in list order, and each syncDbo finishes before the next starts. An exception
            // stops the remaining pairs.
            for ((dbo, extra) in list) syncDbo(dbo, extra)
        }
        open suspend fun removeAsset(tag: CmsVodServiceTag, assetId: String) {}
        open suspend fun fetchTagData(tag: CmsVodServiceTag): List<WatchProgress> = emptyList()
    }

    open class TaggedServiceOperations : AbstractServiceOperations() {
        open suspend fun deleteTag(serviceTag: CmsVodServiceTag) {}
        open suspend fun fetchHistoryEntry(tag: CmsVodServiceTag, assetId: String, historyId: String): List<WatchProgress> = emptyList()
    }

    open class ServiceCacheOperations : VodServiceOperations()  {
        open suspend fun storeDboList(list: List<Pair<WatchProgress, Bundle>>, notify: Boolean) {}
        open suspend fun storeDbo(dbo: WatchProgress, extra: Bundle, notify: Boolean){}
        open suspend fun fetchRecent(limit: Int, tag: CmsVodServiceTag, enriched: Boolean): List<WatchProgress> = emptyList()
        open suspend fun clear(serviceTag: CmsVodServiceTag? = null, cms: Boolean = false) { }
        open suspend fun fetchTagAll(tag: CmsVodServiceTag): List<WatchProgress> = emptyList()
        open suspend fun clearHistory(historyId: String, assetId: String): WatchProgress? = null
        open suspend fun removeAssetById(assetId: String) {}
        open suspend fun markAssetViewed(assetId: String, historyId: String): List<WatchProgress> = emptyList()
        open suspend fun fetchByList(list: List<Pair<WatchProgress, Bundle>>):List<WatchProgress> = emptyList()

        open fun checkServiceTag(serviceTag: CmsVodServiceTag) {}
    }

    open class CollectionServiceOperations : AbstractServiceOperations() {
        open suspend fun updateItems(list: Collection<WatchProgress>) {}
        open suspend fun deleteTagItems(serviceTag: CmsVodServiceTag) {}
        open suspend fun isTagPresent(tag: CmsVodServiceTag): Boolean = false
        open suspend fun updateTagItems(tag: CmsVodServiceTag, list: Collection<WatchProgress>) {}

        /**
         * Both sync paths go through updateItems, and the Bundle extras are dropped. syncList
         * makes a single updateItems call with every item rather than one call per pair.
         */
        override suspend fun syncDbo(dbo: WatchProgress, extra: Bundle) = updateItems(listOf(dbo))
        override suspend fun syncList(list: List<Pair<WatchProgress, Bundle>>) = updateItems(list.map { it.first})
    }
}
