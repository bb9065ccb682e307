/*
 * Keeps one list of content states in memory, together with the time it was stored, and guards
 * both with a read-write lock. putItems replaces the list and stamps it with the synced clock.
 * evictExpired hands the list back, marked with memory priority, only while that stamp plus the
 * given age is still ahead of the current time. clear drops both the list and the stamp.
 */
package playback.history

import app.base2.CachePriority
import app.clock.TimeSync
import app.content2.ContentState
import app.logging.LoggerFactory
import app.tracing.safeCall
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

/**
 * In-memory implementation of [HistoryApi].
 *
 * Expiration is measured from when the items were last stored.
 */
class MemoryHistoryApi : HistoryApi.BaseHistoryApi() {

    /**
     * clear and putItems take the exclusive write lock. evictExpired takes the shared read lock,
     * so several fetches can run at once.
     */
    private val rwLock = ReentrantReadWriteLock()
    private val readLock = rwLock.readLock()
    private val writeLock = rwLock.writeLock()

    /**
     * The list and its timestamp are only written together under the write lock, so a reader never
     * sees one without the other.
     */
    private var cachedItems: List<ContentState>? = null
    private var cacheTimestamp = 0L

    override suspend fun clear() {
        safeCall(logger = LOGGER, actionName = "clear", fallback = ClearAction) {
            writeLock.withLock {
                cachedItems = null
                cacheTimestamp = 0
            }
        }
    }

    override suspend fun evictExpired(expirationTime: Long): List<ContentState>? {
        return safeCall(logger = LOGGER, actionName = "fetch", fallback = FetchAction) {
            readLock.withLock {
                // Example: items stored at 1000 with expirationTime 500 are returned while the
                // current time is below 1500, and null is returned from 1500 on.
                if (cacheTimestamp + expirationTime > TimeSync.instance.currentTime) {
                    // Each returned item has its state set to memory priority in place, and a null
                    // list yields null.
                    cachedItems?.onEach { it.setState(CachePriority.Memory) }
                } else {
                    null
                }
            }
        }
    }

    override suspend fun putItems(items: List<ContentState>?) {
        safeCall(logger = LOGGER, actionName = "put", fallback = PutAction) {
            // Lists whose items all have memory priority or lower are not stored
            if (items.isNullOrEmpty() || items.any { it.priority.higherThan(CachePriority.Memory) }) {
                // Null or empty input also passes the check, so it overwrites the stored list and
                // restamps it.
                writeLock.withLock {
                    cachedItems = items
                    // Expiration is determined by the memory cache timestamp alone
                    cacheTimestamp = TimeSync.instance.currentTime
                }
            }
        }
    }

    private companion object {
        val LOGGER = LoggerFactory.newLogger("PlaybackHistoryApi_Memory")
        private object ClearAction : Function0<Unit> { override fun invoke() {} }
        private object FetchAction : Function0<List<ContentState>?> { override fun invoke(): List<ContentState>? = null }
        private object PutAction : Function0<Unit> { override fun invoke() {} }
    }
}
