package benchmark

import app.logging.TaggedLogger
import kotlinx.coroutines.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

// Coroutine context element carrying the current Benchmark. Kotlin form of BenchmarkElement.java
// (kept out of the build): its Key.benchmarkOf(Continuation) is the suspend current() below.
// Callers name the same element and its benchmark in several ways; those names delegate here.
open class BenchmarkElement(benchmark: Benchmark) : AbstractCoroutineContextElement(Key) {
    /** Lets the current benchmark be swapped without putting a new element into the context. */
    @get:JvmName("benchmark") @set:JvmName("benchmark")
    var benchmark: Benchmark = benchmark

    fun getBenchmark(): Benchmark = benchmark
    fun setBenchmark(value: Benchmark) { benchmark = value }
    fun setFreshBenchmark(value: Benchmark) { benchmark = value }
    fun replaceCurrentElement(value: Benchmark) { benchmark = value }
    fun swap(value: Benchmark) { benchmark = value }
    fun current(): Benchmark = benchmark
    fun currentElement(): Benchmark = benchmark
    var element: Benchmark by this::benchmark
    var currentElement: Benchmark by this::benchmark
    @get:JvmName("activeElement") @set:JvmName("activeElement")
    var activeElement: Benchmark by this::benchmark
    fun getActiveElement(): Benchmark = benchmark
    fun setActiveElement(value: Benchmark) { benchmark = value }
    var node: Benchmark by this::benchmark
    var currentNode: Benchmark by this::benchmark
    @JvmName("currentNodeFn") fun currentNode(): Benchmark = benchmark
    var activeNode: Benchmark by this::benchmark
    var currentSpan: Benchmark by this::benchmark
    var currentBenchmark: Benchmark by this::benchmark
    var correctBenchmark: Benchmark by this::benchmark
    var bench: Benchmark by this::benchmark
    var span: Benchmark by this::benchmark
    var section: Benchmark by this::benchmark
    @get:JvmName("currentProperty") @set:JvmName("currentProperty")
    var current: Benchmark by this::benchmark

    /**
     * Runs block under a child of the current benchmark, restored afterwards. With a fallback, a
     * failure is logged as handled and the fallback's value returned; without one it is logged as
     * unhandled and rethrown. Cancellation is never logged.
     */
    suspend fun <T> traced(log: TaggedLogger?, tag: String, methodName: String, fallback: (() -> T)?, block: suspend () -> T): T {
        val parent = benchmark
        val child = parent.child(tag, methodName)
        benchmark = child
        val start = child.now()
        try {
            return block()
        } catch (e: Exception) {
            if (fallback != null && e !is CancellationException) {
                if (e !is CancellationException) log?.warn(e, "Handled exception in %s.%s()", tag, methodName)
                return fallback()
            }
            if (e !is CancellationException) log?.error(e, "Unhandled exception in %s.%s()", tag, methodName)
            throw e
        } finally {
            child.record(start)
            benchmark = parent
        }
    }

    suspend fun <T> measured(tag: String, methodName: String, block: suspend () -> T): T = traced(null, tag, methodName, null, block)
    suspend fun <T> childBlock(log: TaggedLogger, methodName: String, block: suspend () -> T): T = traced(log, log.fullTag, methodName, null, block)
    suspend fun <T> withSuspendBenchmark(log: TaggedLogger, methodName: String, block: suspend () -> T): T = traced(log, log.fullTag, methodName, null, block)
    suspend fun <T> withSuspendBenchmarkHandledOr(log: TaggedLogger, methodName: String, fallback: () -> T, block: suspend () -> T): T =
        traced(log, log.fullTag, methodName, fallback, block)

    companion object Key : CoroutineContext.Key<BenchmarkElement> {
        @JvmField
        val KEY: Key = this
        val BenchmarkKey: Key get() = this

        // Falls back to the empty element when the coroutine's context has none.
        suspend fun benchmarkOf(): BenchmarkElement = coroutineContext[Key] ?: Empty
        suspend fun current(): BenchmarkElement = benchmarkOf()
        suspend fun fromContext(): BenchmarkElement = benchmarkOf()
        suspend fun get(): BenchmarkElement = benchmarkOf()
        suspend fun obtain(): BenchmarkElement = benchmarkOf()
        suspend fun benchmarkElement(): BenchmarkElement = benchmarkOf()

        suspend fun <T> withChild(logger: TaggedLogger, methodName: String, onFailure: (() -> T)? = null, block: suspend () -> T): T =
            benchmarkOf().traced(logger, logger.fullTag, methodName, onFailure, block)
        suspend fun <T> child(logger: TaggedLogger, methodName: String, onError: (() -> T)? = null, block: suspend () -> T): T =
            withChild(logger, methodName, onError, block)
        // Inline, so that callers may return out of the block.
        suspend inline fun <T> run(logger: TaggedLogger, methodName: String, noinline onError: (() -> T)? = null, block: suspend () -> T): T =
            app.tracing.traced(logger, methodName, onError, block)
        suspend fun <T> withAsync(logger: TaggedLogger, methodName: String, block: suspend () -> T): T =
            withChild(logger, methodName, null, block)
    }

    // Wrapping Noop means callers always get a usable benchmark and never need a null check.
    object Empty : BenchmarkElement(Benchmark.Noop.INSTANCE)
}

typealias BenchmarkContext = BenchmarkElement
typealias BenchmarkTracker = BenchmarkElement

// The package-level form callers use: benchmark.childBlock(log, "name") { ... }.
suspend fun <T> childBlock(log: TaggedLogger, methodName: String, block: suspend () -> T): T =
    BenchmarkElement.current().childBlock(log, methodName, block)
typealias TraceContext = BenchmarkElement

/** A named child of the current element; measureScope runs a block under it. */
fun child(log: TaggedLogger, methodName: String): ChildScope = ChildScope(log, methodName)

class ChildScope(private val log: TaggedLogger, private val methodName: String) {
    suspend fun <T> measureScope(block: suspend () -> T): T = BenchmarkElement.withChild(log, methodName, null, block)
}
