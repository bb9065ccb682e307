/*
 * Runs a one-time favorites migration in the background, once there is network connectivity and an
 * active session has settled. runMigration launches a single traced job, guarded by an atomic
 * flag. The job waits for connectivity, then for a debounced active session, waits for
 * connectivity again and finally calls migrate on the injected policy. onDetach cancels that job.
 */
package app.favorites.migration

import app.api2.TorrovoApi
import app.common.ConnectivityMonitor
import app.dbo2.Session
import app.inject.Injectable
import app.logging.LoggerFactory
import app.tracing.AsyncTracer
import app.tracing.await
import kotlinx.coroutines.Job
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal class MigrationPolicy : Injectable() {

    private val managerLazy: Lazy<TorrovoApi> = lazilyGet()

    private val storageLazy: Lazy<StartFavoritesMigrationPolicy> = lazilyGet()

    private val started: AtomicBoolean = AtomicBoolean(false)

    private var migrationJob: Job? = null

    override fun onDetach() {
        super.onDetach()
        // Cancelling a null job does nothing, so detaching before runMigration is harmless.
        migrationJob?.cancel()
    }

    suspend fun runMigration() {
        // Only the first caller flips the flag; later calls return even if that first job was
        // cancelled, so the migration never restarts in this instance.
        if (started.compareAndSet(false, true).not()) {
            return
        }

        migrationJob = AsyncTracer.launch(LOG, "prepare", NoOpAction) {
            ConnectivityMonitor.instance.awaitReady()

            // Debounce passes a session only after 30 seconds with no newer one, and the filter
            // then requires it to be active; if the stream ends first, await yields null and the
            // job ends without migrating.
            base.sessionSubject
                .debounce(30, TimeUnit.SECONDS)
                .filter(ReadyPredicate)
                .firstElement()
                .await() ?: return@launch

            // Connectivity is checked again because at least 30 seconds may have passed since the
            // first wait.
            ConnectivityMonitor.instance.awaitReady()

            storage.migrate()
        }
    }

    private object ReadyPredicate : (Session) -> Boolean {
        override fun invoke(session: Session): Boolean = session.isSessionActive()
    }

    private object NoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    private val base: TorrovoApi
        get() = managerLazy.value

    private val storage: StartFavoritesMigrationPolicy
        get() = storageLazy.value

    companion object {

        private val LOG = LoggerFactory.newLogger("MigrationPolicy")
    }
}
