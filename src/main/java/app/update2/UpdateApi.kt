/*
 * Fetches update metadata as JSON from a fixed path under the domain given by the injected
 * EntryPointApi, sends it through the injected HttpService, and turns it into an UpdateDataDbo.
 * Within get(), the work runs under a child benchmark element that is installed first and restored
 * in finally. The caller gets null for no domain, a non-success status or a non-cancellation
 * exception, and a wrapped null when the server answers without a usable update.
 */
package app.update2

import android.net.Uri
import app.api2.EntryPointApi
import app.base2.HttpService
import benchmark.BenchmarkElement
import app.base2.await
import java.net.HttpURLConnection
import java.util.concurrent.CancellationException
import app.json2.JsonMapper
import kotlinx.coroutines.yield
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.update.model.UpdateDataDbo
import okhttp3.Request
import app.rx2.NullableValue
import app.rx2.NullableValues

class UpdateApi : UpdateApiBase.Default() {

    /**
     * The service is resolved lazily and is first used when gateway is read inside get().
     */
    private val gatewayLazy = inject<HttpService>()

    private val gateway get() = gatewayLazy.value

    private val configLazy = inject<EntryPointApi>()

    private val config get() = configLazy.value

    override suspend fun get(): NullableValue<*>? {
        val logger = log
        val functionName = "get"
        val fallback: (() -> NullableValue<*>?)? = { null }
        // measure this call as a child of the current benchmark element
        val benchmark = BenchmarkElement.current()
        val parent = benchmark.element
        val element = parent.child(logger.fullTag, functionName)
        // Installing the child means measurements started during this call nest under it, and
        // finally puts the parent back.
        benchmark.element = element
        val startTime = element.start()
        try {
            // Lets an already cancelled coroutine stop before any network work starts.
            yield()
            val domain = config.findOrCreateDomain()
            val url = domain.name
            // With no domain name no request is sent, and the caller gets a bare null rather than
            // a wrapped one.
            if (url.isNullOrEmpty()) return null
            val uri = Uri.parse(url).buildUpon().appendEncodedPath("upgrade/android/update.json").build()
            val upgradeUrl = uri.toString()
            val request = Request.Builder().url(upgradeUrl).method("GET", null).build()
            val response = gateway.execute(request).await()
            if (!response.isSuccessful) {
                // Closing the unread response releases its connection before returning.
                response.close()
                return null
            }
            // A 204 counts as successful but has no body to decode.
            return if (response.code == HttpURLConnection.HTTP_NO_CONTENT) { // also Ok
                response.close()
                NullableValues.of(null) // response successful with no update data
            } else {
                val body = response.body?.string()
                val data = body?.let { JsonMapper.Default.decode(it, serializer<UpdateDataDto>()) { null } }
                // A missing body, a failed decode or an empty url all end as a wrapped null.
                val info = if (data?.hasDownloadUrl() == true) data.toUpdateInfo() else null
                NullableValues.of(info)
            }
        } catch (e: Exception) {
            // Cancellation is neither logged nor swallowed; it is rethrown so the coroutine's
            // cancellation still propagates.
            if (e !is CancellationException) {
                if (fallback != null) {
                    logger.warn(e, "Handled exception in %s.%s()", logger.fullTag, functionName)
                } else {
                    logger.error(e, "Unhandled exception in %s.%s()", logger.fullTag, functionName)
                }
            }
            if (fallback == null || e is CancellationException) throw e
            return fallback()
        } finally {
            element.end(startTime)
            benchmark.element = parent
        }
    }

    /**
     * Each field has a default, so keys missing from the JSON decode as false or an empty string.
     */
    @Serializable
    @SerialName("com.selnolix.central.v2.api.update.UpdateApi_Torrovo.UpdateDataDto")
    private class UpdateDataDto(
        private val force: Boolean = false,
        @SerialName("release_notes") private val releaseNotes: String = "",
        @SerialName("version_name") private val versionName: String = "",
        @SerialName("date") private val releaseDate: String = "",
        @SerialName("url") private val downloadUrl: String = ""
    ) {
        fun hasDownloadUrl(): Boolean = downloadUrl.isNotEmpty()
        /**
         * The third argument is a fixed build string, and the other values come straight from the
         * JSON.
         */
        fun toUpdateInfo(): UpdateDataDbo = UpdateDataDbo(
            force, releaseNotes, "3.8.1-origin-udt-2025090101", versionName, releaseDate, downloadUrl
        )
    }

    companion object {
        @Suppress("SpellCheckingInspection")
        private val log: TaggedLogger = LoggerFactory.forTag("UpdateApi_Torrovo")
    }
}
