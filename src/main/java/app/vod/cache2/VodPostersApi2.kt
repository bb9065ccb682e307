package app.vod.cache2

import app.asset2.Identifiable
import app.vod3.VodPosters
import app.coroutine2.CachedRunner
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.tracing.AsyncTracer
import app.tracing.runAsync
import benchmark.BenchmarkElement
import java.util.concurrent.CancellationException
import kotlinx.coroutines.yield

/**
 * Implementation of [VodPostersApi] that combines local and remote data sources.
 *
 * 1. **Local-First Strategy:** When fetching posters, the implementation first attempts to retrieve
 *    them from the local [Defaults] API.
 * 2. **Remote Fallback:** If some poster IDs are missing locally, only those missing entries are
 *    fetched from the remote [SizeLimited] API. The combined result is then passed to [put].
 * 3. **Unified Write:** Posters provided via [put] are written to both the local and remote APIs.
 * 4. **Prefetching Latest:** During [getByIds], the latest posters from the remote source are
 *    fetched and stored through [mutex].
 */
class VodPostersApi2 : VodPostersApi.ForceRefresh() {

  /**
   * Runner guarding the prefetch of the latest posters.
   */
  private var mutex: CachedRunner = CachedRunner()

  /**
   * The lazily initialized local API.
   */
  private val localApi: Defaults by lazy { resolve<Defaults>() }

  /**
   * The lazily initialized remote API.
   */
  private val remoteApi: SizeLimited by lazy { resolve<SizeLimited>() }

  /**
   * Clears both local and remote posters caches.
   */
  override suspend fun clear(): Unit =
    BenchmarkElement.KEY.fromContext().run {
      // Keep the caller's benchmark so the finally block can restore it. Work done meanwhile,
      // including nested put calls, is recorded under this child.
      val snapshot: benchmark.Benchmark = getBenchmark()
      val benchmark: benchmark.Benchmark =
        snapshot.child(logger.fullTag, "clear")
      setBenchmark(benchmark)
      val startTime = benchmark.now()

      try {
        // Suspends once before any work, so a coroutine that is already cancelled stops here.
        yield()
        // Start both clear tasks, then wait for each of them in order.
        arrayOf(
          runAsync(logger) {
            // Clear the local cache.
            localApi.clear()
          },
          runAsync(logger) {
            // Clear the remote cache.
            remoteApi.clear()
          },
        ).forEach { it.await() }
      } catch (e: Exception) {
        // Cancellation is caught as well but not logged; only other failures produce a warning.
        if (e !is CancellationException) {
          logger.warnCause(e, "Handled exception in %s.%s()", logger.fullTag, "clear")
        } else throw e
        // A failed clear is not rethrown; the call still completes with Unit.
        ClearCallback()
      } finally {
        benchmark.stop(startTime)
        // Runs on success and on failure, so the outer benchmark is restored either way.
        setBenchmark(snapshot)
      }
    }

  /**
   * Retrieves a list of posters by their identifiers.
   *
   * This method:
   * 1. Triggers the "latest" prefetch from the remote source.
   * 2. Queries the local source for the requested [ids].
   * 3. For any IDs not found locally, it queries the remote source.
   * 4. Stores the combined result through [put] when it is not empty.
   *
   * @param ids List of poster identifiers to retrieve.
   * @return A list of [Identifiable] objects found for the given IDs.
   */
  override suspend fun getByIds(ids: List<String>): List<VodPosters> =
    BenchmarkElement.KEY.fromContext().run {
      val snapshot: benchmark.Benchmark = getBenchmark()
      val benchmark: benchmark.Benchmark =
        snapshot.child(logger.fullTag, "getByIds")
      setBenchmark(benchmark)
      val startTime = benchmark.now()

      try {
        yield()
        // Fetch and store the latest posters first.
        prefetchPosters()

        // 1. Check local cache first.
        val result = localApi.getByIds(ids).toMutableList()

        // 2. Identify IDs that were not found locally.
        val fetchedIds: Set<String> = result.map { it.id }.toSet()
        // Keeps the order and any duplicates of ids. For example, with ids [a, b, c] and only b
        // found locally, remote is asked for [a, c] and the result reads [b, a, c].
        val missingIds: List<String> = ids.filter { it !in fetchedIds }

        // 3. If there are missing IDs, fetch them from the remote source.
        if (missingIds.isNotEmpty()) {
          // Fetch posters from remote API and add them to the result list.
          result += remoteApi.getByIds(missingIds)
        }

        // 4. Store the retrieved posters; an empty result yields an empty list.
        if (result.isNotEmpty()) {
          // Writes the whole result to both layers, so remote hits reach the local cache and local
          // hits are written again.
          put(result)
          result
        } else {
          // Nothing found means no write at all.
          emptyList()
        }
      } catch (e: Exception) {
        if (e !is CancellationException) {
          logger.warnCause(e, "Handled exception in %s.%s()", logger.fullTag, "getByIds")
        } else throw e
        // Any failure, including one from the prefetch or from put, makes the call return an empty
        // list instead of throwing.
        EmptyIdsProvider()
      } finally {
        benchmark.stop(startTime)
        setBenchmark(snapshot)
      }
    }

  /**
   * Inserts or updates posters in both local and remote storage layers.
   *
   * @param list Collection of [Identifiable] posters to store.
   */
  override suspend fun put(list: Collection<VodPosters>): Unit =
    BenchmarkElement.KEY.fromContext().run {
      val snapshot: benchmark.Benchmark = getBenchmark()
      val benchmark: benchmark.Benchmark =
        snapshot.child(logger.fullTag, "put")
      setBenchmark(benchmark)
      val startTime = benchmark.now()

      try {
        yield()
        // Start both writes, then wait for each of them in order.
        arrayOf(
          runAsync(logger) {
            // Persist to local storage.
            localApi.put(list)
          },
          runAsync(logger) {
            // Persist to remote storage.
            remoteApi.put(list)
          },
        ).forEach { it.await() }
      } catch (e: Exception) {
        if (e !is CancellationException) {
          logger.warnCause(e, "Handled exception in %s.%s()", logger.fullTag, "put")
        } else throw e
        PutCallback()
      } finally {
        benchmark.stop(startTime)
        setBenchmark(snapshot)
      }
    }

  /**
   * Fetches the latest posters from the remote source and stores them through [put],
   * guarded by [mutex].
   */
  private suspend fun prefetchPosters() = mutex.run {
    // Fetch the latest 128 posters from the remote source.
    val result: List<VodPosters> = remoteApi.fetchLatest(128)
    // If any posters were retrieved, store them.
    if (result.isNotEmpty()) {
      // This put runs inside getByIds, so its benchmark nests under that call's benchmark. Its
      // failures surface through getByIds.
      put(result)
    }
  }

  private object ClearCallback : () -> Unit {
    override fun invoke() {
      // Callback for clear operation, currently empty.
    }
  }

  private object PutCallback : () -> Unit {
    override fun invoke() {
      // Callback for put operation, currently empty.
    }
  }

  private object EmptyIdsProvider : () -> List<VodPosters> {
    override fun invoke(): List<VodPosters> {
      return emptyList()
    }
  }

  companion object {

    /**
     * The logger instance used for tracking API operations and errors within [VodPostersApi2].
     */
    private val logger: TaggedLogger = LoggerFactory.newLogger("VodPostersApi_Combined")
  }
}
