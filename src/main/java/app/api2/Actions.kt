package app.api2

import app.logging.TaggedLogger
import app.tracing.traced

/** Runs block under a benchmark child named after the action, as the tracing helpers do. */
suspend fun <T> action(log: TaggedLogger, name: String, fallback: (() -> T)? = null, block: suspend () -> T): T =
    traced(log, name, fallback, block)
