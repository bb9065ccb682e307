package app.base2

import app.inject.Injectable
import app.json2.JsonMapper
import app.logging.LoggerFactory
import app.tracing.AsyncTracer
import kotlinx.coroutines.Deferred
import net.garrobex.ClientDefaults
import net.session.SessionInterceptor
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.util.concurrent.TimeUnit
import kotlinx.serialization.DeserializationStrategy

/**
 * Base HTTP service that builds a shared okhttp client with logging and timeout interceptors
 * and decodes JSON responses. Concrete services extend this and focus on endpoints.
 */
open class HttpService : Injectable() {
    /** Shared client, built asynchronously on attach with default interceptors and timeouts. */
    protected lateinit var client: Deferred<OkHttpClient>

    override fun onAttach() {
        super.onAttach()
        // The client is built on attach and callers await the Deferred. A call before onAttach
        // fails because client is still uninitialized.
        this.client = AsyncTracer.launch(log, "initialization", null) {
            val builder = OkHttpClient.Builder()
            builder.configure()
            return@launch builder.build()
        }
    }

    /** Override to customize the client builder. */
    protected open suspend fun OkHttpClient.Builder.configure() {
        ClientDefaults.applyDefaults(this)
        addInterceptor(LoggingInterceptor.INSTANCE)
        // Interceptors run in the order added, so logging sees each request before the session and
        // timeout interceptors handle it.
        addInterceptor(sessionStore)
        addInterceptor(TimeoutInterceptor.INSTANCE)

        // 20000 ms is 20 s, applied to reads, writes and the whole call. callTimeout bounds the
        // entire call, including redirects and retries.
        val timeoutMillis = 20000L
        readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
        writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
        callTimeout(
            timeoutMillis, TimeUnit.MILLISECONDS
        )
    }

    /**
     * Read when configure runs in onAttach, so an override replaces the session interceptor added
     * there.
     */
    protected open val sessionStore: Interceptor = SessionInterceptor(false)

    /** Raw call escape hatch. */
    suspend fun execute(request: Request): Call {
        // Only creates the call. The caller must execute it and close the response.
        return awaitClient().newCall(request)
    }

    suspend fun awaitClient(): OkHttpClient {
        return client.await()
    }

    /** Execute and decode to a model using [serializer]. */
    suspend fun <T> executeAndDeserialize(request: Request, serializer: DeserializationStrategy<T>): T {
        val body = executeRaw(request)
        return JsonMapper.decode(body, serializer)
    }

    suspend fun fetchUrl(url: String): Response {
        val client = this.client.await()
        val builder = Request.Builder().url(url)
        val request = builder.build()
        val call = client.newCall(request)
        // The caller owns the returned Response and must close it.
        return call.await()
    }

    // ---------------------------------------------------------------------
    // Implementation helpers
    // ---------------------------------------------------------------------

    /** Low-level executor that returns the response body as a string. */
    protected open suspend fun executeRaw(request: Request): String {
        val cl= client.await()
        val call=cl.newCall(request)
        val res=call.await()
        // Throws if the response has no body. The status code is not checked, so error responses
        // are returned as text too.
        return res.body!!.string()
    }

    // ---------------------------------------------------------------------
    // Request body helpers
    // ---------------------------------------------------------------------

    companion object BodyFactory {
        private val log = LoggerFactory.newLogger("HttpService")

        private val jsonMediaType: MediaType = "application/json".toMediaType()

        /** Build a form request body from a simple key/value map. */
        fun bodyFromParams(params: Map<String, String>): RequestBody {
            val builder = FormBody.Builder()
            for ((key, value) in params) {
                builder.add(key, value)
            }
            return builder.build()
        }

        /** A JSON body from a raw string for a request that carries one, otherwise none. */
        fun createBody(json: String, hasBody: Boolean): RequestBody? = if (hasBody) bodyFromJson(json) else null

        /** Convenience to build a JSON body from a raw string; null for an empty string unless [allowEmpty]. */
        fun bodyFromJson(json: String, allowEmpty: Boolean = true): RequestBody? {
            val payload = when {
                // With allowEmpty true, an empty string still yields a zero-length body.
                !allowEmpty && json.isEmpty() -> return null
                else -> json
            }
            return RequestBody.create(jsonMediaType, payload)
        }
    }


}
