/*
 * Runs a one-time initialization sequence and reports whether it has finished. initialize sets up
 * the entry point, stores the credentials and syncs, then emits into a BehaviorSubject held in an
 * AtomicReference. hasSession and awaitSession both read that subject. reset clears the three
 * dependencies and swaps in a fresh subject, so the next initialize runs the sequence again.
 */
package app.api2

import app.base2.ApiBase
import kotlinx.coroutines.rx2.awaitSingleOrNull
import app.ext.asString
import app.logging.LoggerFactory
import app.res.StringIds
import app.subscription2.AuthSettingsBase
import app.tracing.invoke
import app.update2.SyncApi
import com.selnolix.cms.base.exceptions.InitializationException
import com.selnolix.cms.base.exceptions.InitializationException.Step
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.yield

class InitializationManager : ApiBase() {

    companion object {
        private val LOG = LoggerFactory.newLogger("InitializationApi")
    }

    // Holds a value once initialization has completed; replaced on reset
    private val session = AtomicReference(BehaviorSubject.create<String>())

    private val initApi: EntryPointApi by lazy { get(EntryPointApi::class) }
    private val authApi: AuthSettingsBase.SettingsStore by lazy { get(AuthSettingsBase.SettingsStore::class) }
    private val syncApi: SyncApi by lazy { get(SyncApi::class) }

    fun hasSession(): Boolean = session.get().value != null

    fun reset() {
        syncApi.clear()
        authApi.clearCache()
        initApi.resetSettings()
        // Only a subject that already holds a value is replaced; an empty one is kept, so
        // coroutines suspended in awaitSession stay attached to it and resume on the next
        // successful initialize.
        session.updateAndGet { if (it.hasValue()) BehaviorSubject.create() else it }
    }

    suspend fun awaitSession() {
        // Suspends until the current subject emits, and returns at once if it already holds a
        // value, because a BehaviorSubject replays its latest value.
        session.get().firstElement().awaitSingleOrNull()
    }

    suspend fun initialize(login: String, password: String, entryPoint: String = "") = LOG.invoke("initialize") {
        // Checks for cancellation before any work starts.
        yield()

        if (!hasSession()) {
            try {
                initApi.initializeEntryPoint(entryPoint)
            } catch (e: Exception) {
                throw InitializationException(
                    StringIds.entryPointFailed.asString() + ". " + StringIds.errorSuffix.asString(),
                    Step.EntryPoint,
                    e
                )
            }

            if (login.isEmpty() || password.isEmpty()) {
                throw InitializationException(
                    StringIds.invalidCredentials.asString() + ". " + StringIds.errorSuffix.asString(),
                    Step.Authorization,
                    java.lang.IllegalArgumentException("Invalid init params")
                )
            }
            try {
                authApi.saveCredentials(login, password)
            } catch (e: Exception) {
                throw InitializationException(
                    StringIds.authorizationFailed.asString() + ". " + StringIds.errorSuffix.asString(),
                    Step.Authorization,
                    e
                )
            }
            // Failures from sync are not wrapped and propagate as thrown, leaving no session.
            syncApi.sync()
            // The empty string only marks completion; hasSession tests whether a value is present,
            // not what it contains.
            session.get().onNext("")
        }
    }

}
