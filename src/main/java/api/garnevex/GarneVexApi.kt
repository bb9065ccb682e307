/*
 * Builds and sends HTTP calls to the GarneVex endpoints, adding auth values that are loaded once
 * and kept in cachedAuth. Public calls go through buildRequest, which gets the arguments from
 * getArguments, picks the host, and adds the token, API key, kids flag, device fields and endpoint
 * params. sendRequest then fills braced path segments from those params, puts the remaining params
 * in the query, and runs the call through requestQueue. requestQueue caches results by URL for the
 * listed endpoints. loadArguments holds the mutex while it tries each base host against the auth
 * endpoint and stores the first result that succeeds. fetchVodById swaps in new profile values,
 * and onAttach ties authState to the account store.
 */
package api.garnevex

import android.net.Uri
import app.api2.CachedLoader
import app.asset2.ErrorCode
import app.base2.HttpService
import app.base2.HttpTimeoutTag
import app.base2.PathTemplateUtils
import app.base2.await
import app.config.ConfigSource
import app.config.MiddlewareAddress
import app.config.configWithFallback
import app.coroutine2.CachedRunner
import app.ext.localizedString
import app.inject.Injectable
import app.json2.JsonMapper
import app.logging.LoggerFactory
import app.prefs.AppSettings
import app.prefs.PreferenceHelper
import app.res.StringIds
import app.garnevex.GarneVexArguments
import app.subscription2.AuthSettingsBase
import app.vod11.VodUtils
import app.vod2.VodServicesRepository
import app.clock.TimeSync
import benchmark.BenchmarkElement
import io.reactivex.disposables.Disposables
import com.selnolix.cms.base.exceptions.CloudException
import com.selnolix.model.vod.service.CmsVodServiceTag
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import garnevex.data.GarneVexCmsArgumentsRequest
import garnevex.data.GarneVexCmsArgumentsResponse
import garnevex.data.GarneVexSetProfileRequest
import garnevex.data.GarneVexSetProfileResponse
import okhttp3.Request

/**
 * API 客户端
 */
class GarneVexApi : Injectable() {

    companion object {
        private val LOGGER = LoggerFactory.forTag("GarneVexApi")
        private const val PLATFORM = "android"
        /**
         * Responses to these endpoints, except AuthEndpoint, are cached in requestQueue, keyed by full URL.
         */
        private val PARAMETERIZED_COMMANDS = listOf(
            ApiEndpoint.AuthEndpoint,
            ApiEndpoint.TvMainEndpoint,
            ApiEndpoint.TvGenresEndpoint,
            ApiEndpoint.TvCollectionsEndpoint,
            ApiEndpoint.ProfileFavoritesGetEndpoint
        )
        /**
         * Matched against cmd.tag, not the endpoint itself, so any endpoint tagged "vod_get_by_id"
         * is cached as well.
         */
        private val ID_ONLY_COMMANDS = listOf("vod_get_by_id")
    }

    /**
     * One call ready to send. authority may be a bare host or include its scheme. A timeout that
     * is not above zero adds no timeout tag; in this class only the auth call sets one, 10000.
     */
    private data class GarneVexRequest(
            val command: ApiEndpoint,
            val authority: String,
            val params: Map<String, String> = emptyMap(),
            val body: String = "",
            val timeout: Long = -1L
    )

    /**
     * Entry stored in requestQueue. value stays null for calls made without a serializer, and
     * timestamp is taken from TimeSync when the entry is created.
     */
    private class CachedValue(var value: Any?) : CachedLoader.CacheEntry {
        override val timestamp: Long = TimeSync.instance.currentTime
        override val isValid = true
    }

    /**
     * Starts as an already disposed Disposable, so onDetach has an object to dispose even before
     * onAttach has subscribed.
     */
    private var subscription = Disposables.disposed()
    private val httpClient by lazy { resolve<HttpService>() }
    private val serviceLocator by lazy { resolve<VodUtils>() }
    private val settings by lazy { resolve<ConfigSource.KeyedSource>() }
    /**
     * Map from config key to value. resolveAuthority looks up an endpoint's authorityConfigKey
     * here, and loadArguments reads "base_authority" from it as a JSON list of hosts.
     */
    private val servicesInfo by configWithFallback("vod_services_info", emptyMap<String, String>(), VodServicesInfoLoader)
    private val api by lazy { resolve<VodServicesRepository>() }
    private val account by lazy { resolve<AuthSettingsBase.SettingsStore>() }
    /**
     * Guards the check, load and store of cachedAuth in loadArguments, and the clear in
     * clearAuthCache.
     */
    private val mutex = Mutex()
    /**
     * Replaced by a new CachedRunner each time the account store emits; clearAuthCache runs its
     * clear through it.
     */
    private var authState = CachedRunner()
    /**
     * Holds the last loaded or profile-updated arguments; null makes the next getArguments call
     * load them again.
     */
    private val cachedAuth = AtomicReference<GarneVexArguments>()
    /**
     * Because the cache key is the full URL, a new auth_token or profile_id in the query produces
     * separate entries.
     */
    private val requestQueue = CachedLoader()

    /**
     * Sends the call and throws away the body. Throws CloudException from buildRequest when no
     * usable arguments exist, and from sendRequest on a network or HTTP failure.
     */
    suspend fun send(
            command: ApiEndpoint,
            params: Map<String, String> = emptyMap(),
            body: String = ""
    ) {
        BenchmarkElement.benchmarkElement().withSuspendBenchmark(LOGGER, "send") {
            sendAndForget(buildRequest(command, params, body))
        }
    }

    /**
     * Follows the same path as send but decodes the body with serializer. Both use the benchmark
     * label "send".
     */
    suspend fun <T : Any> sendTyped(
            command: ApiEndpoint,
            params: Map<String, String> = emptyMap(),
            body: String = "",
            serializer: KSerializer<T>
    ): T {
        return BenchmarkElement.benchmarkElement().withSuspendBenchmark(LOGGER, "send") {
            sendInternal<T>(buildRequest(command, params, body), serializer)
        }
    }

    // The form the dashboard's collection loader asks a typed answer in.
    suspend fun <T : Any> request(command: ApiEndpoint, serializer: KSerializer<T>): T =
        sendTyped(command, serializer = serializer)

    /**
     * Passes no serializer, so the response is closed without being read.
     */
    private suspend fun sendAndForget(request: GarneVexRequest) {
        sendRequest(request, null)
    }

    /**
     * The cast to T is unchecked, so T must match the type the serializer produces.
     */
    private suspend fun <T : Any> sendInternal(request: GarneVexRequest, type: KSerializer<*>?): T {
        return sendRequest(request, type).value as T
    }

    private suspend fun sendRequest(request: GarneVexRequest, type: KSerializer<*>?): CachedValue {
        val params = request.params.toMutableMap()
        val cmd = request.command
        // An authority given with its scheme, like the configured middleware address, keeps it.
        val base = Uri.parse(if (request.authority.contains("://")) request.authority else "https://" + request.authority)
        // Only the scheme and authority are taken from base; any path in the authority string is
        // dropped.
        val uriBuilder = Uri.Builder().scheme(base.scheme).encodedAuthority(base.encodedAuthority)
        // Braced segments are filled from params, and each key used is removed so it is not
        // repeated in the query. A braced segment with no matching param is appended as the raw
        // segment. Example: a/{profile_id}/b with profile_id=7 and apikey=k gives a/7/b?apikey=k.
        getPathSegments(cmd).forEach { part ->
            if (PathTemplateUtils.isBraced(part)) {
                val key = PathTemplateUtils.stripBraces(part)
                if (params.containsKey(key)) {
                    uriBuilder.appendPath(params[key])
                    params.remove(key)
                    return@forEach
                }
            }
            uriBuilder.appendPath(part)
        }
        params.forEach { (k, v) ->
            uriBuilder.appendQueryParameter(k, v)
        }
        val url = uriBuilder.toString()
        // The body is built only when the endpoint's hasBody() is true; otherwise request.body is
        // ignored.
        val body = if (cmd.hasBody()) HttpService.bodyFromJson(request.body) else null
        // The endpoint itself is attached as a request tag, and a timeout tag is added only for a
        // positive timeout.
        val httpRequest = Request.Builder().url(url).tag(cmd).also { builder ->
            if (request.timeout > 0L) {
                builder.tag(HttpTimeoutTag(request.timeout))
            }
        }.method(cmd.method, body).build()
        // AuthEndpoint is listed but excluded here, so the auth call is never served from the
        // cache.
        val isCached = (PARAMETERIZED_COMMANDS.contains(cmd) && cmd != ApiEndpoint.AuthEndpoint) || ID_ONLY_COMMANDS.contains(cmd.tag)
        return requestQueue.load(url, isCached) {
            // Cancellation is rethrown as is so coroutine cancellation still propagates. Any other
            // failure becomes a CloudException with the request-failed message, and the original
            // exception is not attached.
            val response = try {
                httpClient.execute(httpRequest).await()
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Exception) {
                throw createError(message = localizedString(StringIds.requestFailed))
            }
            // Responses outside the success range are closed before the error is thrown.
            if (!response.isSuccessful) {
                response.close()
                throw createError(message = localizedString(StringIds.requestFailed))
            }
            val value = CachedValue(null)
            if (type != null) {
                // The response is closed after its body is read. A null decode result is reported
                // as the same request-failed error.
                val result = response.use { JsonMapper.decodeStringOrFallback(it.body!!.string(), type as KSerializer<Any>) }
                if (result == null) {
                    throw createError(message = localizedString(StringIds.requestFailed))
                }
                value.value = result
            } else {
                // Calls without a serializer close the response without reading it.
                response.close()
            }
            value
        } as CachedValue
    }

    /**
     * Splits the endpoint's path template into segments through Uri parsing; braces stay in the
     * segments.
     */
    private fun getPathSegments(cmd: ApiEndpoint): List<String> {
        return Uri.parse(cmd.path).pathSegments
    }

    private fun createError(code: ErrorCode = ErrorCode.Internal, message: String): CloudException {
        return CloudException(code.code, code.code, message)
    }

    /**
     * Gives the names inside braced segments; for example, {profile_id} yields profile_id.
     */
    private fun getParameterizedKeys(cmd: ApiEndpoint): List<String> {
        return getPathSegments(cmd).filter { PathTemplateUtils.isBraced(it) }.map { PathTemplateUtils.stripBraces(it) }
    }

    /**
     * Throws ServiceNotAvailable when no arguments load or isAvailable is false, before any URL is
     * built.
     */
    private suspend fun buildRequest(
            command: ApiEndpoint,
            params: Map<String, String>,
            body: String
    ): GarneVexRequest {
        val auth = getArguments()?.takeIf { it.isAvailable }
                ?: throw createError(ErrorCode.ServiceNotAvailable, localizedString(StringIds.serviceUnavailable))
        val url = resolveAuthority(command, auth)
        val pathKeys = getParameterizedKeys(command)
        val queryParams = params.toMutableMap()
        // auth_token and apikey always replace caller values, while for_kids is filled in only
        // when the caller did not set it.
        queryParams["auth_token"] = auth.authToken
        queryParams["apikey"] = auth.apiKey
        if (!queryParams.containsKey("for_kids")) {
            queryParams["for_kids"] = auth.isChildProfile.toString()
        }
        // Search calls carry no device_type or device_id.
        if (command != ApiEndpoint.TvSearchEndpoint) {
            queryParams["device_type"] = PLATFORM
            queryParams["device_id"] = PreferenceHelper.instance.getValue<String>(AppSettings.instance.serialPref)
        }
        // profile_id is added only when the path template has a {profile_id} segment; sendRequest
        // then moves it into the path.
        if (pathKeys.contains("profile_id") && !queryParams.containsKey("profile_id")) {
            queryParams["profile_id"] = auth.profileId
        }
        // Endpoint params are applied last, so they override caller, auth and device values on any
        // shared key.
        queryParams.putAll(command.params as Map<String, String>)
        return GarneVexRequest(command, url, queryParams, body)
    }

    private suspend fun resolveAuthority(cmd: ApiEndpoint, auth: GarneVexArguments): String {
        // Endpoints keyed to "base_authority" use the host that answered the auth call; all others
        // look up their key in servicesInfo.
        val authority = if (cmd.authorityConfigKey == "base_authority") {
            auth.baseAuthority
        } else {
            val info = servicesInfo.resolve()
            info[cmd.authorityConfigKey]
        }
        // The endpoints' own fallback host is never called: the configured address stands in.
        return if (authority.isNullOrEmpty()) {
            MiddlewareAddress.value
        } else {
            authority
        }
    }

    // The name other callers use for the current arguments.
    suspend fun refreshAuth(update: Boolean = false): GarneVexArguments? = getArguments(update)

    /**
     * update = true skips the cached arguments and reloads them. NullAuthProvider is passed to the
     * benchmark wrapper as its alternative result.
     */
    suspend fun getArguments(update: Boolean = false): GarneVexArguments? {
        return BenchmarkElement.benchmarkElement().withSuspendBenchmarkHandledOr(LOGGER, "getArguments", NullAuthProvider) {
            loadArguments(update)
        }
    }

    private suspend fun loadArguments(update: Boolean): GarneVexArguments? {
        // cachedAuth is cleared through authState before the cache is read.
        clearAuthCache()
        // The first read skips the lock. The second read inside the mutex stops callers that
        // waited from each reloading.
        if (!update) {
            val cached = cachedAuth.get()
            if (cached != null) return cached
        }
        return mutex.withLock {
            if (!update) {
                val lockedCached = cachedAuth.get()
                if (lockedCached != null) return@withLock lockedCached
            }
            // Cleared before loading, so a failed reload leaves cachedAuth null instead of holding
            // the old arguments.
            cachedAuth.set(null)
            // Returns null when no garnevex CMS service is registered.
            val cmsService = api.getTag(CmsVodServiceTag.garnevex) ?: return@withLock null
            val cmdJson = JsonMapper.encodeOrFallback(
                GarneVexCmsArgumentsRequest(
                    torrovoId = cmsService.shortDescription
                ),
                serializer<GarneVexCmsArgumentsRequest>(),
                BlankStringProvider
            )
            val cmdParams = mapOf("apikey" to cmsService.longDescription)
            // If decoding the host list gives null or an empty list, the single configured
            // middleware address is used.
            val baseAuthorityJson = servicesInfo.resolve()["base_authority"]
            val authorities = JsonMapper.decodeStringOrFallback(baseAuthorityJson, serializer<List<String>>()) { NullVoidProvider() as List<String>? }?.takeIf { it.isNotEmpty() }
                ?: listOf(MiddlewareAddress.value)
            var workingAuthority = ""
            var result: GarneVexCmsArgumentsResponse? = null
            // Hosts are tried in order with a 10000 timeout. Failures are logged, and the first
            // success stops the loop and becomes baseAuthority; with hosts [a, b] where a fails,
            // baseAuthority is b.
            for (authority in authorities) {
                workingAuthority = authority
                try {
                    result = sendInternal(
                        GarneVexRequest(ApiEndpoint.AuthEndpoint, authority, cmdParams, cmdJson, 10000L),
                        GarneVexCmsArgumentsResponse.serializer()
                    )
                    break
                } catch (ex: CancellationException) {
                    throw ex
                } catch (ex: Exception) {
                    LOGGER.errorWith(ex, "Failed to get cms arguments by authority($authority)")
                }
            }
            // If every host failed, returns null and cachedAuth stays null.
            val response = result ?: return@withLock null
            val auth = GarneVexArguments().apply {
                isValid = cmsService.isValid
                isAvailable = cmsService.isAvailable
                apiKey = cmsService.longDescription
                torrovoId = cmsService.shortDescription
                baseAuthority = workingAuthority
                profileId = response.profileId
                authToken = response.authToken
                isChildProfile = response.isChildProfile
            }
            cachedAuth.set(auth)
            auth
        }
    }

    /**
     * Sends id as profileId to ProfileSelectEndpoint and replaces cachedAuth with the profile the
     * response returns.
     */
    suspend fun fetchVodById(id: String) {
        val auth = getArguments()?.takeIf { it.isAvailable }
                ?: throw createError(ErrorCode.ServiceNotAvailable, localizedString(StringIds.serviceUnavailable))
        val setProfile = sendTyped<GarneVexSetProfileResponse>(
            ApiEndpoint.ProfileSelectEndpoint,
            body = JsonMapper.encodeOrFallback(
                GarneVexSetProfileRequest(
                    profileId = id
                ),
                serializer<GarneVexSetProfileRequest>(),
                EmptyStringProvider
            ),
            serializer = GarneVexSetProfileResponse.serializer()
        )
        // API key, service id, flags and host carry over from the current arguments. Profile,
        // token and kids flag come from the response, so later calls use the new token.
        val newAuth = GarneVexArguments().apply {
            isValid = auth.isValid
            isAvailable = auth.isAvailable
            apiKey = auth.apiKey
            torrovoId = auth.torrovoId
            baseAuthority = auth.baseAuthority
            profileId = setProfile.profileId
            authToken = setProfile.authToken
            isChildProfile = setProfile.isChildProfile
        }
        cachedAuth.set(newAuth)
    }

    override fun onAttach() {
        super.onAttach()
        // Each emission from the account cache store swaps in a fresh CachedRunner for
        // clearAuthCache.
        subscription = account.getCacheStore().subscribe {
            authState = CachedRunner()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Ends the account store subscription made in onAttach.
        subscription.dispose()
    }

    /**
     * Clears cachedAuth under the mutex, with the work run through authState.
     */
    private suspend fun clearAuthCache() {
        authState.run {
            mutex.withLock {
                cachedAuth.set(null)
            }
        }
    }

    /**
     * Returns the host from the current arguments, or the configured middleware address when there
     * are no arguments or the host is empty.
     */
    suspend fun resolveHost(): String {
        val authority = getArguments()?.baseAuthority
        return if (authority.isNullOrEmpty()) MiddlewareAddress.value else authority
    }
}
