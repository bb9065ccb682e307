package app.database

import app.common.resettableLazy
import app.database.migration.InternalDatabaseCleaner
import app.dispatch.ExecutorDispatcher
import app.dispatch.SchedulerDispatcher
import app.ext.getApp
import app.inject.Injectable
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import benchmark.BenchmarkContext
import com.selnolix.central.v2.utils.database.DatabaseInstance
import i1.p_2
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

open class DatabaseManager : Injectable() {

    companion object {
        val logger = LoggerFactory.newLogger("Database")

        private val readScheduler = SchedulerDispatcher("DB_ReadThread", yb.a_2.c())
        /**
         * The write executor has one thread, so write transactions run one at a time in the order
         * they were submitted.
         */
        private val writeScheduler = ExecutorDispatcher("DB_WriteThread", Executors.newSingleThreadExecutor())
    }

    protected open val database = resettableLazy {
        p_2.a(getApp(), DatabaseInstance::class.java, "database.sqlite")
            .a(InternalDatabaseCleaner, *DatabaseMigrations.getMigrations()).c()
            .b().also { resolve<DatabaseCleaner>().startCleaner(it) }
    }

    override fun onDetach() {
        super.onDetach()
        database.getOrInit().f()
    }

    suspend fun readTransaction(
        log: TaggedLogger, methodName: String, fallback: (() -> Any?)? = null, block: suspend DatabaseInstance.() -> Any?,
    ) = runTransaction(log, methodName, readScheduler, fallback, block)

    suspend fun writeTransaction(
        log: TaggedLogger, methodName: String, fallback: (() -> Any?)? = null, block: suspend DatabaseInstance.() -> Any?,
    ) = runTransaction(log, methodName, writeScheduler, fallback, block)

    // Runs the block on the dispatcher under benchmark timing; a failure is logged and,
    // when a fallback is given, replaced by the fallback's value.
    private suspend fun runTransaction(
        log: TaggedLogger, methodName: String, dispatcher: CoroutineDispatcher,
        fallback: (() -> Any?)?, block: suspend DatabaseInstance.() -> Any?,
    ): Any? {
        // This element is created before switching dispatcher, so it hangs under the caller's
        // element. Its timing starts after yield, so it measures only the block and not the wait
        // for the dispatcher.
        val inner = BenchmarkContext.current().element.child(log.fullTag, "$methodName (inner)")
        return withContext(dispatcher) {
            val benchmark = BenchmarkContext.current()
            val parent = benchmark.element
            val outer = parent.child(log.fullTag, methodName)
            // Benchmark elements created inside the block nest under this element. The finally
            // block restores the parent, even when the block fails.
            benchmark.element = outer
            val outerStart = outer.start()
            try {
                yield()
                val innerStart = inner.start()
                try {
                    try {
                        database.getOrInit().block()
                    } catch (e: Exception) {
                        log.error(e, "transaction failed")
                        // The exception is rethrown so that the outer handler decides between
                        // using the fallback and propagating.
                        throw e
                    }
                } finally {
                    inner.stop(innerStart)
                }
            } catch (e: Exception) {
                // Cancellation is not logged. When a fallback is given, the fallback value is
                // still returned.
                if (e !is CancellationException) {
                    if (fallback != null) {
                        log.warnFormatted(e, "Handled exception in %s.%s()", log.fullTag, methodName)
                    } else {
                        log.errorFormatted(e, "Unhandled exception in %s.%s()", log.fullTag, methodName)
                    }
                }
                // Without a fallback, the exception, including cancellation, reaches the caller.
                if (fallback == null) throw e
                fallback()
            } finally {
                outer.stop(outerStart)
                benchmark.element = parent
            }
        }
    }
}
