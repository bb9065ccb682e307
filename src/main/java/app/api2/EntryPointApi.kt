/*
 * Decides which middleware base URL the app talks to and keeps that choice in shared state. The
 * choice comes from an explicit point, a stored preference, or the first reachable URL in the
 * configured list. The resolved point lives in pointState, and isDefaultDomain records whether it
 * came from the list. The public lookups wait on the settingsRef subject until
 * initializeEntryPoint emits. Reachability is probed with a short request, changes can be
 * persisted, and a changed point triggers a relogin. Detach cancels a pending resolution, and
 * attach replaces a cancelled one.
 */
package app.api2

import app.asset2.ErrorCode
import app.base2.ApiBase
import app.base2.HttpService
import app.base2.HttpTimeoutTag
import app.base2.await
import app.common.ConnectivityMonitor
import kotlinx.coroutines.rx2.awaitSingleOrNull
import app.config.Config
import app.config.MiddlewareAddress
import app.config.configWithFallback
import app.database.DatabaseManager
import app.dbo.CommonValue
import app.json2.JsonMapper
import app.logging.LoggerFactory
import app.dbo2.EntryPointState
import io.reactivex.subjects.BehaviorSubject
import app.tracing.AsyncTracer
import benchmark.BenchmarkElement
import com.selnolix.cms.base.exceptions.CloudException
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.yield
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer
import okhttp3.Request

class EntryPointApi : ApiBase() {
    /**
     * JSON shape of the "api_mw_urls" config. A null "url_list" reads as an empty list.
     */
    @Serializable
    data class SysPrefEntryPoints(
        @SerialName(value = "url_list")
        private val _list: List<SysPrefEntryPointUrl>? = listOf(),
    ) {
        val list: List<SysPrefEntryPointUrl>
            get() = _list ?: listOf()
    }

    /**
     * A null url or alias reads as "".
     */
    @Serializable
    data class SysPrefEntryPointUrl(
        @SerialName(value = "url")
        private val _url: String? = "",
        @SerialName(value = "alias")
        private val _alias: String? = "",
    ) {
        val url: String
            get() = _url ?: ""

        val alias: String
            get() = _alias ?: ""
    }

    private val authService: HttpService by lazyService()
    private val preferencesService: DatabaseManager by lazyService()
    private val entryPointService: TorrovoApi by lazyService()
    /**
     * When non-empty, resolveEntryPointInternal returns it without probing, and
     * initializeEntryPoint prefers it over base. onAttach resets it to "".
     */
    private var currentEntryPoint: String = ""
    /**
     * True when the last resolution started from an empty point, so the point was picked from the
     * config list rather than given explicitly.
     */
    private var isDefaultDomain = true
    /**
     * Starts completed with "", so the first await in resolveEntryPointChecked returns at once.
     * Each resolution replaces it.
     */
    private var pointState: Deferred<String> = CompletableDeferred("")
    /**
     * The subject starts with no value, so awaitSettings suspends until initializeEntryPoint calls
     * onNext. resetSettings swaps in a fresh subject.
     */
    private val settingsRef: AtomicReference<BehaviorSubject<String>> = AtomicReference(BehaviorSubject.create())

    private val apiMwUrls: Config<SysPrefEntryPoints> by configWithFallback(
        key = "api_mw_urls",
        // Without a configured list the one address the run sets is the entry point.
        fallbackValue = SysPrefEntryPoints(listOf(SysPrefEntryPointUrl(MiddlewareAddress.value, "Server 0"))),
    ) {
        // A failed decode yields null here.
        JsonMapper.decodeStringOrFallback(it, serializer<SysPrefEntryPoints>()) { null } as SysPrefEntryPoints?
    }

    /**
     * Waits for initialization, then rejects a restricted explicit point. An empty point means the
     * point is selected from the config list instead.
     */
    suspend fun resolveEntryPoint(
        point: String,
        persist: Boolean = true,
        login: Boolean = true,
        probe: Boolean = true,
        restricted: List<String> = listOf(),
    ) {
        awaitSettings()

        if (point.isNotEmpty() && restricted.contains(point)) {
            throw IllegalArgumentException("Invalid entry point($point)")
        }

        resolveEntryPointChecked(
            point,
            persist,
            login,
            probe,
            restricted,
        )
    }

    private suspend fun resolveEntryPointChecked(
        point: String,
        persist: Boolean,
        login: Boolean,
        probe: Boolean = true,
        restricted: List<String> = listOf(),
        allowFallback: Boolean = true,
    ) {
        // Read before pointState is replaced, so the relogin decision compares against the
        // previous point.
        val oldPoint = pointState.await()
        val newIsDefault = point.isEmpty()

        // Only explicit points are probed here, and before any state changes, so a failure leaves
        // the old point in place. Empty points are probed per candidate in selectEntryPoint.
        if (probe && !newIsDefault) {
            val ex = checkEntryPointReachable(point)
            if (ex != null) {
                throw CloudException(ErrorCode.Internal.code, 0, ex.message)
            }
        }

        isDefaultDomain = newIsDefault
        pointState = if (!newIsDefault) {
            CompletableDeferred(point)
        } else {
            resolveEntryPointInternal(restricted, allowFallback)
        }

        // Stores the point as passed. An empty point stores "", which getPreferencesEntryPoint
        // later reads back as "no preference".
        if (persist) {
            preferencesService.writeTransaction(LOG, "setPreferencesEntryPoint", {}) {
                commonValueDao.insertBatch(CommonValue("entry_point", point))
            }
        }

        // Waits for any asynchronous selection to finish. An empty result throws, even though
        // pointState already holds that empty deferred.
        val newPoint = pointState.await()
        if (newPoint.isEmpty()) {
            throw CloudException(ErrorCode.Internal.code, 0, "No point was resolved")
        }

        if (login) {
            // Relogs in only when the resolved point differs. A login failure is logged and not
            // rethrown.
            val changed = newPoint != oldPoint
            if (changed) {
                try {
                    entryPointService.login()
                } catch (e: Exception) {
                    LOG.errorFormat("Failed relogin with ", newPoint)
                }
            }
        }
    }

    /**
     * Runs selection asynchronously and returns the deferred. If selection finds "" and
     * allowFallback is true, the result is MiddlewareAddress.value through defaultServer(). If
     * allowFallback is false, the result stays "".
     */
    private suspend fun resolveEntryPointInternal(
        restricted: List<String>,
        allowFallback: Boolean,
    ): Deferred<String> = AsyncTracer.launch(LOG, "resolveEntryPointInternal", { "" }) {
        if (currentEntryPoint.isNotEmpty()) {
            return@launch currentEntryPoint
        }

        val picked = selectEntryPoint(restricted)
        var result = if (picked.isNullOrEmpty() && allowFallback) {
            defaultServer().name
        } else {
            picked
        }

        return@launch result ?: ""
    }

    /**
     * Probes the configured URLs in order, minus the restricted ones, inside a benchmark child
     * span. The previous span is restored in finally on every path.
     */
    suspend fun selectEntryPoint(
        restricted: List<String> = listOf(),
    ): String? {
        val element = BenchmarkElement.Key.fromContext()
        val before = element.benchmark
        val current = before.child(LOG.fullTag, "resolveEntryPoint")
        element.benchmark = current
        val token = current.now()

        return try {
            // Gives cancellation a chance to be noticed before any network work starts.
            yield()
            val list = apiMwUrls.resolve()
                .list
                .filterNot { restricted.contains(it.url) }

            // The first reachable configured point wins; none reachable yields "".
            var selected: String = ""
            for (item in list) {
                val url = item.url
                if (isEntryPointReachable(url)) {
                    LOG.debugFormat("Selecting %s as entry point.", item)
                    selected = url
                    break
                }
            }

            selected
        } catch (e: Exception) {
            // Cancellation is rethrown unlogged; any other failure yields "".
            if (e !is CancellationException) {
                LOG.warnCauseFormat(e, "Handled exception in %s.%s()", LOG.fullTag, "resolveEntryPoint")
            } else throw e
            ""
        } finally {
            current.finish(token)
            element.benchmark = before
        }
    }

    override fun onAttach() {
        super.onAttach()
        // Clears any explicit point so the next initialization starts from base or the stored
        // preference.
        currentEntryPoint = ""
        // A resolution cancelled at detach leaves no usable point, so start again from "".
        if (pointState.isCancelled) {
            pointState = CompletableDeferred("")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cancels a pending selection. Later awaits of pointState then fail until onAttach
        // replaces it.
        pointState.cancel()
    }

    suspend fun isEntryPointReachable(point: String): Boolean =
        checkEntryPointReachable(point) == null

    /**
     * Sends a GET to "$point/check.html" with a 5000 ms timeout tag and returns null on success.
     * Success means the response body's content subtype is "json", as in application/json. Any
     * other subtype, or any exception, is logged and returned.
     */
    private suspend fun checkEntryPointReachable(point: String): Exception? {
        // Suspends until the connectivity monitor is ready, before any request is sent.
        ConnectivityMonitor.getInstance().awaitReady()
        val request = Request.Builder()
            .url("$point/check.html")
            .tag(HttpTimeoutTag::class.java, HttpTimeoutTag(5000L))
            .build()

        return try {
            val call = authService.execute(request)
            call.await().use { response ->
                val contentType = response.body!!.contentType()
                val subtype = contentType?.subtype ?: ""

                if (subtype != "json") {
                    throw IOException("entry point is unavailable")
                }

                LOG.debugFormat("%s is ok.", point)
                null
            }
        } catch (e: Exception) {
            LOG.errorFormat("%s can’t be reached.", point)
            e
        }
    }

    /**
     * A synthetic active state for MiddlewareAddress with alias "Server 0", used as the selection
     * fallback.
     */
    fun defaultServer(): EntryPointState {
        val state = EntryPointState()
        state.name = MiddlewareAddress.value
        state.setLink("Server 0")
        state.setActive(true)
        return state
    }

    /**
     * Returns the configured state whose name equals the resolved point. Otherwise it builds one
     * aliased "Domain 0", which is active only when the point came from the list.
     */
    suspend fun findOrCreateDomain(): EntryPointState {
        awaitSettings()

        val point = pointState.await()
        val best = loadEntryPoints().firstOrNull { it.name == point }
        if (best != null) {
            return best
        }

        val state = EntryPointState()
        state.name = point
        state.setActive(isDefaultDomain)
        state.setLink("Domain 0")
        return state
    }

    /**
     * Builds one state per configured URL. A state is active only if it matches the resolved point
     * and isDefaultDomain is true. For example, with config [A, B] and point B picked from the
     * list, B is active. If B was given explicitly, none is active.
     */
    suspend fun loadEntryPoints(): List<EntryPointState> {
        awaitSettings()

        val point = pointState.await()
        return apiMwUrls.resolve()
            .list
            .map { sys ->
                EntryPointState().apply {
                    name = sys.url
                    setLink(sys.alias)
                    setActive(isDefaultDomain && name == point)
                }
            }
    }

    suspend fun getPreferencesEntryPoint(): String =
        preferencesService.readTransaction(
            log = LOG,
            methodName = "getPreferencesEntryPoint",
            fallback = { "" },
        ) {
            // A missing row, or the read's fallback, gives "".
            commonValueDao.getByKey("entry_point")?.value ?: ""
        } as String

    /**
     * Does its work only while the current subject has no value, so it runs once per subject until
     * resetSettings. Candidates are tried in order: currentEntryPoint, then base, then the stored
     * preference.
     */
    suspend fun initializeEntryPoint(
        base: String,
    ) {
        val element = BenchmarkElement.Key.fromContext()
        val before = element.benchmark
        val current = before.child(LOG.fullTag, "initialize")
        element.benchmark = current
        val token = current.now()

        try {
            yield()
            if (settingsRef.get().value == null) {
                var point = currentEntryPoint
                if (point.isEmpty()) {
                    point = base
                }

                if (point.isEmpty()) {
                    point = getPreferencesEntryPoint()
                }

                // A reachable point needs no second probe; an unreachable one falls back to resolving.
                var probe = true
                // A reachable candidate skips the second probe in resolveEntryPointChecked. An
                // unreachable one becomes "", which switches to list selection.
                if (point.isNotEmpty() && !isCurrentEntryPoint(point)) {
                    if (isEntryPointReachable(point)) {
                        probe = false
                    } else {
                        point = ""
                    }
                }

                val persist = base.isNotEmpty() && point == base

                // Fallback is disabled, so if no configured URL is reachable this throws "No point
                // was resolved". The subject is then never fed, and callers of awaitSettings stay
                // suspended.
                resolveEntryPointChecked(
                    point,
                    persist,
                    login = false,
                    probe,
                    allowFallback = false,
                )

                // The emitted value is ignored. Emitting only releases the awaitSettings waiters.
                settingsRef.get().onNext("")
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                LOG.errorCauseFormat(e, "Unhandled exception in %s.%s()", LOG.fullTag, "initialize")
            }
            throw e
        } finally {
            current.finish(token)
            element.benchmark = before
        }
    }

    fun resetSettings() {
        // Callers of awaitSettings block again until the next initializeEntryPoint.
        settingsRef.set(BehaviorSubject.create())
    }

    private fun isCurrentEntryPoint(point: String): Boolean {
        return point.isNotEmpty() && point == currentEntryPoint
    }

    private suspend fun awaitSettings() {
        // Completes once the current subject has a value, or returns null if the subject completes
        // empty.
        settingsRef.get().firstElement().awaitSingleOrNull()
    }

    companion object {
        private val LOG = LoggerFactory.newLogger("EntryPointApi")
    }
}
