/*
 * Caches update data in two tiers: an in-memory atomic pair of timestamp and value, and a
 * Base64-encoded JSON copy of the same pair stored in the database under one key. putData stamps
 * the value with the synced clock time and writes both tiers. loadData checks memory first, then
 * the database, and accepts an entry only if it is younger than the chosen window and is either
 * empty or of the expected version. Both methods time themselves as a child benchmark of the
 * coroutine's current one, and turn every exception except cancellation into a logged warning.
 */
package app.update2

import benchmark.BenchmarkElement
import app.clock.TimeSync
import app.database.DatabaseManager
import app.dbo.CommonValue
import app.json2.JsonMapper
import app.logging.LoggerFactory
import app.rx2.NullableValue
import app.update.model.UpdateDataDbo
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.yield
import kotlinx.serialization.serializer

class MemoryUpdateApi : UpdateApiBase.Cached() {
    /**
     * Holds the last written timestamp in milliseconds with its value. It stays null until putData
     * runs, and a stored null value still counts as a cached "no data" answer.
     */
    private val cachedData = AtomicReference<Pair<Long, UpdateDataDbo?>?>(null)
    private val database by lazy { getComponent(DatabaseManager::class) as DatabaseManager }

    override suspend fun loadData(cmsCacheOnly: Boolean): NullableValue<UpdateDataDbo?>? {
        val element = BenchmarkElement.KEY.fromContext()
        val parent = element.benchmark
        val child = parent.child(logger.fullTag, "get")
        element.benchmark = child
        val start = child.now()

        return try {
            yield()
            val now = TimeSync.getInstance().currentTime
            // The freshness window is one minute when cmsCacheOnly is set and three hours
            // otherwise. For example, an entry stored at 1,000,000 with the one-minute window
            // stays fresh while now is below 1,060,000.
            val threshold = when {
                cmsCacheOnly -> RETRY_DELAY_MS
                else -> CACHE_TTL_MS
            }

            // Try from memory first; an entry counts if it is fresh and empty or of this data version
            cachedData.get()?.let { cached ->
                if (now - threshold < cached.first) {
                    if (cached.second == null || cached.second?.versionFrom == "3.8.1-origin-udt-2025090101") {
                        return NullableValue(cached.second)
                    }
                }
            }

            // Then try persistent meta
            database.readTransaction(logger, "get", fallback = { null }) {
                quaternaryDao.getByKey(KEY_UPDATE)?.value
            }?.let {
                // A stored row that fails to decode becomes null through the fallback, so it is
                // treated like a missing entry.
                JsonMapper.decodeFromBase64StringOrFallback(it as String, serializer<Pair<Long, UpdateDataDbo?>>()) { null }?.let { stored ->
                    if (now - threshold < stored.first) {
                        if (stored.second == null || stored.second?.versionFrom == "3.8.1-origin-udt-2025090101") {
                            return NullableValue(stored.second)
                        }
                    }
                }
            }

            // Then do not return any cache
            null
        } catch (e: Exception) {
            // Every exception but cancellation, which is rethrown, ends as "no cache". Only these
            // failures are logged.
            if (e !is CancellationException) {
                logger.warnCauseFormat(e, "Handled exception in %s.%s()", logger.fullTag, "get")
            } else throw e
            null
        } finally {
            // Stopping the child and restoring the parent here keeps the benchmark chain correct
            // whether the call returns, is cancelled or fails.
            child.stop(start)
            element.benchmark = parent
        }
    }

    override suspend fun putData(value: NullableValue<UpdateDataDbo?>) {
        val element = BenchmarkElement.KEY.fromContext()
        val parent = element.benchmark
        val child = parent.child(logger.fullTag, "set")
        element.benchmark = child
        val start = child.now()

        try {
            yield()
            val now = TimeSync.getInstance().currentTime
            val newValue = now to value.value
            // Memory is updated before the database write, so this instance serves the new value
            // even if the write then fails.
            cachedData.set(newValue)
            database.writeTransaction(logger, "saveData", {}) {
                quaternaryDao.insertBatch(
                    CommonValue(
                        KEY_UPDATE,
                        JsonMapper.encodeToBase64StringOrFallback(newValue, serializer<Pair<Long, UpdateDataDbo?>>()) { "" },
                    ),
                )
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                logger.warnCauseFormat(e, "Handled exception in %s.%s()", logger.fullTag, "set")
            } else throw e
        } finally {
            child.stop(start)
            element.benchmark = parent
        }
    }

    companion object {
        private val logger = LoggerFactory.newLogger("UpdateApi_Memory")

        private const val KEY_UPDATE = "update_data"

        private val RETRY_DELAY_MS = 1.minutes.inWholeMilliseconds
        private val CACHE_TTL_MS = 3.hours.inWholeMilliseconds
    }
}
