package playback.history

import app.asset2.AssetType
import app.base2.ApiBase
import app.content2.ContentState

/**
 * Persists and retrieves playback history.
 */
open class HistoryApi : ApiBase() {
    /**
     * Default does nothing; subclasses override to record a playback.
     */
    open suspend fun recordPlayback(assetId: String, assetType: AssetType, startTime: Long, tag: String) = Unit

    /**
     * Clears all stored history entries.
     */
    open suspend fun clear() = Unit

    /**
     * Returns the stored entries if they were stored less than [expirationTime] ms ago, otherwise null.
     */
    open suspend fun evictExpired(expirationTime: Long): List<ContentState>? = null

    /**
     * Default ignores the items, including null.
     */
    open suspend fun putItems(items: List<ContentState>?) = Unit

    /**
     * Open subclasses with no overrides; MemoryHistoryApi extends FallbackHistoryApi.
     */
    open class BaseHistoryApi : HistoryApi()

    open class DefaultHistoryApi : HistoryApi()

    open class FallbackHistoryApi : HistoryApi()
}
