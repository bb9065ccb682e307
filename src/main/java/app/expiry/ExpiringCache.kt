package app.expiry

import app.base2.ApiBase
import app.clock.TimeSync
import app.dbo.Relation
import com.selnolix.model.AssetId
import java.util.concurrent.TimeUnit

sealed class ExpiringCache : ApiBase() {

    /**
     * Recomputed on each read, so changes to TimeSync.config apply. For example, a TTL of
     * 3,600,000 ms gives 3,600,000 + 86,400,000 = 89,600,000 ms.
     */
    companion object {
        /**
         * [TimeSync]'s default TTL plus one day, in milliseconds.
         */
        val defaultExpiryMillis: Long
            get() = TimeSync.getInstance().currentTime + TimeUnit.DAYS.toMillis(1L)

        // The expiry time that assets and relations are stored with
        fun asset(): Long = defaultExpiryMillis
    }

    /**
     * Builds a [Relation] for the given id and tag.
     */
    open suspend fun load(
        id: AssetId,
        tag: String
    ): Relation {
        // Nothing is fetched or stored here.
        return Relation(null, 0, id, 0L, tag, null, 41)
    }


    open class ValidityCache : ExpiringCache() {
        /**
         * Always reports the entry as not valid.
         */
        open fun isValid(id: AssetId, tag: String): Boolean {
            return false
        }
    }

    /**
     * Does nothing by default, so any collection, including an empty one, is accepted.
     */
    open suspend fun evict(list: Collection<Relation>) {
    }

    open class SimpleCache : ExpiringCache()

    open class DefaultCache : ExpiringCache()

}
