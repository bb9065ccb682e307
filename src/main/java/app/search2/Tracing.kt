package app.search2

import app.logging.TaggedLogger
import app.tracing.traced

// The names the search stores trace their calls under; each runs block under a benchmark child.

suspend fun <T> traceCaching(log: TaggedLogger, name: String, fallback: (() -> T)? = null, block: suspend () -> T): T =
    traced(log, name, fallback, block)

suspend fun <T> traceListing(log: TaggedLogger, name: String, fallback: (() -> T)? = null, block: suspend () -> T): T =
    traced(log, name, fallback, block)

suspend fun <T> traceAction(log: TaggedLogger, name: String, fallback: (() -> T)? = null, block: suspend () -> T): T =
    traced(log, name, fallback, block)
