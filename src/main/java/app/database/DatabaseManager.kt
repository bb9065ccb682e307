/*
 * Opens one Room database lazily and runs callers' work on it through read or write transactions.
 * The first access to instance builds the database, adds the migrations and starts the cleaner,
 * and onDetach closes it. Reads and writes both go through runTransaction and differ only in
 * dispatcher: reads use the RxJava io pool and writes use a single-thread executor. runTransaction
 * nests a benchmark element for each call, times the block, logs failures, and then either
 * rethrows or returns the fallback.
 */
package app.database

import app.common.ResettableLazy
import app.dispatch.ExecutorDispatcher
import app.dispatch.SchedulerDispatcher
import app.ext.getApp
import app.inject.Injectable
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import benchmark.BenchmarkContext
import com.selnolix.central.v2.utils.database.DatabaseInstance
import androidx.room.Room
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import io.reactivex.rxjava3.schedulers.Schedulers

open class DatabaseManager : Injectable() {

    companion object {
        val logger = LoggerFactory.newLogger("Database")

        private val readScheduler = SchedulerDispatcher("DB_ReadThread", Schedulers.io())
        /**
         * A single-thread executor, so write blocks are dispatched one at a time onto the same
         * thread, while reads may run in parallel on the io pool.
         */
        private val writeScheduler = ExecutorDispatcher("DB_WriteThread", Executors.newSingleThreadExecutor())
    }

    // A version without a migration path is rebuilt empty: the database only caches server data.
    protected open val database = ResettableLazy({
        Room.databaseBuilder(getApp(), DatabaseInstance::class.java, "database.sqlite")
            .addMigrations(*DatabaseMigrations.instance.getMigrations()).fallbackToDestructiveMigration()
            .build().also { resolve<DatabaseCleaner>().startCleaner(it) }
    }, { })

    /**
     * Every access goes through getOrInit, so whichever transaction comes first triggers the build
     * in the lazy above.
     */
    private val instance: DatabaseInstance
        get() = database.getOrInit() as DatabaseInstance

    override fun onDetach() {
        super.onDetach()
        instance.close()
    }

    // The block sees the database both as its receiver and as "it".
    suspend fun <T> readTransaction(
        log: TaggedLogger, methodName: String, fallback: (() -> T)? = null, block: suspend DatabaseInstance.(DatabaseInstance) -> T,
    ): T = runTransaction(log, methodName, readScheduler, fallback, block)

    suspend fun <T> writeTransaction(
        log: TaggedLogger, methodName: String, fallback: (() -> T)? = null, block: suspend DatabaseInstance.(DatabaseInstance) -> T,
    ): T = runTransaction(log, methodName, writeScheduler, fallback, block)

    // Runs the block on the dispatcher under benchmark timing; a failure is logged and,
    // when a fallback is given, replaced by the fallback's value.
    private suspend fun <T> runTransaction(
        log: TaggedLogger, methodName: String, dispatcher: CoroutineDispatcher,
        fallback: (() -> T)?, block: suspend DatabaseInstance.(DatabaseInstance) -> T,
    ): T {
        // Taken from the caller's benchmark element before switching dispatcher, while the outer
        // element is taken after the switch.
        val inner = BenchmarkContext.current().element.child(log.fullTag, "$methodName (inner)")
        return withContext(dispatcher) {
            val benchmark = BenchmarkContext.current()
            val parent = benchmark.element
            val outer = parent.child(log.fullTag, methodName)
            // Making outer the current element lets timings started inside the block nest under
            // it, and the finally restores parent even on failure or cancellation.
            benchmark.element = outer
            val outerStart = outer.start()
            try {
                // Lets cancellation surface before the inner timer starts, so the outer span
                // covers that wait and the inner span covers only the block.
                yield()
                val innerStart = inner.start()
                try {
                    try {
                        instance.let { it.block(it) }
                    } catch (e: Exception) {
                        log.error(e, "transaction failed")
                        throw e
                    }
                } finally {
                    inner.stop(innerStart)
                }
            } catch (e: Exception) {
                // Cancellation is not logged and is rethrown. When a fallback is given, other
                // failures return the fallback value.
                if (e !is CancellationException) {
                    if (fallback != null) {
                        log.warnFormatted(e, "Handled exception in %s.%s()", log.fullTag, methodName)
                    } else {
                        log.errorFormatted(e, "Unhandled exception in %s.%s()", log.fullTag, methodName)
                    }
                }
                // For example, a read given fallback { emptyList() } whose block throws returns
                // the empty list, while the same failure without a fallback, or any cancellation,
                // reaches the caller.
                if (fallback == null || e is CancellationException) throw e
                fallback()
            } finally {
                outer.stop(outerStart)
                benchmark.element = parent
            }
        }
    }
}
