/*
 * Connects the session manager's session and account streams to local storage and to change
 * broadcasts, and wraps each login, logout, session and settings call in a benchmarked coroutine
 * that logs any failure except cancellation and then rethrows it. Once onAttach has subscribed,
 * each later session is saved locally, its validation and expiration jobs are restarted or
 * cancelled, and it is pushed to the secondary subject. Each later settings change is saved and
 * its flag diff is pushed to the primary subject, and both subjects feed the broadcasts. Several
 * suspend calls first wait for sessionState to emit, which saveCredentials triggers after signing
 * in; clearCache swaps in a fresh subject so those calls wait again.
 */
package app.subscription2

import android.os.Bundle
import app.activevalue.BundleLongValue
import app.api2.InitializationManager
import app.api2.TorrovoApi
import kotlinx.coroutines.rx2.awaitSingleOrNull
import app.content.SubscriptionSetting
import app.dbo2.Session
import app.dbo2.Settings2
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.tracing.AsyncTracer
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.yield
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext
import app.tracing.benchmark

class CombinedSubscriptionApi : AuthSettingsBase.SettingsStore() {
	private val settingsSubject: PublishSubject<Long> = PublishSubject.create()
	private val sessionSubject: PublishSubject<Session> = PublishSubject.create()

	private val sessionManager: TorrovoApi by lazy { get2<TorrovoApi>() }
	private val remoteApi: AuthSettingsBase.LoginAction by lazy { get2<AuthSettingsBase.LoginAction>() }
	private val localStore: AuthSettingsBase.AuthListener by lazy { get2<AuthSettingsBase.AuthListener>() }
	private val authManager: InitializationManager by lazy { get2<InitializationManager>() }

	/**
	 * Suspends until the current sessionState subject emits. A BehaviorSubject replays its latest
	 * value, so after the first emission later calls return at once.
	 */
	private suspend fun awaitFirstSession() {
		sessionState.get().firstElement().awaitSingleOrNull()
	}

	/**
	 * True once the current subject holds a value; it turns false again after clearCache replaces
	 * the subject.
	 */
	private fun hasSession(): Boolean = sessionState.get().value != null

	private val disposables =
		CompositeDisposable()
	/**
	 * Both jobs start out already cancelled, so stop, onDetach and combineSessions can cancel them
	 * before anything has been launched.
	 */
	private var validationJob: Job =
		SupervisorJob().apply { cancel() }
	private var sessionExpirationJob: Job =
		SupervisorJob().apply { cancel() }
	/**
	 * Held in an AtomicReference so clearCache can swap the whole subject while other calls read
	 * it through get().
	 */
	private val sessionState = AtomicReference(BehaviorSubject.create<String>())

	/**
	 * Used as a scan accumulator, so it runs only from the second session onward: scan passes the
	 * first item through unchanged, and start covers a session that is already active. The
	 * previous value is ignored.
	 */
	private fun combineSessions(previous: Session, newSession: Session): Session {
		localStore.onSessionChanged(newSession)
		if (!newSession.isSessionActive()) {
			validationJob.cancel()
			sessionExpirationJob.cancel()
		} else {
			scheduleValidation()
			scheduleSessionExpiration(newSession)
		}
		getSecondaryStore().onNext(newSession)
		return newSession
	}

	/**
	 * Also a scan accumulator. It pushes the Long from old.diffFlags(new) to the primary subject
	 * and keeps the new settings as the next accumulator value.
	 */
	private fun combineSettings(old: Settings2, new: Settings2): Settings2 {
		localStore.onSettingsChanged(new)
		getPrimaryStore().onNext(old.diffFlags(new))
		return new
	}

	/**
	 * Cancels the previous job first, so only one expiration check, for the latest session, is
	 * pending at a time.
	 */
	private fun scheduleSessionExpiration(session: Session) {
		sessionExpirationJob.cancel()
		sessionExpirationJob = AsyncTracer.launch(logger, "sessionExpirationJob") {
			if (session.isSessionActive()) {
				PeriodicCheckCoroutine(session, sessionManager).runOnce()
			}
		}
	}

	/**
	 * Example with a 60 minute interval: the first check runs at 60; if the refresh throws, the
	 * next runs 10 minutes later at 70; if that succeeds, the wait goes back to 60 and the next
	 * check runs at 130. A cancelled job ends at the isCancelled check or inside delay.
	 */
	private fun scheduleValidation() {
		validationJob.cancel()
		validationJob = AsyncTracer.launch(logger, "validationJob") {
			val interval = validationInterval.readLong(Session.sessionLifetime)
			var initialDelay = interval
			var elapsedDelay = TimeUnit.MINUTES.toMillis(10)

			while (true) {
				val currentJob = coroutineContext[Job]
				if (currentJob == null || currentJob.isCancelled) break

				delay(initialDelay)
				// After a failed check retry in ten minutes, otherwise wait the configured interval.
				initialDelay = elapsedDelay

				try {
					val session = sessionManager.sessionSubject.value
					if (session != null && session.isSessionActive()) {
						sessionManager.refreshSession()
					}
					initialDelay = interval
				} catch (ignored: Exception) {

				}
			}
		}
	}

	/**
	 * Does nothing when sessionState holds no value. Otherwise it signs out and resets, then runs
	 * logout and resetState concurrently and waits for both.
	 */
	override suspend fun fetchProfile() {
		benchmark(logger, "logout") {
			try {
				yield()
				if (!hasSession()) return@benchmark
				remoteApi.signOut()
				authManager.reset()

				arrayOf(
					AsyncTracer.runAsync(logger) { remoteApi.logout() },
					AsyncTracer.runAsync(logger) { remoteApi.resetState() }
				).forEach { it.await() }
			} catch (ex: Exception) {
				if (ex !is CancellationException) {
					logger.errorCauseFormat(ex, "Unhandled exception in %s.%s()", logger.fullTag, "logout")
				}
				throw ex
			}
		}
	}

	/**
	 * Callers that wait in awaitFirstSession after this block until saveCredentials emits on the
	 * new subject.
	 */
	override fun clearCache() {
		sessionState.set(BehaviorSubject.create())
	}

	/**
	 * Waits for the first session signal, then returns the session manager's refreshed session.
	 */
	override suspend fun refreshAll(): Session? {
		return benchmark(logger, "updateSession") {
			try {
				yield()
				awaitFirstSession()
				sessionManager.refreshSession()
			} catch (ex: Exception) {
				if (ex !is CancellationException) {
					logger.errorCauseFormat(ex, "Unhandled exception in %s.%s()", logger.fullTag, "updateSession")
				}
				throw ex
			}
		}
	}

	/**
	 * The subscriptions made in onAttach keep the checks going for each new session; an already
	 * active session gets its checks scheduled here.
	 */
	override fun start() {
		// Only an active session gets its jobs scheduled here; later sessions are handled by
		// combineSessions.
		sessionManager.sessionSubject.value?.takeIf { it.isSessionActive() }?.let {
			scheduleValidation()
			scheduleSessionExpiration(it)
		}
	}

	override fun stop() {
		validationJob.cancel()
		sessionExpirationJob.cancel()
	}

	/**
	 * Receives the flag diffs from combineSettings; these are broadcast through
	 * SettingsChangedBroadcast.
	 */
	override fun getPrimaryStore(): PublishSubject<Long> = settingsSubject

	/**
	 * Receives each session after the first one from combineSessions; these are broadcast through
	 * SubscriptionChangedBroadcast.
	 */
	override fun getSecondaryStore(): PublishSubject<Session> = sessionSubject

	override fun onAttach() {
		super.onAttach()
		disposables.add(sessionManager.sessionSubject.scan(::combineSessions).subscribe())
		disposables.add(sessionManager.accountSubject.scan(::combineSettings).subscribe())
		disposables.add(
			getSecondaryStore().subscribe(SubscriptionChangedBroadcast::broadcastValidity)
		)
		disposables.add(getPrimaryStore().subscribe(SettingsChangedBroadcast::broadcastFlags))
	}

	override fun onDetach() {
		super.onDetach()
		// clear rather than dispose keeps the container usable, so a later onAttach can add
		// subscriptions again.
		disposables.clear()
		validationJob.cancel()
		sessionExpirationJob.cancel()
	}

	override suspend fun changeSettings(type: SubscriptionSetting, params: Bundle, update: Boolean) {
		benchmark(logger, "changeSettings") {
			try {
				yield()
				awaitFirstSession()
				remoteApi.changeSettings(type, params, update)
			} catch (ex: Exception) {
				if (ex !is CancellationException) {
					logger.errorCauseFormat(ex, "Unhandled exception in %s.%s()", logger.fullTag, "changeSettings")
				}
				throw ex
			}
		}
	}

	override suspend fun clearSession(): Session? {
		return benchmark(logger, "getSession") {
			try {
				yield()
				awaitFirstSession()
				// Takes the local store's session when it returns one and falls back to the remote
				// call only when that is null.
				localStore.clearSession() as Session? ?: remoteApi.clearSession() as Session?
			} catch (ex: Exception) {
				if (ex !is CancellationException) {
					logger.errorCauseFormat(ex, "Unhandled exception in %s.%s()", logger.fullTag, "getSession")
				}
				throw ex
			}
		}
	}

	override suspend fun loadSettings() = refreshSettings()

	/**
	 * Runs the remote logout and the settings reload concurrently and waits for both.
	 */
	override suspend fun logout() {
		benchmark(logger, "killSession") {
			try {
				yield()
				awaitFirstSession()

				// The session loses its id and the settings follow it; the credentials stay for the
				// next login.
				arrayOf(
					AsyncTracer.runAsync(logger) { remoteApi.logout() },
					AsyncTracer.runAsync(logger) { remoteApi.loadSettings() }
				).forEach { it.await() }
			} catch (ex: Exception) {
				if (ex !is CancellationException) {
					logger.errorCauseFormat(ex, "Unhandled exception in %s.%s()", logger.fullTag, "killSession")
				}
				throw ex
			}
		}
	}

	private val sessionTokensLazy by lazy {
		// Example: tokens a, a, b, c produce b, c, because distinctUntilChanged collapses repeats
		// and skip drops the first distinct token. publish().refCount shares one upstream
		// subscription among all subscribers.
		sessionManager.sessionSubject.map(Session::token).distinctUntilChanged().skip(1L).publish().refCount()
	}

	override fun getSettings(): Observable<String> {
		return sessionTokensLazy
	}

	override suspend fun refreshSettings(refresh: Boolean): Settings2? {
		return benchmark(logger, "getSettings") {
			try {
				yield()
				awaitFirstSession()
				if (refresh) {
					remoteApi.loadSettings()
				} else {
					localStore.loadSettings() ?: remoteApi.loadSettings()
				}
			} catch (ex: Exception) {
				if (ex !is CancellationException) {
					logger.errorCauseFormat(ex, "Unhandled exception in %s.%s()", logger.fullTag, "getSettings")
				}
				throw ex
			}
		}
	}

	private val validSessionsLazy by lazy {
		// Same shape as the token stream, but only active sessions pass, and each is keyed by sid.
		sessionManager.sessionSubject.filter { it.isSessionActive() }.map(Session::sid).distinctUntilChanged()
			.skip(1L).publish().refCount()
	}

	override fun getValidSessions(): Observable<String> {
		return validSessionsLazy
	}

	/**
	 * If signIn throws, nothing is emitted, so callers waiting in awaitFirstSession stay blocked
	 * until a later call succeeds.
	 */
	override suspend fun saveCredentials(login: String, password: String) {
		benchmark(logger, "initialize") {
			try {
				yield()
				if (!hasSession()) {
					remoteApi.signIn(login, password)
					sessionState.get().onNext("")
				}
			} catch (ex: Exception) {
				if (ex !is CancellationException) {
					logger.errorCauseFormat(ex, "Unhandled exception in %s.%s()", logger.fullTag, "initialize")
				}
				throw ex
			}
		}
	}

	override suspend fun register(username: String, password: String) {
		benchmark(logger, "login") {
			try {
				yield()
				// Tests the initialization manager's own session state, not sessionState. Without
				// that session it initializes directly; with it, it waits for the first session
				// signal before signing in remotely.
				if (!authManager.hasSession()) {
					authManager.initialize(username, password)
				} else {
					awaitFirstSession()
					remoteApi.signIn(username, password)
				}
			} catch (ex: Exception) {
				if (ex !is CancellationException) {
					logger.errorCauseFormat(ex, "Unhandled exception in %s.%s()", logger.fullTag, "login")
				}
				throw ex
			}
		}
	}

	companion object {
		private val logger: TaggedLogger = LoggerFactory.forTag("SubscriptionApi_Combined")

		/**
		 * Read by scheduleValidation, which passes Session.sessionLifetime to readLong.
		 */
		private val validationInterval = BundleLongValue("VodManager.Torrovo.ValidationInterval", "longInterval", 0L)
	}
}
