/*
 * Combines a local and a remote dashboard category store behind one provider. Reads ask the remote
 * store first and fall back to the local one, while clears and writes go to both stores
 * concurrently. Before each read, clear runs through a CachedRunner, which onAttach swaps for a
 * new one on every settings cache emission. Every operation is timed with benchmark and yields
 * first. Failures other than cancellation are logged and end in an empty or null result, while
 * cancellation is rethrown.
 */
package app.dashboard2

import app.coroutine2.CachedRunner
import app.epg9.ArchiveAssets
import app.logging.LoggerFactory
import app.subscription2.AuthSettingsBase
import com.selnolix.model.dashboard.DashboardCategoryDbo
import io.reactivex.disposables.Disposables
import kotlinx.coroutines.yield
import java.util.concurrent.CancellationException
import app.tracing.benchmark
import app.tracing.runAsync

internal class DashboardCategoriesApi : DashboardItemsService.DashboardItemsServiceProvider() {

    companion object {
        private val LOGGER = LoggerFactory.newLogger("DashboardCategoriesApi_Combined")
    }

    private val localStore by lazy { getService(DashboardItemsService.DashboardCategoriesApiBase::class) }
    private val remoteStore by lazy { getService(DashboardItemsService.Default::class) }
    private val settingsStore by lazy { get2(AuthSettingsBase.SettingsStore::class.java) }

    /**
     * Replaced from the settings subscription, so clearOnce picks up whichever runner is current
     * when a read starts.
     */
    private var mutex = CachedRunner()
    /**
     * Starts as an already disposed Disposable, so onDetach can call dispose even if onAttach
     * never ran.
     */
    private var subscription = Disposables.disposed()

    override fun onAttach() {
        super.onAttach()
        // ofType(Any) lets every emission through, so any settings cache change installs a fresh
        // runner; takeUntil ends the stream at the stop signal.
        subscription = settingsStore.getCacheStore()
            .ofType(Any::class.java)
            .takeUntil(ArchiveAssets.stopSignal(settingsStore))
            .subscribe { mutex = CachedRunner() }
    }

    override fun onDetach() {
        super.onDetach()
        subscription.dispose()
    }

    // Clears both stores once; the runner is replaced whenever the settings change.
    private suspend fun clearOnce() {
        mutex.runLocked { clear() }
    }

    override suspend fun clear() {
        LOGGER.benchmark("clear") {
            try {
                yield()
                // Both clears start before either is awaited, so they run side by side.
                arrayOf(
                    runAsync(LOGGER) { localStore.clear() },
                    runAsync(LOGGER) { remoteStore.clear() }
                ).forEach { it.await() }
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    LOGGER.warnCause(e, "Handled exception in %s.%s()", LOGGER.fullTag, "clear")
                } else throw e
            }
        }
    }

    override suspend fun getCategories(): List<DashboardCategoryDbo?> {
        return LOGGER.benchmark("get") {
            try {
                yield()
                clearOnce()
                val remote = remoteStore.getCategories()
                // A null or empty remote list falls back to local. For example, remote [] and
                // local [a, b] gives [a, b].
                val categories = if (remote.isNullOrEmpty()) localStore.getCategories() else remote
                // Writes the chosen list back into both stores; putCategories logs its own
                // non-cancellation failures instead of throwing them.
                putCategories(categories)
                categories
            } catch (e: Exception) {
                // Cancellation is left out of the log and rethrown; other failures end in the empty result.
                if (e !is CancellationException) {
                    LOGGER.warnCause(e, "Handled exception in %s.%s()", LOGGER.fullTag, "get")
                } else throw e
                emptyList()
            }
        }
    }

    override suspend fun getCategoryById(id: String?): DashboardCategoryDbo? {
        return LOGGER.benchmark("getById") {
            try {
                yield()
                clearOnce()
                // A null id is passed through to both stores unchanged; local is asked only when
                // remote yields null.
                remoteStore.getCategoryById(id) ?: localStore.getCategoryById(id)
            } catch (e: Exception) {
                // Cancellation is rethrown so the calling coroutine stops, and any other failure
                // reads as "not found".
                if (e !is CancellationException) {
                    LOGGER.warnCause(e, "Handled exception in %s.%s()", LOGGER.fullTag, "getById")
                } else throw e
                null
            }
        }
    }

    override suspend fun putCategories(categories: List<DashboardCategoryDbo?>?) {
        LOGGER.benchmark("put") {
            try {
                yield()
                // Both stores receive the same list, which may be null.
                arrayOf(
                    runAsync(LOGGER) { localStore.putCategories(categories) },
                    runAsync(LOGGER) { remoteStore.putCategories(categories) }
                ).forEach { it.await() }
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    LOGGER.warnCause(
                        e,
                        "Handled exception in %s.%s()",
                        LOGGER.fullTag,
                        "put"
                    )
                } else throw e
            }
        }
    }
}
