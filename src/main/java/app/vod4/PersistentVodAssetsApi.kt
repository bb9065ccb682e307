/*
 * Stores VOD assets in the database and keeps an in-memory map for each category from listing
 * position to asset id, so a category page can be rebuilt later. Writes filter by priority, update
 * the map under its write lock, then merge the assets in a write transaction. Category reads take
 * ids from the map under a read lock and load them through getByIds, which returns them in the
 * requested order. refreshAll empties only the map, and clearCache empties both the map and the
 * table.
 */
package app.vod4

import android.util.SparseArray
import app.base2.CachePriority
import app.base2.LruCache
import app.clock.TimeSync
import app.database.DatabaseManager
import app.ext.flattenLists
import app.logging.LoggerFactory
import app.vod11.VodPutListByCategoryRequest
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.vod.VodAssetDbo

class PersistentVodAssetsApi : VodAssetsApi.StubVodAssetsApi() {

    private val database by lazy { resolve<DatabaseManager>() }

    // Per category: position in the listing -> asset id
    private val cache = LruCache<String, SparseArray<String>>(false)

    override suspend fun touchAll(list: Collection<VodAssetDbo>) {
        // Only assets ranked above Persistent are written, and an empty result skips the
        // transaction entirely.
        val newList = list.filter { it.priority > CachePriority.Persistent }
        if (newList.isEmpty()) return

        database.writeTransaction(logger, "put", {}) {
            it.senaryDao.mergeWatchItems(newList)
        }
    }

    override suspend fun touchList(list: List<VodPutListByCategoryRequest>) {
        // The batch is skipped unless at least one request's source outranks Persistent, but then
        // every request in the batch is indexed and stored.
        if (list.none { it.source.higherThan(CachePriority.Persistent) }) return

        try {
            cache.lockWrite()
            list.forEach { item ->
                val index = cache.putIfAbsent(item.categoryId, SparseArray())
                // Each position in the range takes the id at the same offset in item.list, or is
                // removed if the list is shorter; for example, range 20 until 30 with 7 items sets
                // 20..26 and clears 27..29.
                for (itemIndex in item.options.startOffset until item.options.endOffset) {
                    val model = item.list.getOrNull(itemIndex - item.options.startOffset)
                    if (model != null) {
                        index.put(itemIndex, model.id)
                    } else {
                        index.remove(itemIndex)
                    }
                }
            }
        } finally {
            cache.unlockWrite()
        }

        val data = list.map { it.list }.flattenLists()

        database.writeTransaction(logger, "putByCategories", {}) {
            it.senaryDao.mergeWatchItems(data)
        }
    }

    override suspend fun clearCache() {
        // The map is emptied first, so no cached position is left pointing at rows that are about
        // to be deleted.
        refreshAll()
        database.writeTransaction(logger, "clear", {}) {
            it.senaryDao.clearAll()
        }
    }

    override suspend fun refreshAll() {
        try {
            cache.lockWrite()
            cache.clear()
        } finally {
            cache.unlockWrite()
        }
    }

    override suspend fun touchById(id: String) {
        // Only the database row is removed, and any position map entries for this id stay in
        // place.
        database.writeTransaction(logger, "deleteById", {}) {
            it.senaryDao.removeById(id)
        }
    }

    override suspend fun getByCategory(categoryId: String, options: VodOptions): List<VodAssetDbo> {
        val index = ArrayList<String>()
        try {
            cache.lockRead()
            val array = cache.get(categoryId)
            // This reads positions from startOffset to min(startOffset + pageSize, endOffset),
            // stopping at the first gap; for example, start 10, pageSize 20 and end 25 gives
            // 10..24.
            for (i in options.startOffset until (options.startOffset + options.pageSize).coerceAtMost(options.endOffset)) {
                if (array == null) break
                index.add(array[i] ?: break)
            }
        } finally {
            cache.unlockRead()
        }

        // Without cached ids, the database is not queried.
        if (index.isEmpty()) return emptyList()

        return database.readTransaction(
            logger,
            "getByCategoryId",
            { emptyList() },
            {
                val list = getByIds(index)
                // A partial page is dropped, so callers get either every indexed asset or an empty
                // list.
                if (list.isNotEmpty() && list.size < index.size) {
                    logger.info("Missing some assets. Got: ${list.size}. Supposed to: ${index.size}. Skipping the result.")
                    emptyList()
                } else {
                    list
                }
            }
        )
    }

    override suspend fun getById(id: String): VodAssetDbo? {
        return database.readTransaction(
            logger,
            "getById",
            { null },
            { it.senaryDao.findById(id, TimeSync.instance.currentTime) }
        )?.apply { status = CachePriority.Persistent }
    }

    override suspend fun getByIds(ids: Collection<String>): List<VodAssetDbo> {
        val list = database.readTransaction(
            logger,
            "getByIds",
            { emptyList() },
            { it.senaryDao.loadProgress(ids.toList(), TimeSync.instance.currentTime).filterIsInstance<VodAssetDbo>() }
        )

        list.forEach { it.status = CachePriority.Persistent }
        // Results are sorted back into the order of the ids.
        val comparator = IdOrderComparator(ids)
        return list.sortedWith(comparator)
    }

    private class IdOrderComparator(val ids: Collection<String>) : Comparator<VodAssetDbo> {
        override
        fun compare(o: VodAssetDbo, o1: VodAssetDbo): Int {
            // Ordering is by each asset's first position in ids, found by a linear search.
            return ids.indexOf(o.id) compareTo ids.indexOf(o1.id)
        }
    }

    companion object {
        private val logger = LoggerFactory.forTag("VodAssetsApi_Persistent")
    }
}
