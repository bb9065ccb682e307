/*
 * Exercises the middleware client end to end under Robolectric. Each test restarts StandInServer,
 * marks the device network available and builds a new ApiRouteRegistry, from which it takes
 * TorrovoApi and InitializationManager. Suspending calls block the test thread on Dispatchers.IO
 * with a 30-second limit, while main-looper work runs only when a test idles that looper. Tests
 * change the server's account state through store to drive login, renewal, cooldown, lock,
 * entry-point fallback, clock sync, update, parental and error paths.
 */
package app.api2

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.data.SessionDto
import app.api.ApiRouteRegistry
import app.asset2.ErrorCode
import app.clock.TimeSync
import app.update2.UpdateApiBase
import com.selnolix.cms.base.exceptions.CloudException
import com.selnolix.cms.base.exceptions.InitializationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.Serializable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import stubs.server.StandInServer

/**
 * The middleware client's jobs, through TorrovoApi and its interceptor chain as the program's
 * route registry joins them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class MiddlewareJobsTest {
    private lateinit var registry: ApiRouteRegistry
    private lateinit var api: TorrovoApi
    private lateinit var init: InitializationManager
    /**
     * A getter, so each read asks StandInServer for its store afresh after the restart in
     * startRegistry.
     */
    private val store get() = StandInServer.store()

    @Before
    fun start() {
        registry = startRegistry()
        api = registry.get(TorrovoApi::class.java)
        init = registry.get(InitializationManager::class.java)
    }

    @After
    fun stop() {
        registry.destroy()
    }

    /**
     * runBlocking on IO keeps the work off the main looper, and withTimeout turns a hang into a
     * TimeoutCancellationException after 30 000 ms.
     */
    private fun <T> call(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { withTimeout(30_000) { block() } }

    /**
     * The !! throws NullPointerException if the session subject holds no value yet.
     */
    private fun sid() = api.sessionSubject.value!!.sid

    private fun logIn() = call { init.initialize(LOGIN, PASSWORD) }

    /** Runs the main looper until [done]: rounds of at least 20 ms of real time, 1500 of them 30 s or more. */
    private fun waitUntil(done: () -> Boolean) {
        var rounds = 0
        // The round count is checked only after done() fails, so a met condition costs no round;
        // after 1500 rounds the loop stops and the caller's own assertion reports the failure.
        while (!done() && rounds++ < 1500) {
            // Each round moves the main looper's clock 200 ms and runs what is due, then sleeps so
            // background IO work can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    @Test
    fun logsInWithGivenThenWithStoredCredentials() {
        logIn()
        val given = api.sessionSubject.value!!
        assertTrue(given.isSessionActive())
        assertEquals("Basic", given.account.packetName)

        // With no arguments, login uses the credentials the first login stored, and must open a
        // new session id.
        val stored = call { api.login() }
        assertTrue(stored.isSessionActive())
        assertEquals(LOGIN, stored.account.login)
        assertNotEquals(given.sid, stored.sid)
    }

    @Test
    fun wrongPasswordIsRefusedWithTheServersMessage() {
        // initialize wraps the server's CloudException as the cause of an InitializationException.
        val refused = assertThrows(InitializationException::class.java) { call { init.initialize(LOGIN, "1111") } }
        val cause = refused.cause as CloudException
        assertEquals(ErrorCode.Authentication.code, cause.code)
        assertEquals(2, cause.customerCode)
        assertEquals("Incorrect login or password", cause.result)
        // A refused login leaves an inactive session in the subject, not an empty one, or the !!
        // would throw.
        assertFalse(api.sessionSubject.value!!.isSessionActive())
    }

    @Test
    fun expiredSessionIsRenewedByLoggingInAgain() {
        logIn()
        val old = sid()
        // The server forgets every session, so the next request meets an expired sid; the answer
        // carrying the account shows the client logged in again and repeated the request.
        store.dropSessions()

        val answer = call { api.send(ApiCommand.AccountInfo, serializer = SessionDto.serializer()) }
        assertNotEquals(old, sid())
        assertEquals(LOGIN, answer.session.account.login)
    }

    @Test
    fun sessionTakenByAnotherDeviceIsTakenBack() {
        logIn()
        val old = sid()
        // Another login on the server takes the session over; the client must keep neither its old
        // sid nor the other device's.
        val other = store.loginElsewhere(LOGIN)

        call { api.send(ApiCommand.AccountInfo, serializer = SessionDto.serializer()) }
        assertNotEquals(old, sid())
        assertNotEquals(other, sid())
    }

    @Test
    fun expiredPacketEndsTheSessionAndHoldsRequests() {
        logIn()
        // A minute passes on the device's clock, which Robolectric otherwise holds still.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
        // Expiry in epoch seconds, one minute ago: a clock of 1 000 000 ms gives 1000 s, so the
        // packet expires at 940.
        store.account(LOGIN).packetExpire = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - 60

        // The session ends, and the request gets no answer while the notice is up (NoticesTest shows it).
        val held = GlobalScope.async(Dispatchers.IO) { api.send(ApiCommand.AccountInfo, serializer = SessionDto.serializer()) }
        // waitUntil drives the main looper while polling, for up to 1500 rounds.
        waitUntil { !api.sessionSubject.value!!.isSessionActive() }
        assertFalse(api.sessionSubject.value!!.isSessionActive())
        // Ten more rounds, 2 s of looper time and about 1 s of real time, give the held request
        // the chance to finish; it must not.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(100) }
        assertFalse(held.isCompleted)
        // Cancelling ends the GlobalScope coroutine so it does not outlive the test.
        held.cancel()
    }

    @Test
    fun deniedLoginStartsTheCooldown() {
        // The server answers a blocked account with customer code 3.
        store.account(LOGIN).state = "blocked"
        val denied = assertThrows(InitializationException::class.java) { call { init.initialize(LOGIN, PASSWORD) } }
        assertEquals(3, (denied.cause as CloudException).customerCode)
        assertEquals("Access for this account is denied", (denied.cause as CloudException).result)

        // The server would let the login through now; the client still waits out its cooldown.
        store.account(LOGIN).state = "active"
        val cooling = assertThrows(InitializationException::class.java) { call { init.initialize(LOGIN, PASSWORD) } }
        // Same customer code 3, now under ErrorCode.AccessDenied, though the server would accept.
        assertEquals(ErrorCode.AccessDenied.code, (cooling.cause as CloudException).code)
        assertEquals(3, (cooling.cause as CloudException).customerCode)
    }

    @Test
    fun lockedLoginIsNotRetriedForAMinute() {
        logIn()
        // Three wrong passwords lock the login on the server; runCatching swallows each refusal.
        repeat(3) { runCatching { call { api.login(LOGIN, "1111") } } }

        // The stored-credential login now fails with customer code 4.
        val locked = assertThrows(CloudException::class.java) { call { api.login() } }
        assertEquals(4, locked.customerCode)

        // Unlocking on the server does not help within the minute: the client still fails with
        // code 4 and the session stays inactive.
        store.unlock(LOGIN)
        val stillLocked = assertThrows(CloudException::class.java) { call { api.login() } }
        assertEquals(4, stillLocked.customerCode)
        assertFalse(api.sessionSubject.value!!.isSessionActive())
    }

    @Test
    fun loginMovesToAReachableEntryPointWhenTheCurrentOneIsDown() {
        logIn()
        val entryPoints = registry.get(EntryPointApi::class.java)
        // The point in use stops answering: a loopback port that nothing listens on any more.
        val down = "http://127.0.0.1:" + java.net.ServerSocket(0).use { it.localPort }
        // With probe false the unreachable point is taken without a check, and findOrCreateDomain
        // then reports it as current.
        call { entryPoints.resolveEntryPoint(down, persist = false, login = false, probe = false) }
        assertEquals(down, call { entryPoints.findOrCreateDomain() }.name)

        // The login must succeed by moving to the address held in the system property
        // torrovo.middleware.
        val session = call { api.login(LOGIN, PASSWORD) }
        assertTrue(session.isSessionActive())
        assertEquals(System.getProperty("torrovo.middleware"), call { entryPoints.findOrCreateDomain() }.name)
    }

    @Test
    fun initializationSkipsAStoredEntryPointThatIsDown() {
        logIn()
        val entryPoints = registry.get(EntryPointApi::class.java)
        // An entry point chosen earlier is stored, and has since stopped answering.
        val down = "http://127.0.0.1:" + java.net.ServerSocket(0).use { it.localPort }
        // persist = true stores the point, as getPreferencesEntryPoint then confirms.
        call { entryPoints.resolveEntryPoint(down, persist = true, login = false, probe = false) }
        assertEquals(down, call { entryPoints.getPreferencesEntryPoint() })

        // The next initialization (after a logout) probes the stored point and falls back to the
        // configured one.
        init.reset()
        logIn()
        // The stored dead point was passed over for the configured address, and the login still
        // opened a session.
        assertEquals(System.getProperty("torrovo.middleware"), call { entryPoints.findOrCreateDomain() }.name)
        assertTrue(api.sessionSubject.value!!.isSessionActive())
    }

    @Test
    fun clockFollowsTheServersTime() {
        // Three hours is 10 800 000 ms, the server clock's lead.
        val ahead = TimeUnit.HOURS.toMillis(3)
        store.setClockOffset(ahead)
        try {
            logIn()
            // Runs anything the login left on the main looper before TimeSync is read.
            shadowOf(Looper.getMainLooper()).idle()
            val drift = TimeSync.getInstance().currentTime - System.currentTimeMillis()
            // A one-minute tolerance absorbs request latency; the message shows the drift
            // measured.
            assertTrue("clock is off by $drift ms", Math.abs(drift - ahead) < TimeUnit.MINUTES.toMillis(1))
        } finally {
            // Resets the server clock and logs in again, even after a failed assertion, so later
            // tests start without the offset.
            store.setClockOffset(0)
            call { api.login() }
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun updateCheckFindsTheOfferedVersion() {
        logIn()
        val update = call { registry.get(UpdateApiBase.SyncApi::class.java).fetchUpdate(false) }
        // The server offers 3.9.0, and not as a forced update.
        assertEquals("3.9.0", update!!.versionName)
        assertFalse(update.force)
    }

    @Test
    fun protectedChannelAsksForTheParentalCode() {
        logIn()
        val play = ApiCommand("GET", "v3/channel/202/url", name = "epg_get_playback_url")
        val refused = assertThrows(CloudException::class.java) { call { api.send(play, serializer = StreamUrl.serializer()) } }
        assertEquals(ErrorCode.ParentalControl.code, refused.code)
        // With no code sent, the server refuses with customer code 19 under
        // ErrorCode.ParentalControl.
        assertEquals(19, refused.customerCode)
        assertEquals("The parental code is wrong", refused.result)

        // The same command with protect set to 0000 passes; the URL is the assertion message, so a
        // failure shows it.
        val stream = call { api.send(play, mapOf("protect" to "0000"), serializer = StreamUrl.serializer()) }
        assertTrue(stream.url, stream.url.endsWith(".wav"))
    }

    @Test
    fun missingRecordingIsToldAndItsRequestFailsAfterTheChannelsAreRefreshed() {
        logIn()
        // City Radio keeps no archive: the middleware refuses its recordings with code 7.
        val archive = ApiCommand("GET", "v3/channel/102/archive/1000", name = "epg_get_playback_url")
        // Run on GlobalScope so the test thread stays free to idle the main looper, where toasts
        // are shown.
        val held = GlobalScope.async(Dispatchers.IO) { api.send(archive, serializer = StreamUrl.serializer()) }
        waitUntil { ShadowToast.showedToast("The recording is not available") }
        assertTrue(ShadowToast.showedToast("The recording is not available"))

        // The request waits while the channels are loaded again, then fails with the server's code.
        waitUntil { held.isCompleted }
        // await rethrows the request's CloudException; call adds the 30-second limit.
        val failed = assertThrows(CloudException::class.java) { call { held.await() } }
        assertEquals(7, failed.customerCode)
        assertEquals("The recording is not available", failed.result)
    }

    @Test
    fun serverErrorFailsTheCallAtOnceWithItsCode() {
        logIn()
        // A recording time the server cannot read: it answers HTTP 500.
        val unreadable = ApiCommand("GET", "v3/channel/101/archive/now", name = "epg_get_playback_url")
        val failed = assertThrows(CloudException::class.java) { call { api.send(unreadable, serializer = StreamUrl.serializer()) } }
        assertEquals(ErrorCode.InternalServerError.code, failed.code)
        // The message joins a title and the status text with a newline.
        assertEquals("Error\nServer error 500", failed.result)
    }

    @Test
    fun aWaiterForTheSessionIsAnsweredByTheLoginAfterAReset() {
        // Unconfined: the waiter is subscribed before reset() runs.
        val waiter = GlobalScope.async(Dispatchers.Unconfined) { init.awaitSession() }
        init.reset()
        logIn()
        // Returns only if the waiter subscribed before reset is answered by the next login;
        // otherwise the 30-second limit fails the test.
        call { waiter.await() }
    }

    /**
     * Only url is read from the playback answer; its default lets parsing pass when the field is
     * absent.
     */
    @Serializable
    private class StreamUrl(val url: String = "")

    companion object {
        /**
         * Also used by PartnerCataloguesTest.
         */
        const val LOGIN = "100100"
        const val PASSWORD = "4217"

        /** The stand-in server started afresh, the device's network up (as Android reports it), and the route registry. */
        fun startRegistry(): ApiRouteRegistry {
            StandInServer.restart()
            val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
            // Each network callback registered so far is told the active network is available; the
            // !! assumes Android reports one.
            shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
            // A new registry per call, so each test gets fresh clients.
            return ApiRouteRegistry()
        }
    }
}
