/*
 * Starts GlobalScope coroutines that carry a BenchmarkElement for tracing and logs how they end.
 * runAsync nests a child benchmark under the caller's current one and keeps the caller's context.
 * run creates or nests a benchmark, defaults to a dispatcher backed by CmsExecutors, and stops and
 * finishes the benchmark when the job completes. Both yield first. If the block throws an
 * Exception other than cancellation and a fallback is given, the job returns the fallback's value
 * instead. The remaining members forward to these two.
 */
package app.tracing

import app.base2.CmsExecutors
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
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlin.coroutines.coroutineContext

object AsyncTracer {
    /**
     * Wraps the CmsExecutors executor as an Rx scheduler; run uses it when no context is passed.
     */
    private val dispatcher: CoroutineDispatcher = SchedulerDispatcher("CmsThread", io.reactivex.rxjava3.schedulers.Schedulers.from(CmsExecutors.executor.asExecutor()))

    suspend fun <T> runAsync(log: TaggedLogger, fallback: (() -> T)? = null, context: CoroutineDispatcher? = null, block: suspend () -> T): Deferred<T> {
        val currentBenchmark = BenchmarkElement.current().benchmark
        val tag = log.fullTag
        val child = currentBenchmark.child(tag, "cmsAsync")
        // The caller's coroutineContext carries its Job, so the new coroutine becomes that Job's
        // child even though it starts in GlobalScope.
        var ctx = coroutineContext + BenchmarkElement(child)
        if (context != null) {
            ctx += context
        }
        // Callers await the result, so the job is a Deferred.
        return GlobalScope.async(ctx) {
            try {
                // Checks for cancellation and suspends once before block runs.
                yield()
                block()
            } catch (e: Exception) {
                // Only Exception is caught, so other Throwables propagate; a CancellationException
                // is always rethrown so cancellation is never replaced by the fallback's value.
                if (fallback != null && e !is CancellationException) {
                    fallback()
                } else {
                    throw e
                }
            }
        }.also { job ->
            job.invokeOnCompletion(object : Function1<Throwable?, Unit> {
                override fun invoke(error: Throwable?) {
                    if (error != null && error !is CancellationException) {
                        // With a fallback, an error reaches this point only if the fallback itself
                        // threw or block threw a non-Exception Throwable.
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
     * [run] with a typed result: the block's, or [block]'s (the fallback) when the block throws.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> launch(log: TaggedLogger, name: String, block: (() -> T)? = null, action: suspend () -> T): Deferred<T> =
        run(log, name, block, block = action) as Deferred<T>

    // Other names callers use: async child jobs (runAsync), launched jobs (launch) and joins.
    suspend fun <T> async(log: TaggedLogger, fallback: (() -> T)? = null, block: suspend () -> T): Deferred<T> = runAsync(log, fallback, null, block)
    suspend fun <T> launchTask(log: TaggedLogger, fallback: (() -> T)? = null, block: suspend () -> T): Deferred<T> = runAsync(log, fallback, null, block)
    fun <T> launchAsync(log: TaggedLogger, name: String, block: (() -> T)? = null, action: suspend () -> T): Deferred<T> = launch(log, name, block, action)
    fun <T> sync(log: TaggedLogger, name: String, block: (() -> T)? = null, action: suspend () -> T): Deferred<T> = launch(log, name, block, action)
    fun <T> trace(log: TaggedLogger, name: String, block: (() -> T)? = null, action: suspend () -> T): Deferred<T> = launch(log, name, block, action)
    /**
     * Joins the jobs one after another in the order given; join returns normally when a job fails
     * and does not rethrow its error.
     */
    suspend fun joinAll(vararg jobs: Job) = jobs.forEach { it.join() }
    suspend fun current(): BenchmarkElement = BenchmarkElement.current()

    fun run(log: TaggedLogger, methodName: String, fallback: (() -> Any?)? = null, benchmark: Benchmark? = null, context: CoroutineDispatcher? = null, block: suspend () -> Any?): Deferred<Any?> {
        val tag = log.fullTag
        // Without a benchmark, a new root benchmark is created instead of a child.
        val b = benchmark?.child(tag, methodName) ?: Benchmark.factory.create(tag, methodName)
        // The start mark is kept for the stop call in the completion handler.
        val n = b.now()
        // This context has no Job, so the coroutine has no parent and is not cancelled with the
        // caller.
        val ctx = BenchmarkElement(b) + (context ?: dispatcher)
        return GlobalScope.async(ctx) {
            try {
                yield()
                block()
            } catch (e: Exception) {
                if (fallback != null && e !is CancellationException) {
                    fallback()
                } else {
                    throw e
                }
            }
        }.also { job ->
            job.invokeOnCompletion(object : Function1<Throwable?, Unit> {
                override fun invoke(error: Throwable?) {
                    // Unlike runAsync, run logs nothing when a fallback is present, even if the
                    // fallback itself fails.
                    if (fallback == null && error != null && error !is CancellationException) {
                        log.errorCauseFormat(error, "Unhandled exception in %s.%s()", log.fullTag, methodName)
                    }
                    // Stop and finish run on every completion, including failure and cancellation.
                    b.stop(n)
                    b.finish()
                }
            })
        }
    }
}
