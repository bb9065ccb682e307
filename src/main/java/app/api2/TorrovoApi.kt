/*
 * Wraps a JSON HTTP API behind suspend calls that log in, keep a session, read and change account
 * settings, and send commands. Every command goes through one pipeline: send or sendForm picks a
 * body, sendV3Internal adds benchmark timing and wraps the call as an ApiRequest, executeWithRetry
 * runs it up to three times, and sendRequest builds the URL with buildRequest and loads it through
 * the request gate, priority queue and ETag cache. The session and account settings are shared
 * through two BehaviorSubjects. Every request except login needs an active session in
 * sessionSubject, so login or another session source must publish one first.
 */
package app.api2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import api.data.SessionDto
import api.data.SettingsInfo
import api.data.UiState
import app.account.AccountService
import app.activevalue.ActiveValue
import app.base2.LruCache
import app.base2.await
import app.base2.HttpService
import app.base2.KtvUtils
import app.clock.TimeSync
import app.cloud.interceptors.RequestInterceptorChain
import app.common.ConnectivityMonitor
import app.common.DeviceInfo
import app.inject.Injectable
import app.asset2.ErrorCode
import app.ext.getFormattedString
import app.ext.sendLocalBroadcast
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.res.StringIds
import app.dbo2.Settings2
import app.dbo2.Session
import app.content.SubscriptionSetting as SettingType
import app.prefs.AppSettings
import app.prefs.PreferenceHelper
import app.stats.StatsApi
import benchmark.BenchmarkElement
import com.selnolix.cms.base.exceptions.CloudException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.yield
import kotlinx.serialization.KSerializer
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import io.reactivex.subjects.BehaviorSubject

/**
 * Torrovo TV API client.
 *
 * This class handles communication with the Torrovo TV API, including:
 * - HTTP requests with retry logic
 * - Session management
 * - Cache management
 */
@Suppress("UNCHECKED_CAST")
class TorrovoApi : Injectable() {

    companion object {
        val logger: TaggedLogger = LoggerFactory.newLogger("TorrovoApi")

        // Commands whose responses are always reloaded instead of served by the request gate
        private val forceRetryCommands = listOf(
            ApiCommand.VodGetById,
            ApiCommand.VodGetCategories,
            ApiCommand.EpgGet
        )

        /**
         * Matched against command.methodName, so a command that is not one of the listed objects
         * but uses the same method name is also reloaded.
         */
        private val forceRetryMethods = listOf(
            "vod_get_by_id",
            "vod_get_categories",
            "epg_get"
        )

        private val forceErrorTag = ActiveValue.companion.create("VodManager.Torrovo.ForceError")
    }

    // Subjects
    val sessionSubject: BehaviorSubject<Session> = BehaviorSubject.createDefault(Session())
    /**
     * Republished by updateSettings after each session change, and reset to an empty Settings2
     * when there is no active session.
     */
    val accountSubject: BehaviorSubject<Settings2> = BehaviorSubject.createDefault(Settings2())

    // Lazy dependencies
    private val entryPointResolver by lazy { getInjected(EntryPointApi::class) }
    /**
     * The lazy dependencies are resolved from the injector on first use, not during construction.
     */
    private val errorLogger by lazy { getInjected(StatsApi.LocalStatsApi::class) }
    private val httpClient by lazy { getInjected(KtvHttpClient::class) }
    private val retryPolicy by lazy { getInjected(RequestInterceptorChain::class) }
    private val accountService by lazy { getInjected(AccountService::class) }

    // Request handling
    private val requestGate = CachedLoader()
    private val requestQueue = RequestPriorityQueue()
    /**
     * Maps a URL path, without its query, to the last ETag and body, so later requests for that
     * path can send If-None-Match and reuse the body on a 304.
     */
    private val responseCache = LruCache<String, CachedResponse>(200, true)

    /**
     * Lifecycle: called when attached to service
     */
    override fun onAttach() {
        super.onAttach()
        // Ties the account service's start to attachment, matching the stop in onDetach.
        accountService.start()
    }

    /**
     * Lifecycle: called when detached from service
     */
    override fun onDetach() {
        super.onDetach()
        accountService.stop()
    }

    /**
     * Check if exception is retryable
     */
    private fun isRetryableException(ex: Exception): Boolean {
        // Any IOException counts, including timeouts and refused connections; sendRequest turns
        // these into ConnectionFailed, which login treats as a reason to try another entry point.
        return ex is SocketTimeoutException ||
                ex is ConnectException ||
                ex is IOException
    }

    /**
     * Create error response with status code
     */
    private fun createErrorResponse(sid: String, errorCode: Int, message: String): UiState {
        return UiState().apply {
            status = errorCode
            title = message
            this.sid = sid
            // The error is stamped with the synchronized clock, not the device clock.
            setTimestamp(TimeSync.getInstance().currentTime)
        }
    }

    /**
     * Log server error
     */
    private suspend fun logServerError(response: Response) {
        val code = response.code
        // The body is read in full here, so it cannot be read again afterwards; an empty body
        // falls back to the HTTP status message.
        val body = response.body!!
        var message: String? = body.string()
        if (message.isNullOrEmpty()) {
            message = response.message
        }
        val errorMessage = "$code: ${message ?: ""}"
        // Reported with the request URL, e.g. "503: Service Unavailable" when the body is empty.
        errorLogger.sendErrorReport(response.request.url.toString(), errorMessage)
    }

    /**
     * Helper: check if response is server error
     */
    private fun isServerErrorResponse(response: Response): Boolean {
        return response.code in 500..599
    }

    /**
     * Process HTTP error response
     */
    private suspend fun processHttpError(response: Response, sid: String): UiState {
        // The status is the internal InternalServerError code, not the HTTP code; the HTTP code
        // only appears in the formatted message.
        val result = createErrorResponse(
            sid,
            ErrorCode.InternalServerError.code,
            getFormattedString(StringIds.serverErrorMessage, response.code)
        )
        logServerError(response)
        return result
    }

    /**
     * Map internal error code to ErrorCode value
     */
    fun mapErrorCode(code: Int): Int {
        // Ranges are checked in order after the single values, e.g. 17 maps to UnsupportedMethod,
        // 30 and any unlisted value map to Internal.
        return when (code) {
            -1 -> ErrorCode.Internal
            1, 7, 39 -> ErrorCode.UnsupportedMethod
            3 -> ErrorCode.AccessDenied
            4, 2 -> ErrorCode.Authentication
            5, 6, 13, 46 -> ErrorCode.InvalidSubscription
            8 -> ErrorCode.ServiceNotAvailable
            in 16..18 -> ErrorCode.UnsupportedMethod
            19 -> ErrorCode.ParentalControl
            in 20..29 -> ErrorCode.UnsupportedMethod
            99 -> ErrorCode.InternalServerError
            else -> ErrorCode.Internal
        }.code
    }

    /**
     * Login to Torrovo, falling back to stored credentials and to other entry points
     */
    suspend fun login(
        username: String = "",
        password: String = "",
        allowRedirect: Boolean = true,
        retryCount: Int = 2,
        redirectFilter: List<String> = emptyList()
    ): Session {
        // Empty arguments fall back to the credentials stored on the current session, which is why
        // login() with no arguments can log in again.
        val login = if (username.isEmpty()) sessionSubject.value?.username else username
        val pass = if (password.isEmpty()) sessionSubject.value?.password else password
        if (login.isNullOrEmpty() || pass.isNullOrEmpty()) {
            throw CloudException(ErrorCode.InvalidSubscription.code, 0, StringIds.invalidCredentialsMessage)
        }
        // The HTTP client is given the login before the request is sent.
        httpClient.login(login)

        val response: SessionDto = try {
            val bodyParams = hashMapOf(
                "login" to login,
                "pass" to pass,
                "serial" to PreferenceHelper.instance.readValue(AppSettings.instance.serialPref, ""),
                "softid" to DeviceInfo.instance.productId
            )
            // The form fields are also passed as the request's extra map, because sendForm uses
            // bodyParams when extra is null.
            sendForm(ApiCommand.Login, bodyParams = bodyParams, serializer = SessionDto.serializer())
        } catch (ex: CloudException) {
            // A CloudException with code Int.MIN_VALUE keeps the current session instead of
            // failing, when one exists.
            if (ex.code == Int.MIN_VALUE) {
                sessionSubject.value?.let { return it }
            }
            // Errors other than Internal or ConnectionFailed, or an exhausted retryCount, clear
            // the stored sid and publish the session before rethrowing, so later requests see no
            // active session.
            if (!arrayOf(ErrorCode.Internal.code, ErrorCode.ConnectionFailed.code).contains(ex.code) || retryCount < 1) {
                sessionSubject.value?.let {
                    it.sid = ""
                    updateSession(it)
                }
                throw ex
            }
            logger.info("Failed to login with existing entry point try new one.")
            // The current domain is added to the excluded list so the resolver must choose another
            // one; with the default retryCount of 2, at most two other entry points are tried.
            val excluded = redirectFilter + entryPointResolver.findOrCreateDomain().name
            entryPointResolver.resolveEntryPoint("", false, false, restricted = excluded)
            // If the resolver still returns an excluded domain, no new entry point was found and
            // the original error is rethrown.
            if (excluded.contains(entryPointResolver.findOrCreateDomain().name)) {
                logger.info("Failed to resolve new entry point on login failed")
                throw ex
            }
            return login(username, password, allowRedirect, retryCount - 1, excluded)
        }

        // The server may name another entry point; it is followed only if it is not already
        // excluded and redirects are still allowed.
        if (response.entryPoint.isNotEmpty() && !redirectFilter.contains(response.entryPoint) && allowRedirect) {
            val redirect = try {
                entryPointResolver.resolveEntryPoint(response.entryPoint, false, false)
                true
            } catch (ex: Exception) {
                logger.error(ex, "Invalid entry point(%s) to redirect", response.entryPoint)
                false
            }
            if (redirect) {
                logger.debug("Redirecting to %s. entry point from response.", response.entryPoint)
                // The repeated login passes allowRedirect false, so a chain of logins follows at
                // most one redirect.
                return login(username, password, false, retryCount, redirectFilter)
            }
        }

        val session = response.session
        // Credentials are kept on the session so later logins and refreshSession can reuse them.
        session.username = login
        session.password = pass
        updateSession(session)
        return session
    }

    /**
     * Publish a new session and reload account settings for it
     */
    private suspend fun updateSession(session: Session) {
        // Publishing comes first because updateSettings reads the new session from sessionSubject.
        sessionSubject.onNext(session)
        requestGate.invalidate()
        // An error from updateSettings other than InvalidSubscription propagates out of login.
        updateSettings()
    }

    /**
     * Logout from Torrovo
     */
    suspend fun logout() {
        // All failures, including the connectivity and session checks below, are only logged, so
        // logout never throws.
        try {
            if (!ConnectivityMonitor.getInstance().isReady()) {
                throw IOException("No connection")
            }

            val session = sessionSubject.value
            if (session == null || !session.isSessionActive()) {
                throw IllegalArgumentException("Invalid session")
            }

            // Sent with retry false, so a failed logout is not attempted again.
            send(ApiCommand.Logout, retry = false)

        } catch (ex: Exception) {
            logger.errorWith(ex, "Failed to logout")
        }
    }

    /**
     * Refresh the active session, logging in again when the server rejects it
     */
    suspend fun refreshSession(): Session {
        // Without an active session, a new empty Session is returned but not published.
        val session = sessionSubject.value?.takeIf { it.isSessionActive() } ?: return Session()
        return try {
            val response: SessionDto = send(ApiCommand.AccountInfo, serializer = SessionDto.serializer())
            val newSession = response.session
            // The account info response carries no credentials, so the stored ones are copied over
            // to keep later logins possible.
            newSession.username = session.username
            newSession.password = session.password
            // Unlike updateSession, this neither invalidates the request gate nor reloads
            // settings.
            sessionSubject.onNext(newSession)
            newSession
        } catch (ex: CloudException) {
            if (ex.code == Int.MIN_VALUE) {
                return sessionSubject.value ?: Session()
            }
            // Any other CloudException triggers a full login with the stored credentials.
            login()
        }
    }

    /**
     * Reload account settings for the active session
     */
    suspend fun updateSettings(): Settings2 {
        val session = sessionSubject.value
        // With no active session, empty settings are published so subscribers drop the old account
        // data.
        if (session == null || !session.isSessionActive()) {
            val settings = Settings2()
            accountSubject.onNext(settings)
            return settings
        }
        return try {
            val response: SettingsInfo = send(ApiCommand.Settings, serializer = SettingsInfo.serializer())
            val settings = response.settings
            accountSubject.onNext(settings)
            settings
        } catch (ex: CloudException) {
            // InvalidSubscription returns empty settings without publishing them; other errors
            // propagate.
            if (ex.code != ErrorCode.InvalidSubscription.code) {
                throw ex
            }
            Settings2()
        }
    }

    /**
     * Change a single account setting
     */
    suspend fun changeSetting(type: SettingType, params: Bundle) {
        // Each setting becomes a var/val query pair; numeric values are sent as decimal text and
        // flags as "1" or "0", e.g. CatchupEnabled with enabled true gives var=catchup, val=1.
        val query = when (type) {
            SettingType.TimeShift -> mapOf("var" to "timeshift", "val" to params.getInt("value").toString())
            SettingType.Bitrate -> mapOf("var" to "bitrate", "val" to params.getInt("value").toString())
            SettingType.StreamStandard -> mapOf("var" to "standard", "val" to (params.getString("value") ?: ""))
            SettingType.StreamServer -> mapOf("var" to "server", "val" to (params.getString("value") ?: ""))
            SettingType.HttpCaching -> mapOf("var" to "caching", "val" to (params.getString("value") ?: ""))
            SettingType.CatchupEnabled -> mapOf("var" to "catchup", "val" to if (params.getBoolean("enabled")) "1" else "0")
            SettingType.TeletekaEnabled -> mapOf("var" to "teleteka", "val" to if (params.getBoolean("enabled")) "1" else "0")
            // Password changes send the old, new and confirm values instead of a single val.
            SettingType.Password -> mapOf(
                "var" to "protected",
                "old" to (params.getString("old") ?: ""),
                "new" to (params.getString("new") ?: ""),
                "confirm" to (params.getString("confirm") ?: "")
            )
            else -> throw CloudException(ErrorCode.Internal.code, 0, "Unknown setting: $type")
        }
        val command = when (type) {
            SettingType.Password -> ApiCommand.SetPassword
            else -> ApiCommand.SetSetting
        }
        send(command, query)
        // Invalidation follows a successful send, so cached responses from before the change are
        // not served again.
        requestGate.invalidate()
    }

    /**
     * Send request with a string body and decode the payload
     */
    suspend fun <T> send(
        command: ApiCommand,
        params: Map<String, String>? = null,
        extra: Map<String, String>? = null,
        body: String = "",
        serializer: KSerializer<T>
    ): T {
        // The string body is used only when the command has a content type; otherwise it is
        // ignored and no body is sent.
        return sendV3Internal(command, params, extra, command.contentType?.let { HttpService.bodyFromJson(body) }, serializer)
    }

    /**
     * Send request with a string body
     */
    suspend fun send(
        command: ApiCommand,
        params: Map<String, String>? = null,
        extra: Map<String, String>? = null,
        body: String = "",
        retry: Boolean = true
    ) {
        sendV3Internal(command, params, extra, command.contentType?.let { HttpService.bodyFromJson(body) }, retry)
    }

    /**
     * Send request with form parameters
     */
    suspend fun sendForm(
        command: ApiCommand,
        params: Map<String, String>? = null,
        extra: Map<String, String>? = null,
        bodyParams: Map<String, String> = emptyMap()
    ) {
        // The form fields double as the extra map when no extra map is given.
        sendV3Internal(command, params, extra ?: bodyParams, HttpService.bodyFromParams(bodyParams))
    }

    /**
     * Send request with form parameters and decode the payload
     */
    suspend fun <T> sendForm(
        command: ApiCommand,
        params: Map<String, String>? = null,
        extra: Map<String, String>? = null,
        bodyParams: Map<String, String> = emptyMap(),
        serializer: KSerializer<T>
    ): T {
        return sendV3Internal(command, params, extra ?: bodyParams, HttpService.bodyFromParams(bodyParams), serializer)
    }

    /**
     * Decodes the payload by casting the response data to T, so the serializer passed down must
     * produce that type.
     */
    suspend fun <T> sendV3Internal(
        command: ApiCommand,
        params: Map<String, String>?,
        extra: Map<String, String>?,
        body: RequestBody?,
        serializer: KSerializer<T>
    ): T {
        val benchmark = BenchmarkElement.current()
        val parent = benchmark.element
        // A child benchmark element is made current for the call and the parent is restored in
        // finally, even on failure.
        val element = parent.child(logger.fullTag, "sendV3")
        benchmark.element = element
        val start = element.start()
        try {
            // Checks for cancellation before any work starts.
            yield()
            // The zero-argument suspend lambda is stored as a Function1 in ApiRequest and cast
            // back to a suspend function in executeWithRetry.
            val sender: suspend () -> UiState? = { sendRequest(command, body, params, serializer) }
            val requestInfo = ApiRequest(
                command,
                params ?: emptyMap<String, String>(),
                sender as Function1<*, *>,
                extra ?: emptyMap<String, String>()
            )
            val response = executeWithRetry(requestInfo)
            return response.data as T
        } catch (ex: Exception) {
            // Cancellation is rethrown without logging; other errors are logged and rethrown.
            if (ex !is CancellationException) {
                logger.error(ex, "Unhandled exception in %s.%s()", logger.fullTag, "sendV3")
            }
            throw ex
        } finally {
            element.finish(start)
            benchmark.element = parent
        }
    }

    /**
     * Same pipeline as the generic overload, but without decoding, and it can turn off retries.
     */
    private suspend fun sendV3Internal(
        command: ApiCommand,
        params: Map<String, String>? = null,
        extra: Map<String, String>? = null,
        body: RequestBody? = null,
        retry: Boolean = true
    ) {
        val benchmark = BenchmarkElement.current()
        val parent = benchmark.element
        val element = parent.child(logger.fullTag, "sendV3")
        benchmark.element = element
        val start = element.start()
        try {
            yield()
            val sender: suspend () -> UiState? = { sendRequest(command, body, params) }
            val requestInfo = ApiRequest(
                command,
                params ?: emptyMap<String, String>(),
                sender as Function1<*, *>,
                extra ?: emptyMap<String, String>()
            )
            executeWithRetry(requestInfo, retry = retry)
        } catch (ex: Exception) {
            if (ex !is CancellationException) {
                logger.error(ex, "Unhandled exception in %s.%s()", logger.fullTag, "sendV3")
            }
            throw ex
        } finally {
            element.finish(start)
            benchmark.element = parent
        }
    }

    /**
     * Run the request, retrying once more after a missing or failed response
     */
    private tailrec suspend fun executeWithRetry(
        requestInfo: ApiRequest,
        retryCount: Int = 0,
        retry: Boolean = true
    ): UiState {
        // Intercepted commands wait on the interceptor chain before every attempt, with the
        // current attempt number.
        if (requestInfo.command.isIntercepted) {
            retryPolicy.awaitRequest(requestInfo, retryCount)
        }
        val response = (requestInfo.sender as suspend () -> UiState?)()
        // A null response means buildRequest found no active session.
        if (response == null) {
            // Attempts are numbered 0, 1 and 2, so at most three are made: null at 0 and 1 waits
            // one second each, and null at 2 throws.
            if (!retry || retryCount > 1) {
                throw CloudException(ErrorCode.InvalidSubscription.code, 0, StringIds.invalidCredentialsMessage)
            }
            delay(1000L)
            return executeWithRetry(requestInfo, retryCount + 1, true)
        }
        // The duration is in seconds and is broadcast in milliseconds, e.g. 5 becomes 5000.
        if (response.duration > 0L) {
            val intent = Intent("com.torrovo.intent.time.ACTION_SERVER_TIME")
                .putExtra("com.torrovo.intent.time.EXTRA_SERVER_TIME", TimeUnit.SECONDS.toMillis(response.duration))
            sendLocalBroadcast(intent)
        }
        if (response.isSuccess) {
            return response
        }
        if (!retry || retryCount > 1) {
            // The server status is mapped to an internal code, and the raw status is kept as the
            // exception's second value.
            throw CloudException(mapErrorCode(response.status), response.status, response.title)
        }
        // A failed response is stored on the request so the interceptor can see it, and the next
        // attempt starts without delay.
        requestInfo.status = response
        return executeWithRetry(requestInfo, retryCount + 1, true)
    }

    /**
     * Build the request and load it through the request gate
     */
    private suspend fun sendRequest(
        command: ApiCommand,
        body: RequestBody? = null,
        params: Map<String, String>? = null,
        serializer: KSerializer<*>? = null
    ): UiState? {
        val requestData = buildRequest(command, body, params) ?: return null
        // Forced commands ask the gate not to serve a cached result.
        val force = forceRetryCommands.contains(command) || forceRetryMethods.contains(command.methodName)
        return requestGate.load(requestData.request.url.toString(), !force) {
            val response = try {
                // The HTTP call runs through the priority queue, ordered by command.
                requestQueue.submit(command) { httpClient.execute(requestData.request).await() } as Response
            } catch (ex: Exception) {
                if (!isRetryableException(ex)) {
                    throw ex
                }
                throw CloudException(ErrorCode.ConnectionFailed.code, 0, ex.message ?: "")
            }
            if (isServerErrorResponse(response)) {
                return@load processHttpError(response, requestData.sid)
            }
            val cached = requestData.cachedResponse
            // A 304 reuses the cached body; a 304 with no cached entry reads the response body as
            // usual.
            val responseBody = if (response.code == 304 && cached != null) {
                cached.responseBody
            } else {
                val text = response.body?.string().orEmpty()
                // Only responses with an ETag are cached, keyed by path, so requests that differ
                // only in query share one entry.
                response.header("ETag")?.let { tag ->
                    responseCache.put(requestData.request.url.encodedPath, CachedResponse(tag, text))
                }
                text
            }
            // The session id used for the request is stamped on the parsed state.
            httpClient.parse(responseBody, serializer).apply { sid = requestData.sid }
        } as UiState
    }

    /**
     * Build the HTTP request for a command against the current entry point
     */
    private suspend fun buildRequest(
        command: ApiCommand,
        body: RequestBody?,
        params: Map<String, String>?
    ): RequestData? {
        val queryParams = params?.toMutableMap() ?: LinkedHashMap()
        // Default parameters are added after the caller's, so a default replaces a caller value
        // with the same key.
        queryParams.putAll(command.defaultParams as Map<String, String>)
        var sid = ""
        // All command paths sit below api/json/ on the current entry point domain.
        val builder = Uri.parse(entryPointResolver.findOrCreateDomain().name).buildUpon().appendEncodedPath("api/json/")
        if (!command.hasPathTemplate) {
            builder.appendEncodedPath(command.path)
        } else {
            // Placeholders in the path are filled from the query parameters
            for (segment in Uri.parse(command.path).pathSegments) {
                // For example, path vod/{id} with id=42 gives api/json/vod/42 and removes id from
                // the query; a braced segment with no matching parameter is kept as written.
                if (KtvUtils.isBraced(segment)) {
                    val key = KtvUtils.stripBraces(segment)
                    if (queryParams.containsKey(key)) {
                        builder.appendPath(queryParams[key])
                        queryParams.remove(key)
                        continue
                    }
                }
                builder.appendPath(segment)
            }
        }
        for ((key, value) in queryParams) {
            builder.appendQueryParameter(key, value)
        }
        if (command != ApiCommand.Login) {
            // Every command except Login needs an active session; otherwise null is returned and
            // executeWithRetry retries.
            val session = sessionSubject.value?.takeIf { it.isSessionActive() } ?: return null
            sid = session.sid
            builder.appendQueryParameter("MW_SSID", sid)
        }
        val uri = builder.build()
        val cachedResponse = responseCache.get(uri.encodedPath!!)
        val requestBuilder = Request.Builder()
            .url(uri.toString())
            .tag(command)
            .method(command.method, body)
        // The session id is sent both as a query parameter and as a cookie; Login requests get
        // neither.
        uri.getQueryParameter("MW_SSID")?.let {
            requestBuilder.addHeader("Cookie", "MW_SSID=$it")
        }
        // A cached ETag lets the server answer 304, which sendRequest turns back into the cached
        // body.
        if (cachedResponse != null) {
            requestBuilder.addHeader("If-None-Match", cachedResponse.tag)
        }
        return RequestData(sid, requestBuilder.build(), cachedResponse)
    }

    /**
     * Reset session
     */
    fun resetSession() {
        // The sid is cleared in place without onNext, so subscribers are not notified.
        val session = sessionSubject.value
        if (session != null && session.isSessionActive()) {
            session.clearSid()
        }
    }

    /**
     * Cached response data.
     */
    private data class CachedResponse(
        val tag: String,
        val responseBody: String
    )

    /**
     * Request data.
     */
    private data class RequestData(
        val sid: String,
        val request: Request,
        val cachedResponse: CachedResponse?
    )
}
