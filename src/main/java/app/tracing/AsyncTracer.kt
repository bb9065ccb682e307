package app.tracing

import app.base2.CatchupSettings2
import app.dispatch.SchedulerDispatcher
import app.logging.TaggedLogger
import benchmark.Benchmark
import benchmark.BenchmarkElement
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlin.coroutines.coroutineContext

object AsyncTracer {
    private val dispatcher: CoroutineDispatcher = SchedulerDispatcher("CmsThread", CatchupSettings2.SCHEDULER)

    suspend fun runAsync(log: TaggedLogger, fallback: (() -> Any?)? = null, context: CoroutineDispatcher? = null, block: suspend () -> Unit): Job {
        val currentBenchmark = BenchmarkElement.current().benchmark
        val tag = log.fullTag
        val child = currentBenchmark.child(tag, "cmsAsync")
        // The caller's context carries over with a child benchmark. A given dispatcher replaces
        // the caller's.
        var ctx = coroutineContext + BenchmarkElement(child)
        if (context != null) {
            ctx += context
        }
        return GlobalScope.launch(ctx) {
            try {
                // yield() throws if the job was cancelled before the block starts.
                yield()
                block()
            } catch (e: Exception) {
                if (fallback != null) {
                    fallback()
                } else {
                    throw e
                }
            }
        }.also { job ->
            job.invokeOnCompletion(object : Function1<Throwable?, Unit> {
                override fun invoke(error: Throwable?) {
                    // Cancellation is never logged. With a fallback, the block's exceptions are
                    // caught, so an error here means the fallback itself threw.
                    if (error != null && error !is CancellationException) {
                        if (fallback != null) {
                            log.warnWith(error, "Handled exception in cmsAsync()")
                        } else {
                            log.errorWith(error, "Unhandled exception in cmsAsync()")
                        }
                    }
                }
            })
        }
    }

    /**
     * The Deferred holds the block's result, or the fallback's result if the block throws. Without
     * a context it runs on the CmsThread scheduler.
     */
    fun run(log: TaggedLogger, methodName: String, fallback: (() -> Any?)? = null, benchmark: Benchmark? = null, context: CoroutineDispatcher? = null, block: suspend () -> Any?): Deferred<Any?> {
        val tag = log.fullTag
        val b = benchmark?.child(tag, methodName) ?: Benchmark.factory.create(tag, methodName)
        // The start time is taken before dispatch and passed to stop() when the job completes.
        val n = b.now()
        val ctx = BenchmarkElement(b) + (context ?: dispatcher)
        return GlobalScope.async(ctx) {
            try {
                yield()
                block()
            } catch (e: Exception) {
                if (fallback != null) {
                    fallback()
                } else {
                    throw e
                }
            }
        }.also { job ->
            job.invokeOnCompletion(object : Function1<Throwable?, Unit> {
                override fun invoke(error: Throwable?) {
                    if (fallback == null && error != null && error !is CancellationException) {
                        log.errorCauseFormat(error, "Unhandled exception in %s.%s()", log.fullTag, methodName)
                    }
                    // This runs on every completion, including failure and cancellation, so the
                    // benchmark is always stopped and finished.
                    b.stop(n)
                    b.finish()
                }
            })
        }
    }
}
