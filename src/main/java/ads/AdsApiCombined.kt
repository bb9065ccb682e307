package ads

import ads2.AdPopupConfig
import ads2.AdsPlaybackState
import ads2.ImaAdsConfigDbo

/**
 * The ad stores together, as the player's handlers use them: popup policies come from memory,
 * then the database, then the ad service, and an answer from a later store is kept in the earlier
 * ones; a channel's popup is asked of the ad service each time.
 */
class AdsApiCombined : OverlayStore.CachedOverlayStore() {
    private val memory by lazy { get(OverlayStore.MemoryOverlayStore::class) }
    private val persistent by lazy { get(OverlayStore.NullOverlayStore::class) }
    private val remote by lazy { get(OverlayStore.ReadOnlyStore::class) }

    override suspend fun store(id: String, counter: Int, timestamp: Long): AdPopupConfig? =
        remote.getAdPopup(id, counter, timestamp)

    override suspend fun flush(): AdsPlaybackState? {
        (memory.flush() as AdsPlaybackState?)?.let { return it }
        (persistent.loadAll() as AdsPlaybackState?)?.let {
            memory.put(it)
            return it
        }
        val fresh = remote.getAdsPopupPolicyList() ?: return null
        memory.put(fresh)
        persistent.count(fresh)
        return fresh
    }

    override suspend fun merge(overlay: ImaAdsConfigDbo) {
        memory.merge(overlay)
        persistent.merge(overlay)
    }

    // Drops what memory and the database hold: popup policies and timeline tags.
    override suspend fun fetchAll() {
        memory.loadAll()
        memory.count()
        persistent.flush()
        persistent.reset()
    }
}
