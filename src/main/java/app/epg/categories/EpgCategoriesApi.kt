/*
 * Supplies channel categories by fetching the EPG through a helper that is resolved lazily. Each
 * fetch is timed as a child benchmark node, and failures other than cancellation are logged before
 * being rethrown.
 */
package app.epg.categories

import app.base2.EpgChannelsHelper
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import benchmark.BenchmarkElement
import kotlinx.coroutines.yield
import java.util.concurrent.CancellationException

class EpgCategoriesApi :
    CategoryRepository.DefaultCategorySource() {
    override suspend fun getCategories(): List<Category> {
        // Times the call as a child benchmark node and restores the previous node afterwards.
        val element = BenchmarkElement.KEY.fromContext()
        val previous = element.activeNode
        val current = previous.child(logger.fullTag, "get")
        element.activeNode = current
        val start = current.now()
        try {
            // Suspends once before fetching, which checks for cancellation and gives other
            // coroutines a turn.
            yield()
            return api.fetchEpg().categories.toList()
        } catch (e: Exception) {
            // Cancellation is how a coroutine stops normally, so it is rethrown without logging.
            if (e !is CancellationException) {
                logger.errorCauseFormat(e, "Unhandled exception in %s.%s()", logger.fullTag, "get")
            }
            throw e
        } finally {
            current.stop(start)
            element.activeNode = previous
        }
    }

    private val api: EpgChannelsHelper by lazy {
        resolve<EpgChannelsHelper>()
    }

    companion object {
        private val logger: TaggedLogger = LoggerFactory.newLogger("EpgCategoriesApi_Contoso")
    }
}
