/*
 * Wraps the resolved search delegate in benchmark tracing and error handling. Each search opens a
 * child benchmark element under the current one, runs the delegate, and restores the parent in a
 * finally block so tracing stays balanced even when the call throws. Failures other than
 * cancellation are logged and answered with an empty list.
 */
package app.search3

import app.logging.LoggerFactory
import app.logging.TaggedLogger
import benchmark.BenchmarkContext
import benchmark.BenchmarkElement
import kotlinx.coroutines.yield
import java.util.concurrent.CancellationException

class CombinedSearchApi : SearchApiBase.SearchApiFallback() {
    private val delegateProvider: Lazy<SearchApiBase.SearchApiDelegate> =
        lazy {
            resolve(SearchApiBase.SearchApiDelegate::class)
        }

    private val getDelegate: SearchApiBase.SearchApiDelegate
        get() = this.delegateProvider.value

    override suspend fun search(query: String?, limit: Int): List<*> {
        // Non-null here, so ordinary failures take the warning branch and return an empty list
        // instead of being rethrown.
        val fallback: (() -> List<*>)? = { emptyList<Any?>() }
        val methodName = "search"
        // Trace the call as a child of the current benchmark element.
        val context = BenchmarkContext.current()
        val parent = context.currentElement
        val element = parent.child(logger.fullTag, methodName)
        context.currentElement = element
        val startTime = element.start()
        try {
            return try {
                // Gives the coroutine a cancellation point before the delegate runs.
                yield()
                getDelegate.search(query, limit)
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    if (fallback != null) {
                        logger.warnCauseFormat(
                            e, "Handled exception in %s.%s()", logger.fullTag, methodName
                        )
                    } else {
                        logger.errorCauseFormat(
                            e, "Unhandled exception in %s.%s()", logger.fullTag, methodName
                        )
                    }
                }
                // Cancellation is always rethrown so the caller's coroutine stops instead of
                // receiving an empty result.
                if (fallback == null || e is CancellationException) {
                    throw e
                }
                fallback()
            }
        } finally {
            // Runs on success, fallback and rethrow alike, so the element is closed and the parent
            // restored every time.
            element.finish(startTime)
            context.currentElement = parent
        }
    }

    companion object {
        private val logger: TaggedLogger = LoggerFactory.newLogger("GeneralSearchApi_Combined")
    }
}
