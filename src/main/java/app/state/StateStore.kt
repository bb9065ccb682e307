/*
 * Holds one view state in memory behind the remote-source contract, timing each load and save as a
 * benchmark element. Each call nests a child element under the context's current one and restores
 * the parent in finally, even on failure.
 */
package app.state

import app.base2.CachePriority
import app.dbo.ViewStateDbo
import app.logging.LoggerFactory
import benchmark.BenchmarkContext
import kotlinx.coroutines.yield
import java.util.concurrent.CancellationException

class StateStore : StateHandler.RemoteSource() {
    /**
     * A default state, so a load before any save still returns a value.
     */
    private var state = ViewStateDbo()

    override suspend fun loadState(): ViewStateDbo {
        val log = logger
        val methodName = "get"
        val context = BenchmarkContext.current()
        val parent = context.currentElement
        val element = parent.startChild(log.fullTag, methodName)
        context.currentElement = element
        val start = element.start()
        try {
            // A suspension point where cancellation surfaces as the CancellationException that is
            // rethrown unlogged.
            yield()
            // Callers get a clone marked as memory-synced, so their edits never reach the stored
            // state.
            return state.clone().apply { setSyncState(CachePriority.Memory) }
        } catch (e: Exception) {
            // Cancellation is expected; anything else is logged before rethrowing
            if (e !is CancellationException) {
                log.error(e, "Unhandled exception in %s.%s()", log.fullTag, methodName)
            }
            throw e
        } finally {
            element.finish(start)
            context.currentElement = parent
        }
    }

    override suspend fun saveState(state: ViewStateDbo) {
        val log = logger
        val methodName = "set"
        val context = BenchmarkContext.current()
        val parent = context.currentElement
        val element = parent.startChild(log.fullTag, methodName)
        context.currentElement = element
        val start = element.start()
        try {
            yield()
            // Keeps the caller's instance itself, so its later mutations show up in subsequent
            // loads.
            this.state = state
        } catch (e: Exception) {
            // Cancellation is expected; anything else is logged before rethrowing
            if (e !is CancellationException) {
                log.error(e, "Unhandled exception in %s.%s()", log.fullTag, methodName)
            }
            throw e
        } finally {
            element.finish(start)
            context.currentElement = parent
        }
    }

    companion object {
        /**
         * Its fullTag names the benchmark elements as well as the log messages.
         */
        private val logger = LoggerFactory.newLogger(StateStore::class.java)
    }
}

/** The setter form the store calls on the view state. */
private fun ViewStateDbo.setSyncState(priority: CachePriority) {
    syncState = priority
}
