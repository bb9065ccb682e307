package app.api3

import android.net.Uri
import app.api2.CachedLoader
import app.api2.TorrovoApi
import app.asset2.ErrorCode
import app.base2.HttpService
import app.base2.await
import app.clock.TimeSync
import app.config.ConfigSource
import app.config.MiddlewareAddress
import app.inject.Injectable
import app.json2.JsonMapper
import app.obretro.ObretroArguments
import app.vod2.VodServicesRepository
import com.selnolix.cms.base.exceptions.CloudException
import com.selnolix.model.vod.service.CmsVodServiceTag
import java.util.concurrent.atomic.AtomicReference
import kotlinx.serialization.KSerializer
import obretro.ObretroBaseResponse
import obretro.ObretroResult
import okhttp3.Request

/**
 * Client of the obretro partner service. A request goes to the authority that its configuration
 * key names, carrying the subscriber's token; the answer is decoded with the caller's serializer,
 * and one whose result is not ok fails with its message. Cacheable answers are shared through
 * [CachedLoader].
 */
class ObretroApi : Injectable() {
    private val httpClient by lazy { resolve<HttpService>() }
    private val settings by lazy { resolve<ConfigSource.KeyedSource>() }
    private val services by lazy { resolve<VodServicesRepository>() }
    private val sessions by lazy { resolve<TorrovoApi>() }
    private val arguments = AtomicReference<ObretroArguments?>()
    private val answers = CachedLoader()

    /**
     * The service is available while the operator lists it; the operator's session id stands for
     * the subscriber. The arguments are kept until [update] asks again.
     */
    suspend fun loadArguments(update: Boolean = false): ObretroArguments? {
        if (!update) arguments.get()?.let { return it }
        val entry = services.getTag(CmsVodServiceTag.nativemgg) ?: return null.also { arguments.set(null) }
        val token = sessions.sessionSubject.value?.sid.orEmpty()
        val args = ObretroArguments(true, true, token, entry.subtitle, entry.description, "", MiddlewareAddress.value)
        arguments.set(args)
        return args
    }

    // The name the episode client sends a request under.
    suspend fun <T> request(request: ApiRequest, params: Map<String, String>, body: String, cacheable: Boolean, serializer: KSerializer<T>): T =
        send(request, params, body, cacheable, serializer)

    @Suppress("UNCHECKED_CAST")
    suspend fun <T> send(
        request: ApiRequest,
        params: Map<String, String>,
        body: String,
        cacheable: Boolean,
        serializer: KSerializer<T>,
    ): T {
        val args = loadArguments()?.takeIf { it.isAvailable }
            ?: throw CloudException(ErrorCode.ServiceNotAvailable.code, ErrorCode.ServiceNotAvailable.code, "obretro is not available")
        val builder = Uri.parse(authorityOf(request, args)).buildUpon().appendEncodedPath(request.value)
        (request.params + params).forEach { (k, v) -> builder.appendQueryParameter(k, v) }
        builder.appendQueryParameter("token", args.token)
        val url = builder.build().toString()
        val answer = answers.load(url, cacheable) {
            val httpRequest = Request.Builder().url(url)
                .method(request.method, if (request.sendsBody) HttpService.bodyFromJson(body) else null).build()
            val text = httpClient.execute(httpRequest).await().use {
                if (!it.isSuccessful) throw CloudException(ErrorCode.Internal.code, it.code, it.message)
                it.body?.string().orEmpty()
            }
            val value = JsonMapper.decodeString(text, serializer)
            if (value is ObretroBaseResponse && value.result != ObretroResult.Success) {
                throw CloudException(ErrorCode.Internal.code, 0, value.message.orEmpty())
            }
            Answer(value)
        } as Answer
        return answer.value as T
    }

    // A configured authority wins; the request's own fallback host is never called.
    private suspend fun authorityOf(request: ApiRequest, args: ObretroArguments): String {
        val configured = if (request.authorityKey == "base_authority") args.baseAuthority
        else settings.get(request.authorityKey)?.value
        return configured?.takeIf { it.isNotEmpty() } ?: MiddlewareAddress.value
    }

    private class Answer(val value: Any?) : CachedLoader.CacheEntry {
        override val isValid = true
        override val timestamp = TimeSync.getInstance().currentTime
    }
}
