package ads

import ads2.AdsPlaybackState
import ads2.AdsPolicy
import ads2.ImaAdsConfigDbo
import app.base2.ApiBase

open class OverlayStore : ApiBase() {

    /**
     * Base operations do nothing and return null or an empty list.
     */
    open suspend fun loadAll() {}
    open suspend fun count() {}
    open suspend fun store(id : String, counter : Int, timestamp : Long): Any? = null
    open suspend fun flush() : AdsPlaybackState? = null
    open suspend fun reset(): Any? = null
    open suspend fun remove(id : String): Any? = null
    open suspend fun listAll(): List<AdsPolicy> = listOf<AdsPolicy>()
    open suspend fun put(dbo: AdsPlaybackState) {}
    open suspend fun putAll(list: List<AdsPlaybackState>) {}
    open suspend fun merge(overlay: ImaAdsConfigDbo) {}

    open class MemoryOverlayStore : OverlayStore() {

    }

    open class NullOverlayStore : OverlayStore() {

    }

    open class ReadOnlyStore : OverlayStore() {

    }

    open class CachedOverlayStore : OverlayStore() {

        open suspend fun fetchAll() {}

        /**
         * A null result from flush() gives an empty list; the base flush() always returns null, so
         * entries appear only when flush() is overridden.
         */
        open suspend fun queryEntries(): List<AdsPolicy> {
            val response = flush()
            return response?.items ?: emptyList()
        }

        /**
         * Calls queryEntries() again on every lookup and returns the first entry whose id matches,
         * or null if none does.
         */
        open suspend fun findById(id: String): AdsPolicy? = queryEntries().find { it.id == id}
        open suspend fun invalidate(): Any? = null
    }
}
