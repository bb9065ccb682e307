/*
 * Serves category content lists from two stores: it asks the remote-named store first, falls back
 * to the default one, and then writes whatever was found back into both. Refresh and store calls
 * start work on both stores concurrently and await each one before returning. While attached, each
 * event from the settings store's cache stream triggers a background refresh, and detaching
 * disposes that subscription. Every suspend method pushes a child benchmark onto the current
 * tracker, restores the parent in finally, and logs and swallows failures other than cancellation.
 */
package app.dashboard.assets

import app.content2.ContentListState
import app.epg9.ArchiveAssets
import app.logging.LoggerFactory
import app.subscription2.AuthSettingsBase
import app.tracing.AsyncTracer
import benchmark.BenchmarkTracker
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import kotlinx.coroutines.yield
import java.util.concurrent.CancellationException

class DashboardAssetsApi4 : CategoryStore.CachedCategoryStore() {

    private val dashboardApi by lazy { get<CategoryStore.DefaultCategoryStore>() }

    private val categoryApi by lazy { get<CategoryStore.RemoteCategoryStore>() }

    private val remoteApi by lazy { get<AuthSettingsBase.SettingsStore>() }

    /**
     * Starts as an already-disposed handle, so calling onDetach before any onAttach disposes
     * nothing new; onAttach replaces it.
     */
    private var subscription: Disposable = Disposables.disposed()

    private fun onClearEvent(event: Any) {
        // The event's value is ignored and refresh runs in a launched coroutine that nobody
        // awaits, so events arriving close together can start overlapping refreshes.
        AsyncTracer.launch(logger, "clear") {
            refresh()
        }
    }

    override fun onAttach() {
        super.onAttach()

        subscription = remoteApi.getCacheStore()
            .ofType(Any::class.java)
            .compose(ArchiveAssets.archiveChunkOf<Any>(remoteApi))
            .subscribe(::onClearEvent)
    }

    override fun onDetach() {
        super.onDetach()

        subscription.dispose()
    }

    override suspend fun refresh() {
        val tracker = BenchmarkTracker.current()
        val parent = tracker.currentBenchmark
        val benchmark = parent.child(logger.fullTag, "clear")
        // Installed as current so nested benchmarks, such as those of the store calls, attach
        // beneath it; the finally block puts the parent back even on failure.
        tracker.currentBenchmark = benchmark
        val time = benchmark.now()
        try {
            // Yields once before touching the stores, so a pending cancellation can surface here.
            yield()
            // Both stores are started first, then awaited in order
            arrayOf(
                AsyncTracer.runAsync(logger) {
                    dashboardApi.refresh()
                },
                AsyncTracer.runAsync(logger) {
                    categoryApi.refresh()
                }
            ).forEach { it.await() }
        } catch (e: Exception) {
            // If the first store's call fails, the loop stops before the second is awaited; the
            // error is logged and refresh returns normally, while cancellation still propagates.
            if (e !is CancellationException) {
                logger.warnCauseFormat(e, "Handled exception in %s.%s()", logger.fullTag, "clear")
            } else throw e
        } finally {
            benchmark.stop(time)
            tracker.currentBenchmark = parent
        }
    }

    override suspend fun loadCategory(categoryId: String, expirationTime: Long): ContentListState? {
        val tracker = BenchmarkTracker.current()
        val parent = tracker.currentBenchmark
        val benchmark = parent.child(logger.fullTag, "getByCategoryId")
        tracker.currentBenchmark = benchmark
        val time = benchmark.now()
        try {
            yield()
            val categoryApiModel = categoryApi.loadCategory(categoryId, expirationTime)
            // A remote miss returns null, so the default store is asked; if it also returns null,
            // null is stored and returned.
            val categoryDtoV2 = categoryApiModel ?: dashboardApi.loadCategory(categoryId, expirationTime)
            // Writes the result to both stores even when it came from one of them; storeItems
            // catches its own errors, so a failed write still returns the loaded list.
            storeItems(categoryId, categoryDtoV2)
            return categoryDtoV2
        } catch (e: Exception) {
            if (e !is CancellationException) {
                logger.warnCauseFormat(e, "Handled exception in %s.%s()", logger.fullTag, "getByCategoryId")
            } else throw e
        } finally {
            benchmark.stop(time)
            tracker.currentBenchmark = parent
        }
        // Reached only after an exception. Every failure ends in null; cancellation is rethrown
        // above and not logged.
        return null
    }

    override suspend fun storeItems(categoryId: String, list: ContentListState?) {
        val tracker = BenchmarkTracker.current()
        val parent = tracker.currentBenchmark
        val benchmark = parent.child(logger.fullTag, "putByCategoryId")
        tracker.currentBenchmark = benchmark
        val time = benchmark.now()
        try {
            yield()
            // Both stores are started first, then awaited in order
            arrayOf(
                AsyncTracer.runAsync(logger) {
                    dashboardApi.storeItems(categoryId, list)
                },
                AsyncTracer.runAsync(logger) {
                    categoryApi.storeItems(categoryId, list)
                }
            ).forEach { it.await() }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                logger.warnCauseFormat(e, "Handled exception in %s.%s()", logger.fullTag, "putByCategoryId")
            } else throw e
        } finally {
            benchmark.stop(time)
            tracker.currentBenchmark = parent
        }
    }

    companion object {

        private val logger = LoggerFactory.newLogger("DashboardAssetsApi_Combined")
    }

}
