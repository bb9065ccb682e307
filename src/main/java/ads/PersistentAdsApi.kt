/*
 * Stores ad popup policies, an IMA ads config overlay and timeline ad tag URLs in the database,
 * and returns what it reads stamped with CachePriority.Persistent. Writes are taken only from
 * values whose priority ranks above Persistent, so values read back from here are not written
 * again. The policy expiration and the overlay share the key-value quaternaryDao under separate
 * keys, while policies and tag URLs each have their own DAO. Policies and tag URLs are only
 * returned while their times lie after TimeSync's current time.
 */
package ads

import ads2.AdsPlaybackState
import ads2.ImaAdTagUrl
import ads2.ImaAdsConfigDbo
import app.base2.CachePriority
import app.clock.TimeSync
import app.database.DatabaseManager
import app.dbo.CommonValue
import app.json2.JsonMapper
import app.logging.LoggerFactory
import kotlinx.serialization.serializer

class PersistentAdsApi : NullOverlayStore() {
    private val databaseAccessor = service<DatabaseManager>()
    private val database get() = databaseAccessor.value

    override suspend fun reset() {
        // Only the tag URLs are cleared here; policies and the overlay stay.
        database.writeTransaction(LOGGER, name = "clearImaTimelineAdTagUrls", default = {}) { tertiaryDao.deleteAll() }
    }

    override suspend fun flush() {
        database.writeTransaction(LOGGER, name = "clearAdsPopupPolicies", default = {}) {
            // The expiration row and the policies are removed in the same write transaction, so
            // loadAll finds neither.
            quaternaryDao.deleteByKey("ads_policies_expiration")
            primaryDao.deleteAll()
        }
    }
    override suspend fun loadAll(): AdsPlaybackState? {
        return database.readTransaction(
            LOGGER,
            name = "getAdsPopupPolicyList",
            default = { null }
        ) {
            val now = TimeSync.instance.currentTime
            val expirationRow = quaternaryDao.getByKey("ads_policies_expiration")
            // A missing or unparsable expiration becomes -1, which is never after the current
            // time, so loadAll returns null; for example, a stored "1000" with now at 1500 also
            // gives null.
            val startTime = expirationRow?.value?.toLongOrNull() ?: -1L
            // Stored policies are only served while their expiration lies in the future.
            if (startTime <= now) {
                return@readTransaction null
            }
            AdsPlaybackState().apply {
                priority = CachePriority.Persistent
                this.startTime = startTime
                items = primaryDao.getAll()
            }
        }
    }

    override suspend fun count(dbo: AdsPlaybackState) {
        // Values at or below Persistent, including those loadAll returns, are ignored.
        if (!dbo.priority.higherThan(CachePriority.Persistent)) {
            return
        }
        database.writeTransaction(
            LOGGER,
            name = "putAdsPopupPolicyList",
            default = {}
        ) {
            // The expiration is written and the policy list is replaced as a whole, so no items
            // from an earlier call remain.
            quaternaryDao.insertBatch(CommonValue("ads_policies_expiration", dbo.startTime.toString()))
            primaryDao.deleteAll()
            primaryDao.insertAll(dbo.items)
        }
    }

    override suspend fun getOverlay(): ImaAdsConfigDbo? {
        return database.readTransaction(
            LOGGER,
            name = "getImaAdsConfigOverlay",
            default = { null }
        ) {
            val raw = quaternaryDao.getByKey("ima_ads_config_overlay")?.value
            // A missing row or JSON that fails to decode gives a new default ImaAdsConfigDbo, so
            // the result is not null once the transaction body runs.
            val overlay = JsonMapper.decodeStringOrFallback(raw, serializer<ImaAdsConfigDbo>()) { null }
                ?: ImaAdsConfigDbo()
            overlay.apply { priority = CachePriority.Persistent }
        }
    }

    override suspend fun merge(overlay: ImaAdsConfigDbo) {
        // Same priority rule as count: only overlays ranked above Persistent are saved.
        if (overlay.priority <= CachePriority.Persistent) {
            return
        }
        database.writeTransaction(
            LOGGER,
            name = "setImaAdsConfigOverlay",
            default = {}
        ) {
            val raw = JsonMapper.encodeOrFallback(overlay, serializer<ImaAdsConfigDbo>()) { "" }
            quaternaryDao.insertBatch(CommonValue("ima_ads_config_overlay", raw))
        }
    }

    override suspend fun get(id: String): ImaAdTagUrl? {
        val row = database.readTransaction(
            LOGGER,
            name = "getImaTimelineAdTagUrl",
            default = { null }
        ) {
            tertiaryDao.findById(id)
        } ?: return null


        // An expiration equal to the current time counts as expired.
        if (row.expirationTime <= TimeSync.instance.currentTime) {
            return null
        }
        row.priority = CachePriority.Persistent
        return row
    }

    override suspend fun listAll(): List<ImaAdTagUrl> {
        val now = TimeSync.instance.currentTime
        return database.readTransaction(
            LOGGER,
            name = "getImaTimelineAdTagUrls",
            default = { emptyList() }
        ) {
            tertiaryDao.getAll()
        }.filter { it.expirationTime > now }.onEach { it.priority = CachePriority.Persistent }
    }

    override suspend fun putAll(list: List<ImaAdTagUrl>) {
        // Unlike count, rows are inserted without clearing the existing ones first.
        val filtered = list.filter { it.priority.higherThan(CachePriority.Persistent) }
        if (filtered.isEmpty()) {
            return
        }
        database.writeTransaction(
            LOGGER,
            name = "putImaTimelineAdTagUrls",
            default = {}
        ) {
            tertiaryDao.insertAll(filtered)
        }
    }

    companion object {
        private val LOGGER = LoggerFactory.newLogger("AdsApi_Persistent")
    }
}
