/*
 * Saves a view state to two sources and loads it from one, tracing each save. Loading reads only
 * the remote source. Saving nests a trace element under the current one and starts one task per
 * source. It waits for both tasks, then sends a local broadcast. Any failure is rethrown, and the
 * previous trace element is always restored.
 */
package app.state

import android.content.Intent
import app.tracing.runAsync
import app.dbo.ViewStateDbo
import app.ext.sendLocalBroadcast
import app.logging.LoggerFactory
import app.tracing.AsyncTracer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.yield

// Класс, отвечающий за сохранение состояния сразу в два источника
class StateWriter : StateHandler.FallbackSource() {

    /**
     * Resolved through get2 on first use, not when the writer is built.
     */
    val remoteSource: StateHandler.RemoteSource by lazy {
        get2(StateHandler.RemoteSource::class.java)
    }

    val localSource: StateHandler.LocalSource by lazy {
        get2(StateHandler.LocalSource::class.java)
    }

    @Throws(CloneNotSupportedException::class)
    override suspend fun loadState(): ViewStateDbo? {
        // The local source is never read here, even if the remote one returns null.
        return remoteSource.loadState()
    }

    // Производим сохранение состояния во все зависимые источники
    override suspend fun saveState(state: ViewStateDbo) {
        // Трассировка вызова: вложенный элемент на время сохранения
        val tracer = AsyncTracer.current()
        // Kept so the finally block can put the tracer back as it was.
        val previous = tracer.current
        val element = previous.child(logger.fullTag, "set")
        tracer.current = element
        val startTime = element.start()
        try {
            try {
                // Lets a pending cancellation stop the save before any write starts.
                yield()

                // Формируем общее задание на сохранение состояния
                val tasks = arrayOf(
                    logger.runAsync {
                        remoteSource.saveState(state)
                    },
                    logger.runAsync {
                        localSource.saveState(state)
                    }
                )

                // Ожидаем завершения обоих сохранений
                tasks.forEach { task ->
                    task.await()
                }

                // Оповещаем о том, что состояние изменилось
                sendLocalBroadcast(Intent("com.selnolix.action.VIEW_STATE_CHANGED"))
            } catch (ex: Exception) {
                // Cancellation is rethrown without a log entry. The broadcast is skipped whenever
                // any await throws.
                if (ex !is CancellationException) {
                    logger.error(ex, "Unhandled exception in %s.%s()", logger.fullTag, "set")
                }

                throw ex
            }
        } finally {
            // Runs after success, failure or cancellation alike.
            element.finish(startTime)
            tracer.current = previous
        }
    }

    companion object {
        private val logger = LoggerFactory.newLogger(StateWriter::class.java)
    }
}
