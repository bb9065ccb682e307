/*
 * Loads a dashboard category's content list by looking up the category, checking its fetch
 * command, and sending that command as an API request through the playback service. loadCategory
 * wraps loadItems in a child benchmark and an error handler, and loadItems does the lookup and
 * maps the response into a ContentListState. Cancellation always propagates to the caller. Other
 * exceptions are logged and turned into a null result.
 */
package app.dashboard.assets

import api.request.ApiRequest
import app.base2.CachePriority
import app.content2.ContentListState
import app.content2.ContentState
import app.dashboard2.DashboardItemsService
import app.logging.LoggerFactory
import app.vod4.PelleLixService2
import benchmark.BenchmarkElement
import com.selnolix.model.CmsContentType
import kotlinx.coroutines.yield
import java.util.concurrent.CancellationException

class DashboardAssetsApi : CategoryStore.DefaultCategoryStore() {
    /**
     * Both services are resolved on first use, not when the object is built.
     */
    private val playbackService by lazy { resolve(PelleLixService2::class) }
    private val dashboardItemsProvider by lazy { resolve(DashboardItemsService.DashboardItemsServiceProvider::class) }

    companion object {
        private val logger = LoggerFactory.forTag("DashboardAssetsApi_Cms_Ivi")
    }

    /**
     * Fallback for loadCategory: a failure that is not a cancellation yields null, the same value
     * loadItems gives for an unusable category.
     */
    private object NullCmsItemSupplier : (() -> ContentListState?) {
        override fun invoke(): ContentListState? = null
    }

    override suspend fun loadCategory(categoryId: String, expirationTime: Long): ContentListState? {
        val onFailure: (() -> ContentListState?)? = NullCmsItemSupplier
        val tag = logger.fullTag
        val function = "getByCategoryId"

        // Runs under a child benchmark of the current one, which is restored afterwards.
        val benchmark = BenchmarkElement.obtain()
        val previousBenchmark = benchmark.current()
        val newBenchmark = previousBenchmark.child(tag, function)
        benchmark.swap(newBenchmark)
        val timestamp = newBenchmark.now()

        try {
            return loadItems(categoryId)
        } catch (e: Exception) {
            // Cancellation is neither logged nor swallowed, so coroutine cancellation still
            // reaches the caller.
            val cancellation = e as? CancellationException
            if (cancellation == null) {
                when (onFailure) {
                    null -> logger.errorCauseFormat(e, "Unhandled exception in %s.%s()", tag, function)
                    else -> logger.warnCauseFormat(e, "Handled exception in %s.%s()", tag, function)
                }
            }
            if (cancellation != null) throw e
            // Because onFailure is set, other exceptions are not rethrown, and the supplier's null
            // becomes the result.
            val action = onFailure ?: throw e
            return action()
        } finally {
            // This sits in finally so that timing stops and the previous benchmark is restored on
            // success, on fallback and on rethrow alike.
            newBenchmark.stop(timestamp)
            benchmark.swap(previousBenchmark)
        }
    }

    private suspend fun loadItems(categoryId: String): ContentListState? {
        // Suspends once, so a cancelled caller stops before the lookup and the request.
        yield()
        val categoryDbo = dashboardItemsProvider
            .getCategoryById(categoryId)
        if (categoryDbo == null)
            return null
        // Each of these checks returns null rather than an empty list, so a missing or unloadable
        // category differs from one with no content.
        val fetchCommands = categoryDbo
            .fetchCommands
            .takeIf { it.isLoadable }
        if (fetchCommands == null)
            return null
        val command = fetchCommands
            .itemsFetchCommand
            .takeIf { it.isValid }
        if (command == null)
            return null
        val request = ApiRequest(
            method = command.method,
            path = "mobileapi/${command.path}",
            params = command.params,
        )
        val response = playbackService
            .request(request)
        if (response != null && response.isEmpty() == false) {
            return ContentListState().apply {
                state = CachePriority.Cms
                // Each response element becomes one ContentState tagged as VOD, in response order.
                items = response.map { contentGroup ->
                    ContentState().apply {
                        contentType = CmsContentType.Vod.value
                        metadata = contentGroup
                    }
                }
            }
        }
        // A null or empty response still gives a non-null list marked Cms, with items left unset.
        return ContentListState().apply {
            state = CachePriority.Cms
        }
    }
}
