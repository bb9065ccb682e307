/*
 * Configures an HttpService for a TV client whose requests carry fixed device headers plus a
 * serial and a token, both held by the private SerialHeaders store that sessionStore exposes. The
 * serial follows a preference observed between onAttach and onDetach, the token is set by login,
 * and each actual change calls refresh on the store. parse turns a raw middleware body into a
 * UiState.
 */
package app.api2

import api.data.UiState
import app.base2.HttpService
import app.clock.TimeSync
import app.json2.JsonMapper
import app.common.DeviceInfo
import app.headers.HeadersSessionStore
import app.logging.LoggerFactory
import app.prefs.AppSettings
import app.prefs.PreferenceHelper
import app.session.SessionStore
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import kotlinx.coroutines.yield
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

open class KtvHttpClient : HttpService() {

    private val serialHeaders = SerialHeaders(defaultHeaders())
    private val headerSource: SessionStore = serialHeaders
    /**
     * Starts as an already disposed handle, so onDetach before any onAttach has nothing live to
     * dispose.
     */
    private var subscription: Disposable = Disposables.disposed()

    /**
     * Read from DeviceInfo once, when serialHeaders is built at construction.
     */
    private fun defaultHeaders(): Map<String, String> =
        mapOf(
            "X-Flavor" to DeviceInfo.instance.region,
            "X-Version-Code" to DeviceInfo.instance.sdkVersion.toString(),
            "X-Interface-Type" to "tv",
            "X-Sdk" to DeviceInfo.instance.sdkInt.toString(),
            "X-Vendor" to DeviceInfo.instance.manufacturer,
            "X-Softid" to DeviceInfo.instance.productId,
            "X-Version-Name" to "3.8.1-origin-udt-2025090101",
            "X-Android-Type" to "tv",
            "X-Model" to DeviceInfo.instance.model,
            "X-Client-Version" to "20250901",
        )

    override fun onAttach() {
        super.onAttach()
        // Each emitted value is cast to String and forwarded; repeats of the current serial are
        // ignored by setSerial.
        subscription = PreferenceHelper.instance.observeValue(AppSettings.instance.serialPref).subscribe { serial ->
            serialHeaders.setSerial(serial as String)
        }
    }

    override fun onDetach() {
        super.onDetach()
        subscription.dispose()
    }

    override val sessionStore: SessionStore get() = headerSource

    suspend fun login(username: String) {
        action(logger, "onLogin", {}) {
            yield()
            serialHeaders.setToken(username)
        }
    }

    /**
     * Reads a middleware answer. Its "error" object gives the status code and message and
     * "servertime" the server clock in seconds; the payload is decoded only from an answer
     * without an error code.
     */
    fun parse(body: String, serializer: KSerializer<*>?): UiState {
        val json = JsonMapper.json
        // A blank body becomes JSON null: no fields are read, status stays 0, and with a
        // serializer the payload is decoded from that null element.
        val element = if (body.isBlank()) JsonNull else json.parseToJsonElement(body)
        val state = UiState()
        state.setTimestamp(TimeSync.getInstance().currentTime)
        if (element is JsonObject) {
            val error = element["error"] as? JsonObject
            state.status = error?.get("code")?.jsonPrimitive?.intOrNull ?: 0
            state.title = error?.get("message")?.jsonPrimitive?.contentOrNull ?: ""
            // Missing or non-numeric fields fall back to 0 or an empty title; for example
            // {"error":{"code":401}} gives status 401 and skips payload decoding.
            state.duration = element["servertime"]?.jsonPrimitive?.longOrNull ?: 0L
        }
        if (state.status == 0 && serializer != null) {
            state.payload = json.decodeFromJsonElement(serializer, element)
        }
        return state
    }

    private class SerialHeaders(headers: Map<String, String>) : HeadersSessionStore(headers) {
        private var token: String = ""
        private var suffix: String = ""
        private var serial: String = ""

        /**
         * The token is appended after the base class's entries, so it is last even while still
         * empty.
         */
        override fun buildHeaderList(): MutableList<String> =
            super.buildHeaderList().apply {
                add(token)
            }

        fun setSerial(value: String) {
            // Only the serial is written into the headers map, as X-Serial; the token reaches
            // requests solely through buildHeaderList.
            if (serial == value) return
            serial = value
            headers["X-Serial"] = value
            refresh()
        }

        fun setToken(value: String) {
            if (token == value) return
            token = value
            refresh()
        }
    }

    companion object {
        private val logger = LoggerFactory.newLogger("KtvHttpClient")
    }
}
