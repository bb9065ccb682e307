/*
 * Combines a primary history store and a cache behind one history API. Writes go to both stores as
 * parallel workers that are joined before the call returns. Reads try the cache first, fall back
 * to the primary, then write the result to both. A gate runner is invoked before each read and is
 * replaced whenever either settings store emits while attached.
 */
package playback.history

import app.asset2.AssetType
import app.content2.ContentState as AlbumAppearance
import app.coroutine2.CachedRunner
import app.logging.LoggerFactory
import app.subscription2.AuthSettingsBase
import app.tracing.traceWith
import app.tracing.worker
import io.reactivex.disposables.Disposables

class PlaybackHistoryCombinedApi : HistoryApi.FallbackHistoryApi() {

    private var cacheStore = CachedRunner()
    private val primaryApi by lazy { resolve<HistoryApi.DefaultHistoryApi>() }
    private val cacheApi by lazy { resolve<HistoryApi.BaseHistoryApi>() }
    private val remoteApi by inject2<AuthSettingsBase.SettingsStore>()
    private var subscription = Disposables.disposed()

    override fun onAttach() {
        super.onAttach()
        // ofType(Any) widens the primary stream's type so the cache stream can merge into it, and
        // any emission from either resets the gate.
        subscription = remoteApi.getPrimaryStore()
            .ofType(Any::class.java)
            .mergeWith(remoteApi.getCacheStore())
            .subscribe { onReset() }
    }

    override fun onDetach() {
        super.onDetach()
        subscription.dispose()
    }

    // A fresh runner lets the next fetch clear both stores again.
    private fun onReset() {
        cacheStore = CachedRunner()
    }

    private suspend fun resetGate() {
        cacheStore.run { clear() }
    }

    override suspend fun clear() = logger.traceWith("clear", {}) {
        val jobs = arrayOf(
            worker(logger) { primaryApi.clear() },
            worker(logger) { cacheApi.clear() }
        )
        // Joining both workers means the traced call ends only after both stores have finished.
        jobs.forEach { it.join() }
    }

    override suspend fun putItems(items: List<AlbumAppearance>?) = logger.traceWith("put", {}) {
        val jobs = arrayOf(
            worker(logger) { primaryApi.putItems(items) },
            worker(logger) { cacheApi.putItems(items) }
        )
        jobs.forEach { it.join() }
    }

    override suspend fun evictExpired(expirationTime: Long): List<AlbumAppearance>? = logger.traceWith("fetch", { null }) {
        resetGate()
        // Only a null from the cache falls through to the primary store, so a non-null cache
        // result, even an empty list, is used as it is.
        val results = cacheApi.evictExpired(expirationTime) ?: primaryApi.evictExpired(expirationTime)
        // Writing back to both stores lets a primary hit repopulate the cache, and this also runs
        // when both stores returned null.
        putItems(results)
        results
    }

    override suspend fun recordPlayback(assetId: String, assetType: AssetType, startTime: Long, tag: String) = logger.traceWith("update", {}) {
        val jobs = arrayOf(
            worker(logger) { primaryApi.recordPlayback(assetId, assetType, startTime, tag) },
            worker(logger) { cacheApi.recordPlayback(assetId, assetType, startTime, tag) }
        )
        jobs.forEach { it.join() }
    }

    companion object {
        private val logger = LoggerFactory.newLogger("PlaybackHistoryApi_Combined")
    }
}
