/*
 * Sleeps until the session's lifetime runs out, then refreshes the session and then the settings
 * through the API. A failure in either call starts a loop that retries both calls once a minute.
 */
package app.subscription2

import app.api2.TorrovoApi
import app.clock.TimeSync
import app.dbo2.Session
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext

class PeriodicCheckCoroutine(
    private val session: Session,
    private val api: TorrovoApi
) {
    suspend fun runOnce() {
        val expiresAt = session.creationTime + Session.sessionLifetime
        val now = TimeSync.getInstance().currentTime
        // For example, creationTime 1000 plus a lifetime of 500 with now at 1200 gives a 300 ms
        // wait, while any result at or below zero returns without refreshing anything.
        val delayMs = expiresAt - now
        if (delayMs <= 0L) return

        delay(delayMs)
        // With no Job in the context, or a cancelled one, the method returns without refreshing.
        val initialContext = coroutineContext[Job] ?: return
        if (initialContext.isCancelled) return

        try {
            api.refreshSession()
            api.updateSettings()
            return
        } catch (_: Exception) {
            // Retry once a minute until a refresh succeeds or the job is cancelled
            while (true) {
                delay(TimeUnit.MINUTES.toMillis(1))
                val context = coroutineContext[Job] ?: break
                if (context.isCancelled) break
                try {
                    api.refreshSession()
                    api.updateSettings()
                    break
                } catch (_: Exception) {
                    continue
                }
            }
        }
    }
}
