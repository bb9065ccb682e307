/*
 * Thin call forms over three timing paths: runAsync-style names forward to AsyncTracer.runAsync
 * for a child job under the current benchmark, launch-style names forward to AsyncTracer.launch
 * for a job under a new root, and the rest run their block in place through traced. traced swaps
 * the BenchmarkElement's benchmark to a child named by the logger's full tag and the method name,
 * runs the block, then records the time and restores the parent in finally. A non-cancellation
 * exception becomes the fallback's result, logged as handled, when a fallback is given; otherwise
 * it is logged as unhandled and rethrown.
 */
package app.tracing

import app.logging.TaggedLogger
import benchmark.BenchmarkElement
import io.reactivex.MaybeSource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.rx2.awaitSingleOrNull

// Top-level names callers import for the AsyncTracer helpers and the benchmark child block.

/** Child job under the current benchmark, as AsyncTracer.runAsync. */
suspend fun <T> runAsync(log: TaggedLogger, fallback: (() -> T)? = null, block: suspend () -> T): Deferred<T> = AsyncTracer.runAsync(log, fallback, null, block)
/**
 * Same call as runAsync above, null third argument included; the names down to worker differ only
 * in name.
 */
suspend fun <T> async(log: TaggedLogger, fallback: (() -> T)? = null, block: suspend () -> T): Deferred<T> = AsyncTracer.runAsync(log, fallback, null, block)
suspend fun <T> asyncTraced(log: TaggedLogger, fallback: (() -> T)? = null, block: suspend () -> T): Deferred<T> = AsyncTracer.runAsync(log, fallback, null, block)
suspend fun <T> loggedAsync(log: TaggedLogger, fallback: (() -> T)? = null, block: suspend () -> T): Deferred<T> = AsyncTracer.runAsync(log, fallback, null, block)
suspend fun <T> worker(log: TaggedLogger, fallback: (() -> T)? = null, block: suspend () -> T): Deferred<T> = AsyncTracer.runAsync(log, fallback, null, block)
/** Failures are caught and logged as handled; the job then holds null. */
suspend fun <T> TaggedLogger.runAsyncCaught(block: suspend () -> T): Deferred<T?> = AsyncTracer.runAsync(this, { null }, null, block)

/**
 * The receiver compiles to a first TaggedLogger parameter, so without JvmName this would clash on
 * the JVM with the top-level runAsync(log, fallback, block).
 */
@JvmName("runAsyncOn") suspend fun <T> TaggedLogger.runAsync(fallback: (() -> T)? = null, block: suspend () -> T): Deferred<T> = AsyncTracer.runAsync(this, fallback, null, block)
suspend fun <T> TaggedLogger.scopeAsync(fallback: (() -> T)? = null, block: suspend () -> T): Deferred<T> = AsyncTracer.runAsync(this, fallback, null, block)
suspend fun <T> TaggedLogger.runAsyncSafely(fallback: (() -> T)? = null, block: suspend () -> T): Deferred<T> = AsyncTracer.runAsync(this, fallback, null, block)
/**
 * The only runAsync form that passes no fallback; it overloads the non-suspend launch below, which
 * also takes a name.
 */
suspend fun <T> launch(log: TaggedLogger, block: suspend () -> T): Deferred<T> = AsyncTracer.runAsync(log, null, null, block)
suspend fun <T> tracedAsync(log: TaggedLogger, fallback: (() -> T)? = null, block: suspend () -> T): Deferred<T> = AsyncTracer.runAsync(log, fallback, null, block)
suspend fun <T> launchTracer(log: TaggedLogger, fallback: (() -> T)? = null, block: suspend () -> T): Deferred<T> = AsyncTracer.runAsync(log, fallback, null, block)

/** Job launched under its own root benchmark, as AsyncTracer.launch. */
fun <T> launch(log: TaggedLogger, name: String, fallback: (() -> T)? = null, block: suspend () -> T): Deferred<T> = AsyncTracer.launch(log, name, fallback, block)
/**
 * Not suspending, since the job starts under its own root benchmark rather than the caller's.
 */
fun <T> launchTask(log: TaggedLogger, name: String, fallback: (() -> T)? = null, block: suspend () -> T): Deferred<T> = AsyncTracer.launch(log, name, fallback, block)
fun <T> launchTraced(log: TaggedLogger, name: String, fallback: (() -> T)? = null, block: suspend () -> T): Deferred<T> = AsyncTracer.launch(log, name, fallback, block)
/**
 * JvmName for the same clash as runAsyncOn, here with launch(log, name, fallback, block).
 */
@JvmName("launchOn") fun <T> TaggedLogger.launch(message: String, fallback: (() -> T)? = null, block: suspend () -> T): Deferred<T> = AsyncTracer.launch(this, message, fallback, block)
/**
 * The Deferred from AsyncTracer.launch is a Job, so callers of this form only see it as a Job.
 */
fun <T> TaggedLogger.inWn(methodName: String, fallback: (() -> T)? = null, block: suspend () -> T): Job = AsyncTracer.launch(this, methodName, fallback, block)
fun <T> TaggedLogger.safeLaunch(name: String, fallback: (() -> T)? = null, block: suspend () -> T): Deferred<T> = AsyncTracer.launch(this, name, fallback, block)

/** Runs block in this coroutine under a child of the current benchmark (see BenchmarkElement.traced). */
// Inline (as BenchmarkElement.traced, written out here) so that callers may return out of the block.
suspend inline fun <T> traced(log: TaggedLogger, methodName: String, noinline fallback: (() -> T)? = null, block: suspend () -> T): T {
    // The element whose benchmark field is swapped for the block's duration; the shared state
    // every nested traced call reads.
    val element = BenchmarkElement.benchmarkOf()
    val tag = log.fullTag
    val parent = element.benchmark
    // The child is named by the logger's full tag and methodName, the same pair used in both log
    // messages below.
    val child = parent.child(tag, methodName)
    element.benchmark = child
    // Taken from the child's clock before the block, so the time recorded in finally covers
    // success, fallback and rethrow alike.
    val start = child.now()
    try {
        return block()
    } catch (e: Exception) {
        // A CancellationException never goes to the fallback, so cancellation still reaches the
        // caller.
        if (fallback != null && e !is CancellationException) {
            if (e !is CancellationException) log.warn(e, "Handled exception in %s.%s()", tag, methodName)
            return fallback()
        }
        // For example, with no fallback an IOException is logged as unhandled and rethrown, while
        // a CancellationException is rethrown without a log; an Error is not caught here at all.
        if (e !is CancellationException) log.error(e, "Unhandled exception in %s.%s()", tag, methodName)
        throw e
    } finally {
        // Runs on every exit, including a return from the fallback; restoring the parent keeps the
        // next call at this level from nesting under a finished child.
        child.record(start)
        element.benchmark = parent
    }
}
/**
 * Plain aliases of traced; not being inline, a return inside their block cannot leave the caller.
 */
suspend fun <T> trace(log: TaggedLogger, methodName: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(log, methodName, fallback, block)
suspend fun <T> traceAs(log: TaggedLogger, methodName: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(log, methodName, fallback, block)
/**
 * JvmName avoids the JVM clash with traced(log, methodName, fallback, block), as with runAsyncOn.
 */
@JvmName("tracedOn") suspend fun <T> TaggedLogger.traced(name: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(this, name, fallback, block)
suspend fun <T> TaggedLogger.traceWith(name: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(this, name, fallback, block)
/**
 * Inline like traced, so a return in the block may leave the caller.
 */
suspend inline fun <T> TaggedLogger.runTraced(name: String, noinline fallback: (() -> T)? = null, block: suspend () -> T): T = traced(this, name, fallback, block)
/**
 * The fallback under another parameter name, for callers that pass it by name.
 */
suspend fun <T> TaggedLogger.runSafe(name: String, handleExceptionDefault: (() -> T)? = null, block: suspend () -> T): T =
    traced(this, name, handleExceptionDefault, block)
/**
 * The fallback is required, so every non-cancellation exception is logged as handled and turned
 * into its result.
 */
suspend fun <T> TaggedLogger.benchmarkFailing(name: String, fallback: () -> T, block: suspend () -> T): T = traced(this, name, fallback, block)
/**
 * No fallback, so every exception is rethrown, and the non-cancellation ones are logged as
 * unhandled.
 */
suspend fun <T> TaggedLogger.benchmarkPassing(name: String, block: suspend () -> T): T = traced(this, name, null, block)
suspend fun <T> benchmark(log: TaggedLogger, methodName: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(log, methodName, fallback, block)
suspend fun <T> benchmarked(log: TaggedLogger, methodName: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(log, methodName, fallback, block)
suspend fun <T> withBenchmark(log: TaggedLogger, methodName: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(log, methodName, fallback, block)
/**
 * JvmName avoids the clash with benchmark(log, methodName, fallback, block).
 */
@JvmName("benchmarkOn") suspend fun <T> TaggedLogger.benchmark(name: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(this, name, fallback, block)
suspend fun <T> TaggedLogger.benchmarkMethod(name: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(this, name, fallback, block)
suspend fun <T> TaggedLogger.bm(name: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(this, name, fallback, block)
suspend fun <T> TaggedLogger.logSuspend(name: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(this, name, fallback, block)
suspend fun <T> TaggedLogger.profileSuspend(name: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(this, name, fallback, block)
suspend fun <T> TaggedLogger.safely(name: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(this, name, fallback, block)
/**
 * Inline, so a return in the block may leave the caller.
 */
suspend inline fun <T> TaggedLogger.traceCall(name: String, noinline fallback: (() -> T)? = null, block: suspend () -> T): T = traced(this, name, fallback, block)
suspend fun <T> TaggedLogger.traceCoroutine(name: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(this, name, fallback, block)
suspend fun <T> TaggedLogger.tracedExecution(name: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(this, name, fallback, block)
suspend fun <T> TaggedLogger.tracedExecutionCoroutine(name: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(this, name, fallback, block)
suspend fun <T> TaggedLogger.useSafe(name: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(this, name, fallback, block)
/**
 * JvmName avoids the clash with withBenchmark(log, methodName, fallback, block).
 */
@JvmName("withBenchmarkOn") suspend fun <T> TaggedLogger.withBenchmark(name: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(this, name, fallback, block)
suspend fun <T> TaggedLogger.withElement(name: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(this, name, fallback, block)
suspend fun <T> TaggedLogger.measure(name: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(this, name, fallback, block)
suspend fun <T> TaggedLogger.inWvd(name: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(this, name, fallback, block)
suspend fun <T> TaggedLogger.inWuu(name: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(this, name, fallback, block)
/**
 * The fallback passed under the name onError.
 */
suspend fun <T> TaggedLogger.traceAsync(name: String, onError: (() -> T)? = null, block: suspend () -> T): T = traced(this, name, onError, block)
/**
 * As an operator, lets a logger be called as log("name") { ... }; inline, so the block may return
 * from the caller.
 */
suspend inline operator fun <T> TaggedLogger.invoke(name: String, noinline fallback: (() -> T)? = null, block: suspend () -> T): T = traced(this, name, fallback, block)

/** Waits for the Maybe; null when it completes empty. */
suspend fun <T> MaybeSource<T>.await(): T? = awaitSingleOrNull()

// Names the EPG and favourite stores use.
suspend fun <T> named(log: TaggedLogger, methodName: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(log, methodName, fallback, block)
/**
 * Alias of launch(log, name, fallback, block): a job under its own root benchmark.
 */
fun <T> launchNamed(log: TaggedLogger, name: String, fallback: (() -> T)? = null, block: suspend () -> T): Deferred<T> = AsyncTracer.launch(log, name, fallback, block)
/**
 * Alias of runAsync: a child job under the current benchmark.
 */
suspend fun <T> asyncLogged(log: TaggedLogger, fallback: (() -> T)? = null, block: suspend () -> T): Deferred<T> = AsyncTracer.runAsync(log, fallback, null, block)
/** The form the device id store calls. */
suspend inline fun <T> fetch(log: TaggedLogger, methodName: String, noinline fallback: (() -> T)? = null, block: suspend () -> T): T = traced(log, methodName, fallback, block)
/** Named-argument form the history stores call. */
suspend fun <T> safeCall(logger: TaggedLogger, actionName: String, fallback: (() -> T)? = null, block: suspend () -> T): T = traced(logger, actionName, fallback, block)
