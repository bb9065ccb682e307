package app.vod6

import app.coroutine2.CachedRunner
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.tracing.AsyncTracer
import app.vod3.VodExtra
import kotlinx.coroutines.yield
import app.tracing.traced

/**
 * [VodExtraApi.FallbackApi] over two stores: reads try [localCache] before [remoteCache],
 * while writes and deletes go to both stores side by side.
 */
class VodExtraApi2 : VodExtraApi.FallbackApi() {

  /** Runner that guards [flushPending]. */
  private var mutex = CachedRunner()

  /** Store that [getById] asks first. */
  private val localCache by lazy { resolve(VodExtraApi.Placeholder::class) }

  /** Store that [getById] asks when [localCache] has no entry. */
  private val remoteCache by lazy { resolve(VodExtraApi.BoundedApi::class) }

  override suspend fun clear() = traced(LOGGER, "clear", {}) {
    yield()
    // Both stores are cleared side by side, and joinAll waits for both before returning.
    AsyncTracer.joinAll(
      AsyncTracer.runAsync(LOGGER) { localCache.clear() },
      AsyncTracer.runAsync(LOGGER) { remoteCache.clear() }
    )
  }

  override suspend fun deleteById(id: String) = traced(LOGGER, "deleteById", {}) {
    yield()
    AsyncTracer.joinAll(
      AsyncTracer.runAsync(LOGGER) { localCache.deleteById(id) },
      AsyncTracer.runAsync(LOGGER) { remoteCache.deleteById(id) },
    )
  }

  override suspend fun getById(id: String) = traced(LOGGER, "getById", { null }) {
    yield()
    // Entries that remoteCache.trim(128) hands back are put into both stores before the lookup
    // runs.
    flushPending()
    // remoteCache is asked only when localCache returns null.
    val cached = localCache.getById(id) ?: remoteCache.getById(id)
    // A hit is written back to both stores through put, so an entry found only in remoteCache is
    // copied into localCache.
    cached?.also { put(listOf(it)) }
  }

  override suspend fun put(list: Collection<VodExtra>) = traced(LOGGER, "put", {}) {
    yield()
    AsyncTracer.joinAll(
      AsyncTracer.runAsync(LOGGER) { localCache.put(list) },
      AsyncTracer.runAsync(LOGGER) { remoteCache.put(list) },
    )
  }

  /** Passes the entries that [remoteCache] returns from trim(128) on to [put], if there are any. */
  private suspend fun flushPending() = mutex.run {
    val rest = remoteCache.trim(128).toList()
    if (rest.isNotEmpty()) put(rest)
  }

  companion object {
    private val LOGGER: TaggedLogger = LoggerFactory.newLogger("VodExternalExtraApi_Combined")
  }
}
