package app.epg6

/** One step of the EPG repositories' work, run in the caller's coroutine. */
interface SuspendAction {
    suspend fun runSuspend(): Any?
}
