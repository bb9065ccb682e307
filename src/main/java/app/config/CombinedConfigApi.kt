package app.config

import app.coroutine2.CachedRunner
import app.dbo.ConfigEntry
import app.logging.LoggerFactory
import kotlinx.coroutines.yield

/**
 * The primary configuration API that combines multiple configuration sources.
 */
class CombinedConfigApi : ConfigSource.KeyedSource() {

    private val batchSource: ConfigSource.BatchSource by lazy {
        resolve(ConfigSource.BatchSource::class)
    }

    private val nullSource: ConfigSource.NullSource by lazy {
        resolve(ConfigSource.NullSource::class)
    }

    /**
     * Runner that the pre-fetch goes through.
     */
    private val mutex = CachedRunner()

    override suspend fun getAll(): List<ConfigEntry> {
        // Lets other coroutines run and throws if this one was cancelled, before any source is
        // read.
        yield()
        prefetch()
        return fetchAllKeysInternal()
    }

    override suspend fun get(key: String): ConfigEntry? {
        yield()
        prefetch()
        // The batch source answers first, and only a null result falls through to scanning the
        // full entry list.
        val batchVar: ConfigEntry? = batchSource.fetchValue(key)
        if (batchVar != null) {
            return batchVar
        }

        // find returns the first match, so an earlier entry wins over a later one with the same
        // key.
        return fetchAllKeysInternal().find { it.key == key }
    }

    /**
     * Loads all entries from the batch source, falling back to the null source when it has none,
     * and hands a non-empty result to the batch source.
     */
    private suspend fun fetchAllKeysInternal(): List<ConfigEntry> {
        var all = batchSource.getAll()
        if (all.isNullOrEmpty()) {
            all = nullSource.getAll()
        }

        // fetchAll is only ever called with at least one entry.
        if (all.isNotEmpty()) {
            batchSource.fetchAll(all)
        }
        return all
    }

    /**
     * Pre-fetches all keys from the configuration sources.
     */
    private suspend fun prefetch() {
        mutex.run { fetchAllKeysInternal() }
    }

    companion object {
        private val LOG = LoggerFactory.newLogger("ConfigApi_Combined")
    }
}
