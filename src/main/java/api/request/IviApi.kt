package api.request

import android.net.Uri
import api.response.ApiResponse
import app.asset2.ErrorCode
import app.base2.HttpService
import app.base2.await
import app.common.DeviceInfo
import app.config.ConfigSource
import app.config.MiddlewareAddress
import app.inject.Injectable
import app.ivi.IviArguments
import app.json2.JsonMapper
import app.vod2.VodServicesRepository
import com.selnolix.cms.base.exceptions.CloudException
import com.selnolix.model.vod.service.CmsVodServiceTag
import java.util.concurrent.atomic.AtomicReference
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import okhttp3.Request

/**
 * Client of the ivi partner service. A request goes to the authority that its configuration key
 * names, with the device, the app and the asked fields as query parameters. The answer comes in an
 * [ApiResponse]; its result, after following [path] into it, is what the caller gets.
 */
class IviApi : Injectable() {
    private val httpClient by lazy { resolve<HttpService>() }
    private val settings by lazy { resolve<ConfigSource.KeyedSource>() }
    private val services by lazy { resolve<VodServicesRepository>() }
    private val arguments = AtomicReference<IviArguments?>()

    /**
     * The partner arguments come from the operator's entry for the service, which must be listed
     * for the service to be available. They are kept until [update] asks again.
     */
    suspend fun getArguments(update: Boolean = false): IviArguments? {
        if (!update) arguments.get()?.let { return it }
        val entry = services.getTag(CmsVodServiceTag.ivi) ?: return null.also { arguments.set(null) }
        val args = IviArguments(true, true, entry.subtitle, entry.description, DeviceInfo.instance.versionName, MiddlewareAddress.value)
        arguments.set(args)
        return args
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun <T> sendRequest(
        presets: ApiRequest,
        requestArguments: Map<String, String> = emptyMap(),
        fieldPaths: List<String> = emptyList(),
        path: List<String> = emptyList(),
        requestBody: String = "",
        contentType: String = "",
        responseType: KSerializer<ApiResponse<T>>,
    ): T {
        val args = getArguments()?.takeIf { it.isAvailable }
            ?: throw CloudException(ErrorCode.ServiceNotAvailable.code, ErrorCode.ServiceNotAvailable.code, "ivi is not available")
        val params = requestArguments.toMutableMap()
        val builder = Uri.parse(authorityOf(presets, args)).buildUpon()
        // Path placeholders are filled from the arguments, which then are not sent again.
        for (segment in Uri.parse(presets.path).pathSegments) {
            val key = segment.removeSurrounding("{", "}")
            builder.appendPath(if (key != segment && params.containsKey(key)) params.remove(key) else segment)
        }
        @Suppress("UNCHECKED_CAST")
        (presets.params as Map<String, String>).forEach { (k, v) -> builder.appendQueryParameter(k, v) }
        params.forEach { (k, v) -> builder.appendQueryParameter(k, v) }
        builder.appendQueryParameter("app_version", args.appVersion)
        builder.appendQueryParameter("device_id", IviArguments.getDeviceId())
        if (fieldPaths.isNotEmpty()) builder.appendQueryParameter("fields", fieldPaths.joinToString(","))
        // A form body carries the caller's fields; any other body is sent as it is given.
        val body = when {
            !presets.hasBody -> null
            contentType.startsWith("application/x-www-form-urlencoded") -> HttpService.bodyFromParams(
                Uri.parse("?" + requestBody).let { q -> q.queryParameterNames.associateWith { q.getQueryParameter(it).orEmpty() } }
            )
            else -> HttpService.bodyFromJson(requestBody)
        }
        val response = httpClient.execute(Request.Builder().url(builder.build().toString()).method(presets.method, body).build()).await()
        val text = response.use {
            if (!it.isSuccessful) throw CloudException(ErrorCode.Internal.code, it.code, it.message)
            it.body?.string().orEmpty()
        }
        val answer = JsonMapper.decodeString(text, ApiResponse.serializer(JsonElement.serializer()))
        answer.error?.let { throw CloudException(ErrorCode.Internal.code, it.code, it.message) }
        var result: JsonElement = answer.result ?: throw CloudException(ErrorCode.Internal.code, 0, "No result in answer")
        // The path leads into an answer object; an answer that is a list is taken whole.
        for (key in path) {
            if (result !is JsonObject) break
            result = result[key] ?: throw CloudException(ErrorCode.Internal.code, 0, "No $key in answer")
        }
        return JsonMapper.json.decodeFromJsonElement(responseType, JsonObject(mapOf("result" to result))).result as T
    }

    /** The partner arguments while the service is available: the subscriber's id at ivi among them. */
    suspend fun authArguments(): IviArguments? = getArguments()?.takeIf { it.isAvailable }

    // The other forms callers send a request in.
    suspend fun <T> sendRequest(
        presets: ApiRequest,
        requestArguments: Map<String, String> = emptyMap(),
        fieldPaths: List<String> = emptyList(),
        path: List<String> = emptyList(),
        serializer: KSerializer<ApiResponse<T>>,
    ): T = sendRequest(presets, requestArguments, fieldPaths, path, responseType = serializer)

    suspend fun <T> request(
        presets: ApiRequest,
        requestArguments: Map<String, String> = emptyMap(),
        fieldPaths: List<String> = emptyList(),
        response: KSerializer<ApiResponse<T>>,
    ): T = sendRequest(presets, requestArguments, fieldPaths, responseType = response)

    suspend fun <T> send(
        presets: ApiRequest,
        requestArguments: Map<String, String> = emptyMap(),
        fields: List<String> = emptyList(),
        serializer: KSerializer<ApiResponse<T>>,
    ): T = sendRequest(presets, requestArguments, fields, responseType = serializer)

    // A configured authority wins; the request's own fallback host is never called.
    private suspend fun authorityOf(request: ApiRequest, args: IviArguments): String {
        val configured = if (request.authorityConfigKey == "base_authority") args.baseAuthority
        else settings.get(request.authorityConfigKey)?.value
        return configured?.takeIf { it.isNotEmpty() } ?: MiddlewareAddress.value
    }
}
