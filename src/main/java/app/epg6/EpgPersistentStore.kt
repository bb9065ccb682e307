/*
 * Acts as the disk layer of the EPG repository. Reads run in database read transactions whose
 * fallback yields null or an empty list, and each entity they return is tagged
 * CachePriority.Persistent. Writes keep only entities or ranges ranked above Persistent, so data
 * read from disk is not written back.
 */
package app.epg6

import app.base2.CachePriority
import app.base2.ChannelRange
import app.base2.EpgRangeTracker
import app.database.DatabaseManager
import app.epg12.EpgAssetEntity
import app.logging.LoggerFactory
import app.logging.TaggedLogger

class EpgPersistentStore: EpgRepository.EpgRepositoryDisk() {

    /**
     * Looked up on first access rather than when the store is constructed.
     */
    private val database by lazy { get<DatabaseManager>() }

    override suspend fun getProgramAt(channelId: String, time: Long): EpgAssetEntity? {
        // Tagging the entity Persistent means putByList filters it out if a caller passes it back.
        return database.readTransaction(logger, "getByTime", { null }) { secondaryDao.findByIdAt(channelId, time) }?.apply {
            this.status = CachePriority.Persistent
        }
    }

    override suspend fun getById(id: String): EpgAssetEntity? {
        return database.readTransaction(logger, "getById", { null }) { secondaryDao.findById(id) }?.apply {
            this.status = CachePriority.Persistent
        }
    }

    override suspend fun saveRanges(rangeList: EpgRangeTracker) {
        // A tracker that is already fully loaded needs nothing from disk.
        if (rangeList.isFullyLoaded == true) {
            return
        }
        // filterIsInstance drops any non-String ids. If the read fails, the fallback returns an
        // empty list and no range is merged.
        val items = database.readTransaction(logger, "fetchByRange", { emptyList() }) { secondaryDao.findInRange(rangeList.channelIdList.filterIsInstance<String>(), rangeList.startBound, rangeList.endBound) }
        // Results are grouped by channelId so each channel's range gets a single merge.
        val itemsMap = HashMap<String, ArrayList<EpgAssetEntity>>()
        items.forEach { item ->
            val bucket = itemsMap.getOrPut(item.channelId) { ArrayList() }
            item.status = CachePriority.Persistent
            bucket.add(item)
        }
        itemsMap.forEach {
            val range = rangeList.rangeFor(it.key)
            range.merge(CachePriority.Persistent, it.value)
        }
    }

    /**
     * Only clearEpg has an effect in this layer; clearLive and clearEpisodes are ignored.
     */
    override suspend fun clear(clearLive: Boolean, clearEpisodes: Boolean, clearEpg: Boolean) {
        if (clearEpg == true) {
            database.writeTransaction(logger, "clear", {}) { secondaryDao.clearAll() }
        }
    }

    override suspend fun putByList(list: List<EpgAssetEntity>) {
        // For example, an entity returned by getById is Persistent and is dropped here; if nothing
        // else remains, no write happens.
        val items = list.filter { it.status > CachePriority.Persistent }
        if (items.isEmpty()) {
            return
        }
        database.writeTransaction(logger, "put (list)", {}) { secondaryDao.reconcileList(items) }
    }

    override suspend fun putByRangesList(rangeList: EpgRangeTracker) {
        // Empty ranges are dropped as well, so a tracker holding only Persistent or empty ranges
        // causes no write.
        val items = rangeList.rangesView.values.filterIsInstance<ChannelRange>().filter { it.priority > CachePriority.Persistent }.filter { it.size() > 0 }
        if (items.isEmpty()) {
            return
        }
        database.writeTransaction(logger, "put (range)", {}) { secondaryDao.reconcileRanges(items) }
    }

    companion object {

        private val logger: TaggedLogger = LoggerFactory.newLogger("EpgApi_Persistent")
    }
}
