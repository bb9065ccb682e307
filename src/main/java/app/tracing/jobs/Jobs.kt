package app.tracing.jobs

import app.logging.TaggedLogger
import app.tracing.AsyncTracer
import kotlinx.coroutines.Deferred

/** A job under its own root benchmark, as AsyncTracer.launch. */
fun <T> launchTracedAsync(log: TaggedLogger, name: String, fallback: (() -> T)? = null, block: suspend () -> T): Deferred<T> =
    AsyncTracer.launch(log, name, fallback, block)
