/*
 * Declares an open store whose suspend methods all do nothing and answer with null, Unit or an
 * empty list until a subclass overrides them. Of the four nested subclasses, only
 * CachedOverlayStore adds members, and those read their entries by casting what flush() returns.
 */
package ads

import ads2.AdPopupConfig
import ads2.AdsPlaybackState
import ads2.AdsPolicy
import ads2.ImaAdTagUrl
import ads2.ImaAdsConfigDbo
import app.base2.ApiBase

open class OverlayStore : ApiBase() {

    open suspend fun loadAll(): Any? = null
    open suspend fun count() {}
    open suspend fun store(id : String, counter : Int, timestamp : Long): AdPopupConfig? = null
    open suspend fun flush() : Any? = null
    open suspend fun reset(): Any? = null
    open suspend fun remove(id : String): Any? = null
    open suspend fun listAll(): List<ImaAdTagUrl> = listOf<ImaAdTagUrl>()
    open suspend fun put(dbo: AdsPlaybackState) {}
    open suspend fun putAll(list: List<ImaAdTagUrl>) {}
    open suspend fun merge(overlay: ImaAdsConfigDbo) {}

    // The forms the persistent and the remote store answer under
    open suspend fun count(dbo: AdsPlaybackState) {}
    open suspend fun getOverlay(): ImaAdsConfigDbo? = null
    open suspend fun get(id: String): ImaAdTagUrl? = null
    open suspend fun getAdPopup(id: String, counter: Int, timestamp: Long): AdPopupConfig? = null
    open suspend fun getAdsPopupPolicyList(): AdsPlaybackState? = null
    open suspend fun getImaTimelineAdTagUrl(id: String): ImaAdTagUrl? = null

    /**
     * Adds nothing, so every call answers with the base class defaults.
     */
    open class MemoryOverlayStore : OverlayStore() {

    }

    open class NullOverlayStore : OverlayStore() {

    }

    open class ReadOnlyStore : OverlayStore() {

    }

    open class CachedOverlayStore : OverlayStore() {

        open suspend fun fetchAll() {}

        open suspend fun queryEntries(): List<AdsPolicy> {
            // A null from flush() gives an empty list, while a non-null value of any other type
            // makes this cast throw ClassCastException; the inherited flush() returns null.
            val response = flush() as AdsPlaybackState?
            return response?.items ?: emptyList()
        }

        /**
         * Runs a fresh queryEntries() on each call and returns the first entry whose id equals the
         * argument, or null when none matches.
         */
        open suspend fun findById(id: String): AdsPolicy? = queryEntries().find { it.id == id}
        open suspend fun invalidate(): Any? = null
    }
}
